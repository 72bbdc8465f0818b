/*
 * Exercises three H5BridgeHandler actions against the shared H5Coupler singleton. Native params
 * describe the current page as a cross-reference until H5 params arrive, and after that they are
 * empty. H5 params set the coupler's cross-reference map and step. Click params merge into that
 * map only when their pgid matches. The @After hook resets the coupler and PageManager, which are
 * process-wide holders whose state would otherwise carry into the next test.
 */
package app.bridge

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import app.data.DataBinder
import app.h5.H5Coupler
import app.page.PageFinder
import app.page.PageManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class H5BridgeHandlerTest {
    private val handler = H5BridgeHandler()
    private val coupler = H5Coupler.Holder.INSTANCE

    @After
    fun clear() {
        coupler.crossRefPageParams = null
        PageManager.Holder.INSTANCE.currentPageNode = null
    }

    /**
     * The native-params action returns its cross-reference params as a JSON string under
     * key_web_view_cro_params; this parses it into an object.
     */
    private fun nativeParams() =
        JSONObject(handler.handle("key_arg_native_params", null).getString("key_web_view_cro_params"))

    @Test
    fun nativeParamsCarryCurrentPageUntilH5ParamsArrive() {
        val context = RuntimeEnvironment.getApplication()
        val child = View(context)
        val page = FrameLayout(context).apply { addView(child) }
        // The page data is bound to the parent layout, but the current node is looked up from the
        // child. PageFinder therefore has to climb to the enclosing page.
        DataBinder.getDataEntity(page, true).apply { pageId = "shop"; customParams = hashMapOf<String, Any>("tab" to "gems") }
        PageManager.Holder.INSTANCE.currentPageNode = PageFinder.findPageNode(child)

        val ref = nativeParams().getJSONObject("dt_cro_ref_pg")
        assertEquals("shop", ref.getString("pgid"))
        assertEquals("shop", ref.getString("pg_path"))
        assertEquals(1, ref.getInt("data_src"))
        assertEquals("gems", ref.getString("tab"))

        handler.handle("key_arg_h5_params", Bundle().apply {
            putString("dt_cro_ref_pg", """{"pgid":"web","k":1}""")
            putInt("dt_pgcrostp", 2)
        })
        assertEquals(mapOf("pgid" to "web", "k" to 1), coupler.crossRefPageParams)
        assertEquals(2, coupler.pageCrossStep)
        // Once H5 params are stored, the native side stops reporting its own page, so the returned
        // object has no keys.
        assertEquals(0, nativeParams().length())
    }

    @Test
    fun clickParamsMergeOnlyForSamePage() {
        coupler.crossRefPageParams = hashMapOf<String, Any>("pgid" to "web")
        fun click(pageId: String) = handler.handle("key_arg_h5_clc_params", Bundle().apply {
            putString("last_clck_ele", """{"eid":"$pageId-btn"}""")
            putString("pgid", pageId)
        })
        // This click is dropped because its pgid "other" differs from the stored "web". Only the
        // matching click adds its eid.
        click("other")
        click("web")
        assertEquals(mapOf("pgid" to "web", "eid" to "web-btn"), coupler.crossRefPageParams)
    }
}
