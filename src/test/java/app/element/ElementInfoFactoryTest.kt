/*
 * Checks ElementInfoFactory.buildElementInfo. A view with an element id inside a view carrying a
 * page id gets info with click, expose and end-expose flags, and the global click policy and
 * per-view exposure policy can switch these off. A view lacking either the id or an enclosing page
 * gets null. The @After hook resets both policies, which live on the shared VideoReportInner
 * instance.
 */
package app.element

import android.view.View
import android.widget.FrameLayout
import app.data.DataBinder
import app.policy.ClickPolicy
import app.policy.ExposurePolicy
import com.tencent.qqlive.module.videoreport.inner.VideoReportInner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ElementInfoFactoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val inner = VideoReportInner.getInstance()

    @After
    fun clear() {
        inner.configuration.h = null
        inner.exposePolicies.clear()
    }

    private fun page(child: View) = FrameLayout(context).apply {
        addView(child)
        DataBinder.getDataEntity(this, true).pageId = "shop"
    }

    @Test
    fun elementInPageGetsInfoWithPoliciesApplied() {
        val button = View(context)
        DataBinder.getDataEntity(button, true).elementId = "buy"
        // The button sits two levels below the page view, so the page is found through an
        // intermediate layout.
        page(FrameLayout(context).apply { addView(button) })

        val open = ElementInfoFactory.buildElementInfo(button)!!
        assertEquals("buy", open.elementId)
        assertTrue(open.clickReportEnabled && open.exposeReportEnabled && open.endExposeReportEnabled)

        inner.configuration.h = ClickPolicy.REPORT_NONE
        inner.exposePolicies[button] = ExposurePolicy.REPORT_NONE
        val limited = ElementInfoFactory.buildElementInfo(button)!!
        assertFalse(limited.clickReportEnabled)
        assertFalse(limited.exposeReportEnabled)
        // REPORT_NONE for exposure turns off exposure reporting but leaves end-exposure reporting
        // on.
        assertTrue(limited.endExposeReportEnabled)
    }

    @Test
    fun viewWithoutElementIdOrPageGetsNull() {
        val plain = View(context)
        page(plain)
        assertNull(ElementInfoFactory.buildElementInfo(plain))

        val orphan = View(context)
        DataBinder.getDataEntity(orphan, true).elementId = "buy"
        assertNull(ElementInfoFactory.buildElementInfo(orphan))
    }
}
