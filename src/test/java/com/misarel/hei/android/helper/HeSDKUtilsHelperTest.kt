/*
 * Tests the HeSDKUtilsHelper singleton under Robolectric, checking its effects through the
 * "he_sdk" shared preferences, toasts, component states and the static SdkClient callback. A deep
 * link's query ends up in HeSDKBuilder. An icon name is stored by switchIcon and later applied by
 * setSwitchIcon, so that pair must run in that order. replenishCallback reports once, however
 * often it is called.
 */
package com.misarel.hei.android.helper

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import com.misarel.hei.android.HeSDKBuilder
import com.misarel.hei.common.SdkClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HeSDKUtilsHelperTest {

    private val helper = HeSDKUtilsHelper.getInstance()

    /**
     * Only the controller's get() is used, so no lifecycle callbacks run; the activity serves as a
     * Context and as the holder of the given intent.
     */
    private fun activity(intent: Intent = Intent()): Activity =
        Robolectric.buildActivity(Activity::class.java, intent).get()

    /**
     * The tests read back from the same preferences file the helper writes.
     */
    private fun prefs(context: Context) = context.getSharedPreferences("he_sdk", Context.MODE_PRIVATE)

    @Test
    fun deepLinkQueryReachesBuilderAndRequestDcSetsFlag() {
        val activity = activity(Intent(Intent.ACTION_VIEW, Uri.parse("hegame://open?a=1&b=x=y&request_dc=1")))

        helper.getDateFormIntent(activity)

        // Each pair is split at its first '=' only, so "b=x=y" yields key "b" with value "x=y".
        assertEquals(mapOf("a" to "1", "b" to "x=y", "request_dc" to "1"), HeSDKBuilder.getInstance().quary)
        // A request_dc parameter in the query makes the helper store he_request_dc as true.
        assertTrue(prefs(activity).getBoolean("he_request_dc", false))
    }

    @Test
    fun switchIconAcceptsConfiguredNameAndRefusesUnknown() {
        val activity = activity()

        // A refused name leaves the stored icon untouched and toasts a text ending in "failed".
        assertFalse(helper.switchIcon(activity, "purple"))
        assertEquals("", prefs(activity).getString("gsp_switch_icon", ""))
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("failed"))

        assertTrue(helper.switchIcon(activity, "red"))
        assertEquals("red", prefs(activity).getString("gsp_switch_icon", ""))
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("successfully"))
    }

    @Test
    fun setSwitchIconEnablesOnlyTheChosenAlias() {
        val activity = activity()
        assertTrue(helper.switchIcon(activity, "blue"))

        // setSwitchIcon applies the name that the switchIcon call above stored, here "blue".
        helper.setSwitchIcon(activity)

        val states = listOf("IconAliaDefault", "IconAliaRed", "IconAliaBlue").map {
            activity.packageManager.getComponentEnabledSetting(ComponentName(activity, "com.misarel.switchicon.$it"))
        }
        val off = PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        // Of the three aliases, in the order Default, Red, Blue, only the chosen one is enabled.
        assertEquals(listOf(off, off, PackageManager.COMPONENT_ENABLED_STATE_ENABLED), states)
    }

    @Test
    fun replenishCallbackFiresOnce() {
        val results = mutableListOf<Int>()
        SdkClient.sdkCallback = SdkClient.SdkCallback { code, _ -> results.add(code) }
        HeSDKBuilder.getInstance().setRequestPermission2(true)

        helper.replenishCallback()
        helper.replenishCallback()
        // Advancing the main looper 500 ms runs whatever the two calls posted; only one code, 0,
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertEquals(listOf(0), results)
    }
}
