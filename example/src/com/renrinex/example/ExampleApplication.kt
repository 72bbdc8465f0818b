package com.renrinex.example

import android.app.Application
import android.util.Log
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.SDKInitConfig

/** The game's Application: it initialises the SDK once, at start. */
open class ExampleApplication : Application() {
    /** Set by the init callback; the activity waits for it. */
    @Volatile var initResult: Boolean? = null

    override fun onCreate() {
        super.onCreate()
        ASDKManager.init(this, SDKInitConfig.Builder(APP_ID).setDebug(true).build()) { success ->
            say("init: $success" + if (success) "" else ", ${ASDKManager.initError}")
            initResult = success
        }
    }

    companion object {
        /** The app id the backend knows (the stand-in's example data). */
        const val APP_ID = "example-app"

        fun say(line: String) {
            Log.i("ExampleApp", line)
            println("[example] $line")
        }
    }
}
