package ru.jalnotro.sdk.permission

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the screen where the user grants the store's pay screen the right to draw over other apps.
 */
internal class SystemPermissionsManager(private val miuiPermissionsProvider: MiuiPermissionsProvider) {

    fun requestFloatingWindowPermission() {
        val context = miuiPermissionsProvider.applicationContext
        val intent = if (miuiPermissionsProvider.isMiui()) {
            miuiPermissionsProvider.getPermissionEditorIntent()
        } else {
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
