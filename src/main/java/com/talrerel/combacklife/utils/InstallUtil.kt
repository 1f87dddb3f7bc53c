/*
 * Turns the APK path into a content URI under the authority packageName plus ".fileprovider" and
 * starts a viewer intent allowed to read it.
 */
package com.talrerel.combacklife.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/**
 * Hands the APK at path to the system installer, through the app's FileProvider.
 */
class InstallUtil(private val context: Context, private val path: String?) {

    fun install() {
        // A null path throws here, and a file outside the provider's shared paths makes
        // getUriForFile throw.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path!!))
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
