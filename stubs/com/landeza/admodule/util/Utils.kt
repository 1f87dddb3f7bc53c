// Stand-ins for the ad module's utilities: a real toast, and an id computed from the device.
package com.landeza.admodule.util

import android.os.Build
import android.widget.Toast
import com.landeza.admodule.ADManager
import java.util.UUID

object ToastUtils {
    fun showToast(text: String) = Toast.makeText(ADManager.app, text, Toast.LENGTH_SHORT).show()
}

object UniqueIDUtils {
    fun getUniqueID(): String =
        UUID.nameUUIDFromBytes("${Build.BRAND}/${Build.MODEL}/${Build.FINGERPRINT}".toByteArray()).toString()
}
