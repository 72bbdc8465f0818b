package window

import android.app.Activity
import android.content.Intent
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import com.renrinex.android.asdk.base.PaymentCanceledException

/**
 * Forwards every window callback unchanged to the activity, except key events. Releasing back
 * there also ends the payment as canceled.
 */
class ActivityWindowCallback(
    private val activity: Activity,
    private val onBackKeyCallback: () -> Unit
) : Window.Callback {

    @Suppress("DEPRECATION")
    override fun onActionModeFinished(mode: ActionMode?) = activity.onActionModeFinished(mode)

    @Suppress("DEPRECATION")
    override fun onActionModeStarted(mode: ActionMode?) = activity.onActionModeStarted(mode)
    override fun onAttachedToWindow() = activity.onAttachedToWindow()
    override fun onContentChanged() = activity.onContentChanged()
    override fun onCreatePanelView(featureId: Int) = activity.onCreatePanelView(featureId)
    override fun onDetachedFromWindow() = activity.onDetachedFromWindow()
    override fun onPanelClosed(featureId: Int, menu: Menu) =
        activity.onPanelClosed(featureId, menu)

    override fun onSearchRequested() = activity.onSearchRequested()
    override fun onWindowStartingActionMode(callback: ActionMode.Callback?, type: Int) =
        activity.onWindowStartingActionMode(callback, type)

    override fun dispatchGenericMotionEvent(event: MotionEvent?) = activity.dispatchGenericMotionEvent(event)

    override fun dispatchKeyShortcutEvent(event: KeyEvent?) = activity.dispatchKeyShortcutEvent(event)

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?) =
        activity.dispatchPopulateAccessibilityEvent(event)

    override fun dispatchTouchEvent(event: MotionEvent?) = activity.dispatchTouchEvent(event)

    override fun dispatchTrackballEvent(event: MotionEvent?) = activity.dispatchTrackballEvent(event)

    override fun onCreatePanelMenu(featureId: Int, menu: Menu) =
        activity.onCreatePanelMenu(featureId, menu)

    override fun onMenuItemSelected(featureId: Int, item: MenuItem) =
        activity.onMenuItemSelected(featureId, item)

    override fun onMenuOpened(featureId: Int, menu: Menu) =
        activity.onMenuOpened(featureId, menu)

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu) =
        activity.onPreparePanel(featureId, view, menu)

    override fun onSearchRequested(searchEvent: SearchEvent?) = activity.onSearchRequested(searchEvent)

    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams?) =
        activity.onWindowAttributesChanged(attrs)

    override fun onWindowFocusChanged(hasFocus: Boolean) = activity.onWindowFocusChanged(hasFocus)

    override fun onWindowStartingActionMode(callback: ActionMode.Callback?) =
        activity.onWindowStartingActionMode(callback)

    // Releasing the back key finishes the activity with a payment-canceled result.
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only ACTION_UP matches, so the down event of the same press passes through without
        // finishing.
        if (event != null &&
            event.keyCode == KeyEvent.KEYCODE_BACK &&
            event.action == KeyEvent.ACTION_UP)
        {
            // The cancellation travels in the extra, while the result code stays RESULT_OK.
            activity.setResult(
                Activity.RESULT_OK,
                Intent().apply {
                    putExtra(
                        "PURCHASE_AVAILABILITY_RESULT_KEY",
                        ru.rustore.sdk.billingclient.q.b_2.b_3(PaymentCanceledException("", null))
                    )

                }
            )
            // The result must be set before finish(), or it is not delivered.
            activity.finish()
            onBackKeyCallback()
        }

        // The event is still forwarded after finishing, so the activity's own back handling also
        // runs.
        return activity.dispatchKeyEvent(event)
    }
}
