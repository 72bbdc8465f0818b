package ru.jalnotro.sdk.presentation

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ru.jalnotro.sdk.api.SdkApiClient
import ru.jalnotro.sdk.api.SdkApiClientCallback
import ru.jalnotro.sdk.api.SdkApiClientDispatcher
import ru.jalnotro.sdk.exception.StoreAppNotInstalledException
import ru.jalnotro.sdk.model.SdkApiOptions
import ru.jalnotro.store.JalnotroStoreApp

@RunWith(RobolectricTestRunner::class)
class ErrorDialogActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        JalnotroStoreApp.installed = true
    }

    @Test
    fun storeAppMissingDialogSentThroughAParcelOpensTheStorePage() {
        JalnotroStoreApp.installed = false
        SdkApiClientDispatcher.init(app, SdkApiOptions.Builder("jalnotro-app").setAnalyticsEnable(false).build())
        val errors = LinkedBlockingQueue<Throwable>()
        SdkApiClientDispatcher.get().requestClient(true, object : SdkApiClientCallback {
            override fun connectInProgress() {}
            override fun error(throwable: Throwable) { errors.put(throwable) }
            override fun success(client: SdkApiClient) {}
        })
        assertTrue(errors.poll(5, TimeUnit.SECONDS) is StoreAppNotInstalledException)

        // Android hands the Intent to the new screen through a Parcel.
        val parcel = Parcel.obtain()
        // Writing and then reading back the intent means the activity sees only what survives
        // parcelling, as a launch on a device would.
        shadowOf(app).nextStartedActivity.writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0)
        val sent = Intent.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        val activity = Robolectric.buildActivity(ErrorDialogActivity::class.java, sent).setup().get()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work the click posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The store page is started from the activity, so it is read from the activity's shadow
        // and not the application's.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://store.example/", store.dataString)
    }
}
