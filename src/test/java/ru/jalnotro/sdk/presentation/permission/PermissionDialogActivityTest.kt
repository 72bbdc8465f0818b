/*
 * Checks both buttons of PermissionDialogActivity, opened from its own getIntent. Agreeing opens
 * the system overlay-permission settings for this package and finishes the activity. Disagreeing
 * only finishes it.
 */
package ru.jalnotro.sdk.presentation.permission

import android.provider.Settings
import android.view.View
import com.renrinex.android.asdk.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionDialogActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start and resume, so its buttons exist and
     * respond to clicks.
     */
    private fun open() = Robolectric.buildActivity(
        PermissionDialogActivity::class.java, PermissionDialogActivity.getIntent(app)
    ).setup().get()

    @Test
    fun agreeOpensOverlaySettingsAndCloses() {
        val activity = open()
        activity.findViewById<View>(R.id.bAgree).performClick()

        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
        // The settings screen is aimed at this app through a package: URI.
        assertEquals("package:${app.packageName}", settings.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun disagreeOnlyCloses() {
        val activity = open()
        activity.findViewById<View>(R.id.bNotAgree).performClick()

        // Null means the click started no activity at all.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
