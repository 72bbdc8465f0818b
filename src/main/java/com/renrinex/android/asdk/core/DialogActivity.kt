/*
 * Shows a full-screen transparent dialog window and also receives payment deep-link callbacks. All
 * instances share the companion state: currentActivity points to the window being shown, and
 * finishRequested lets close() cancel a window that has not been created yet. A link whose scheme
 * is the package name, or the debug override, plus .asdkcallback goes to ASDKManager instead.
 */
package com.renrinex.android.asdk.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import app.asdk.util.StatusBarUtils
import com.renrinex.android.asdk.channel.web.WebChannel

class DialogActivity: Activity() {
    companion object {
        val launcher = DialogLauncher()
        var finishRequested = false
        var currentActivity: DialogActivity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //外部DeepLink进来的回调的话，直接回调给ASDKManager即可，不需要展示自己的窗口
        if (intent?.data?.scheme == "${WebChannel.DEBUG_PACKAGE_NAME_NAME ?: packageName}.asdkcallback") {
            ASDKManager.onOutsidePayCallback(this, intent.data!!)
            finish()
            return
        }
        // close() ran before this instance existed, so the dialog finishes instead of appearing.
        if (finishRequested) {
            finish()
            return
        }
        currentActivity = this
        setContentView(R.layout.dialog_activity)
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
        StatusBarUtils.makeStatusBarTransparent(this)
    }

    /**
     * super is not called, so the back key only logs and cannot dismiss the dialog.
     */
    override fun onBackPressed() {
        Log.d("", "---------onBackPressed---------")
    }

    public override fun onPause() {
        super.onPause()
        ASDKManager.onActivityPause(this)
    }

    public override fun onResume() {
        super.onResume()
        ASDKManager.onActivityResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer instance registered when an older one is destroyed
        // after it.
        if (currentActivity === this) currentActivity = null
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        //外部DeepLink进来的回调的话，直接回调给ASDKManager即可，不需要展示自己的窗口
        val data = intent?.data
        if (data != null && data.scheme == "${WebChannel.DEBUG_PACKAGE_NAME_NAME ?: packageName}.asdkcallback") {
            ASDKManager.onOutsidePayCallback(this, data)
        }
    }

    class DialogLauncher {
        fun launch(context: Context, url: Uri?) {
            val intent = Intent(context, DialogActivity::class.java)
            intent.data = url
            context.startActivity(intent)
            // startActivity returns before onCreate runs, so clearing the flag here still lets the
            // new window show.
            finishRequested = false
        }
        fun close() {
            currentActivity?.finish()
            finishRequested = true
        }
    }
}
