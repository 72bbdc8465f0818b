/*
 * Activity showing a permission prompt with agree and decline buttons. Agreeing asks
 * SystemPermissionsManager for the floating-window permission, and either button closes the
 * activity. The manager and the MIUI provider it wraps are created lazily on the first agree
 * click.
 */
package ru.jalnotro.sdk.presentation.permission

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.renrinex.android.asdk.core.R

import ru.jalnotro.sdk.permission.MiuiPermissionsProvider
import ru.jalnotro.sdk.permission.SystemPermissionsManager

internal class PermissionDialogActivity : AppCompatActivity(R.layout.activity_permission_dialog) {
    /**
     * Receives the application context rather than this activity.
     */
    private val miuiPermissionsProvider: MiuiPermissionsProvider by lazy {
        MiuiPermissionsProvider(applicationContext = application.applicationContext)
    }
    private val systemPermissionsManager: SystemPermissionsManager by lazy {
        SystemPermissionsManager(
            miuiPermissionsProvider
        )
    }

    private fun requestAppPermissions() {
        systemPermissionsManager.requestFloatingWindowPermission()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.bAgree).setOnClickListener {
            requestAppPermissions()
            // finish is called as soon as the request call returns; nothing here waits for the
            // user's answer.
            finish()
        }
        findViewById<View>(R.id.bNotAgree).setOnClickListener {
            finish()
        }
    }

    companion object {
        fun getIntent(context: Context): Intent =
            Intent(context, PermissionDialogActivity::class.java).apply {
                // NEW_TASK lets callers start this activity from a non-activity context, such as
                // the application context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
    }
}
