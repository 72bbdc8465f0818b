/*
 * Checks FlutterApiHandler with a FlutterApi stored in custom params under flutter_api. On page
 * creation it merges the API's page info into the page's DataEntity and then calls onFlutterReady.
 * On page exposure it calls onFlutterReady for exposed views that carry such an API.
 */
package app.flutter

import android.view.View
import app.data.DataBinder
import app.data.DataEntity
import app.page.PageInfo
import app.page.ViewNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlutterApiHandlerTest {

    @Test
    fun pageCreatedTakesPageInfoThenCallsReady() {
        val page = DataEntity()
        val seenAtReady = mutableListOf<String?>()
        val api = object : FlutterApi {
            override fun getPageInfo() = PageInfo("flutter_shop", mapOf("tab" to "gems"))
            // Records the page id at the moment of the callback, which proves the page info was
            // applied before ready was called.
            override fun onFlutterReady() { seenAtReady.add(page.pageId) }
        }
        page.customParams = hashMapOf<String, Any>("flutter_api" to api)
        val handler = FlutterApiHandler.Holder.instance

        handler.onPgViewCreated(null, page, emptySet(), false)
        assertEquals("gems", page.customParams["tab"])
        assertEquals(listOf<String?>("flutter_shop"), seenAtReady)

        val view = View(RuntimeEnvironment.getApplication())
        DataBinder.getDataEntity(view, true).customParams = hashMapOf<String, Any>("flutter_api" to api)
        assertTrue(handler.hasFlutterApi(view))
        // Only the first of the two exposed views carries an API, so the ready count grows by
        // exactly one.
        handler.onPageExposure(null, setOf(ViewNode(view, null), ViewNode(View(view.context), null)), 0)
        assertEquals(2, seenAtReady.size)
    }
}
