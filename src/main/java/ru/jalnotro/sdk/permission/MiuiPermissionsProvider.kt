package ru.jalnotro.sdk.permission

import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * On MIUI the floating window permission is granted in MIUI's own permission editor.
 */
internal class MiuiPermissionsProvider(val applicationContext: Context) {

    fun isMiui(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

    fun getPermissionEditorIntent(): Intent =
        Intent("miui.intent.action.APP_PERM_EDITOR")
            .putExtra("extra_pkgname", applicationContext.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
