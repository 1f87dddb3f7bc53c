package com.talrerel.combacklife.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Sets the content from getProviderId(), then lets the screen set up its views in initView().
 */
abstract class BaseActivity : Activity() {

    abstract fun getProviderId(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getProviderId())
        initView()
    }

    fun startActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }
}
