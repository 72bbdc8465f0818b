/*
 * Tests the channel select screen, both through a full two-channel purchase and on its own. The
 * started helper waits for a matching intent by taking intents off the activity's queue. The first
 * test picks the second channel and checks that the backend order uses it, then ends the payment
 * through a callback deep link. The other tests start the screen directly, with the wrong extras
 * or with the right ones, and check how it reports and how it sizes its panel. The default screen
 * qualifiers make the display landscape.
 */
package com.renrinex.android.asdk.core

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.asdk.util.JsonUtil
import com.renrinex.android.asdk.base.PaymentCanceledException
import com.renrinex.android.asdk.core.net.entity.PayChannelInfo
import com.renrinex.android.asdk.core.net.entity.Product
import kotlinx.serialization.builtins.ListSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The next activity [activity] started that matches [match], waited for. */
internal fun started(activity: Activity, match: (Intent) -> Boolean): Intent {
    var intent: Intent? = null
    PayEnv.await {
        // nextStartedActivity removes each intent, so non-matching intents are dropped. Only the
        // first match is kept.
        intent = shadowOf(activity).nextStartedActivity?.takeIf(match) ?: intent
        intent != null
    }
    return intent!!
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h540dp-xhdpi")
class ChannelSelectActivityTest {
    @Test
    fun purchaseShowsBothChannelsAndPaysWithThePickedOne() {
        val env = PayEnv(PayEnv.web(1), PayEnv.web(2))
        try {
            assertTrue(env.init())
            val activity = env.activity()
            val outcome = env.purchase(activity)
            val select = started(activity) { it.component?.className == ChannelSelectActivity::class.java.name }
            val screen = Robolectric.buildActivity(ChannelSelectActivity::class.java, select).setup().get()
            // The looper is idled so the list binds its rows before they are read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("Coins", screen.findViewById<TextView>(R.id.channel_select_product_name).text.toString())
            // The price text is the product's symbol followed by its price: "$" and "0.99" give
            // "$0.99".
            assertEquals("$0.99", screen.findViewById<TextView>(R.id.channel_select_product_price).text.toString())
            val list = screen.findViewById<RecyclerView>(R.id.channel_select_product_recycler_view)
            val rows = (0 until list.childCount).map { list.getChildAt(it) }
            assertEquals(listOf("Web 1", "Web 2"), rows.map { it.findViewById<TextView>(R.id.channel_select_item_channel_name).text.toString() })

            // Picking the second row and then pressing play must create the order on channel 2.
            rows[1].performClick()
            screen.findViewById<View>(R.id.channel_select_play).performClick()
            assertTrue(screen.isFinishing)
            val page = started(activity) { it.action == Intent.ACTION_VIEW }
            val orderId = page.data!!.getQueryParameter("order_id")!!
            assertEquals(2L, env.backend.orders[orderId]!!.payChannelId)

            // The provider's page returns through the deep link; payermax CLOSED cancels unasked.
            Robolectric.buildActivity(DialogActivity::class.java, Intent(Intent.ACTION_VIEW, PayEnv.deepLink("payermax?status=CLOSED"))).create()
            assertEquals(orderId, (outcome.await() as PaymentCanceledException).orderId)
            // A cancel leaves the backend order at status 1.
            assertEquals(1, env.backend.orders[orderId]!!.status)
        } finally {
            env.stop()
        }
    }

    @Test
    fun screenStartedWithoutItsExtrasReportsZeroAndCloses() {
        val picked = mutableListOf<Int>()
        ChannelSelectActivity.finishOnCreate = false
        // Each pick is recorded. Started without extras, the screen reports 0 and closes.
        ChannelSelectActivity.onChannelSelected = ChannelClickCallback { picked += it }
        val intent = Intent(RuntimeEnvironment.getApplication(), ChannelSelectActivity::class.java)
        val screen = Robolectric.buildActivity(ChannelSelectActivity::class.java, intent).setup().get()
        assertEquals(listOf(0), picked)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun panelLeavesMarginsInLandscapeAndTakesHalfThePortraitScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The product and channel list are passed as JSON strings in the two extras the screen
        // reads.
        val intent = Intent(app, ChannelSelectActivity::class.java)
            .putExtra("key_product", JsonUtil.json.encodeToString(Product.serializer(), Product("coins", "Coins", "0.99", "$")))
            .putExtra("key_channels", JsonUtil.json.encodeToString(ListSerializer(PayChannelInfo.serializer()), listOf(PayEnv.web(1))))
        ChannelSelectActivity.finishOnCreate = false
        val controller = Robolectric.buildActivity(ChannelSelectActivity::class.java, intent).setup()
        val root = controller.get().findViewById<View>(R.id.channel_select_root)
        val list = controller.get().findViewById<RecyclerView>(R.id.channel_select_product_recycler_view)
        // 2400x1080 px at density 2: 100dp and 26dp margins.
        assertEquals(listOf(2000, 976, 2), listOf(root.layoutParams.width, root.layoutParams.height, (list.layoutManager as GridLayoutManager).spanCount))

        // Portrait at xhdpi is 1080 by 2400 px. The panel is full width, half the height (1200
        // px), and has 1 column.
        RuntimeEnvironment.setQualifiers("w540dp-h1200dp-xhdpi")
        controller.configurationChange()
        assertEquals(listOf(1080, 1200, 1), listOf(root.layoutParams.width, root.layoutParams.height, (list.layoutManager as GridLayoutManager).spanCount))
    }
}
