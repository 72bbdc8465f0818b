package com.misarel.hei.android.helper

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScratchAliasTest {
    @Test
    fun probe() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val pm = activity.packageManager
        for ((n, en) in listOf("IconAliaDefault" to true, "IconAliaRed" to false, "IconAliaBlue" to false)) {
            shadowOf(pm).addOrUpdateActivity(ActivityInfo().apply {
                packageName = activity.packageName; name = "com.misarel.switchicon.$n"; enabled = en
                targetActivity = "com.renrinex.android.asdk.core.DialogActivity"
            })
        }
        fun alive(n: String) = try { pm.getActivityInfo(ComponentName(activity, "com.misarel.switchicon.$n"), PackageManager.GET_META_DATA); true } catch (e: Exception) { false }
        println("PROBE alive blue=${alive("IconAliaBlue")} default=${alive("IconAliaDefault")}")
        val h = HeSDKUtilsHelper.getInstance()
        println("PROBE switch=" + h.switchIcon(activity, "blue"))
        h.setSwitchIcon(activity)
        println("PROBE states=" + listOf("IconAliaDefault", "IconAliaRed", "IconAliaBlue").map { pm.getComponentEnabledSetting(ComponentName(activity, "com.misarel.switchicon.$it")) })
        println("PROBE alive blue=${alive("IconAliaBlue")} default=${alive("IconAliaDefault")}")
        h.setSwitchIcon(activity)
        println("PROBE pref=" + activity.getSharedPreferences("he_sdk", Context.MODE_PRIVATE).getString("gsp_switch_icon", ""))
    }
}
