/*
 * Shows one product and a grid of payment channels, both decoded from JSON extras on the launching
 * intent, and reports the user's choice through a shared callback in the companion. onCreate
 * decodes the extras and installs the adapter. It then calls updateLayout, which sizes the panel
 * for the current orientation, fills in the product views and binds the close and pay buttons. A
 * configuration change runs updateLayout again. The companion also holds the live instance and a
 * flag that makes new instances finish at once. Close reports -1, pay reports the selected
 * position, and back presses only log.
 */
package com.renrinex.android.asdk.core

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.renrinex.android.asdk.core.log.LoggerFactory
import com.renrinex.android.asdk.core.net.entity.PayChannelInfo
import com.renrinex.android.asdk.core.net.entity.Product
import app.asdk.util.ImageLoader
import app.asdk.util.JsonUtil
import app.asdk.util.StatusBarUtils
import kotlinx.serialization.decodeFromString

class ChannelSelectActivity : Activity() {
    companion object {
        /**
         * Set in onCreate unless finishOnCreate is true, and cleared in onDestroy only if it still
         * points to that same activity, so destroying an older instance never clears a newer one.
         */
        var instance: ChannelSelectActivity? = null
            internal set
        /**
         * Receives -1 on close, the selected position on pay, and 0 when the intent data is
         * unusable; while null, these events are dropped.
         */
        var onChannelSelected: ((Int) -> Unit)? = null
        /**
         * When true, each new instance finishes in onCreate without setting instance or loading
         * any layout.
         */
        var finishOnCreate = false
        internal val logger = LoggerFactory.getLogger("ChannelSelectActivityLog")

        fun onCloseClicked(ignored: View) {
            logger.debug("click close channel dialog.")
            onChannelSelected?.invoke(-1)
        }

        fun onPayNowClicked(activity: ChannelSelectActivity, ignored: View) {
            val selectAdapter = activity.recyclerView.adapter as? ChannelSelectAdapter
            // Falls back to 0 when there is no adapter or it is not a ChannelSelectAdapter.
            val selectPosition = selectAdapter?.selectedPosition ?: 0
            logger.debug("点击pay now, 选中的位置是: $selectPosition")
            onChannelSelected?.invoke(selectPosition)
        }
    }

    private var _product: Product? = null
    private val root: View by lazy { findViewById(R.id.channel_select_root) }
    private val close: View by lazy { findViewById(R.id.channel_select_close) }
    private val productIcon: ImageView by lazy { findViewById(R.id.channel_select_product_icon) }
    private val productName: TextView by lazy { findViewById(R.id.channel_select_product_name) }
    private val productPrice: TextView by lazy { findViewById(R.id.channel_select_product_price) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.channel_select_product_recycler_view) }
    private val payNow: TextView by lazy { findViewById(R.id.channel_select_play) }
    private val channelList = ArrayList<PayChannelInfo>()
    /**
     * Overwritten by updateOrientation from the display size; a square display counts as portrait.
     */
    var isLandscape = true

    private fun bindClickListeners() {
        close.setOnClickListener { onCloseClicked(it) }
        payNow.setOnClickListener { onPayNowClicked(this, it) }
    }

    /**
     * Needs _product to be non-null, since every !! below throws otherwise; onCreate calls it only
     * after its data check passes.
     */
    private fun updateLayout() {
        updateOrientation()

        if (isLandscape) {
            val rootLayoutParams = root.layoutParams as FrameLayout.LayoutParams

            // Converts dp to px, rounding to nearest: at density 2.0, 100 dp gives 200.5, stored
            // as 200 px, and 26 dp gives 52 px.
            val widthGaps = (resources.displayMetrics.density * 100.0f + 0.5f).toInt()
            val heightGaps = (resources.displayMetrics.density * 26.0f + 0.5f).toInt()
            // A gap is taken from both top and bottom: a 1080 px tall display at density 2.0 gives
            // a height of 1080 - 52 - 52 = 976.
            rootLayoutParams.height = windowManager.defaultDisplay.height - heightGaps - heightGaps
            rootLayoutParams.width = windowManager.defaultDisplay.width - widthGaps * 2
            rootLayoutParams.setMargins(widthGaps, heightGaps, widthGaps, heightGaps)
            root.layoutParams = rootLayoutParams
        } else {
            val rootLayoutParams = root.layoutParams as FrameLayout.LayoutParams
            // In portrait the panel takes half the display height and the full width, with no
            // margins.
            rootLayoutParams.height = windowManager.defaultDisplay.height / 2
            rootLayoutParams.width = windowManager.defaultDisplay.width
            rootLayoutParams.setMargins(0, 0, 0, 0)
            root.layoutParams = rootLayoutParams
        }

        // Two columns in landscape and one in portrait; a new manager is set on each layout pass.
        recyclerView.layoutManager = GridLayoutManager(this, if (isLandscape) 2 else 1)

        logger.info("ProductInfo: ${_product!!.name}, ${_product!!.symbol}, ${_product!!.price}, logo:${_product!!.logo}")
        ImageLoader.load(this, _product!!.logo, productIcon, RequestOptions().diskCacheStrategy(
            DiskCacheStrategy.ALL).placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder))
        productName.text = _product!!.name
        productPrice.text = _product!!.symbol + _product!!.price
        // Each call replaces the previous listeners, so running this again on a configuration
        // change does not stack handlers.
        bindClickListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug("onCreate")
        if (finishOnCreate) {
            finish()
        } else {
            instance = this
            setContentView(R.layout.channel_select_portrait_activity)
            // Gives isLandscape a value before any layout runs; updateLayout computes it again.
            updateOrientation()
            // A missing extra reads as JSON null, which the data check below reports.
            val productStr = intent.getStringExtra("key_product") ?: "null"
            val payChannelInfosStr = intent.getStringExtra("key_channels") ?: "null"
            logger.debug("productStr: $productStr, payChannelInfosStr: $payChannelInfosStr")
            // Decoding as nullable turns a JSON null into null instead of failing; malformed JSON
            // makes decodeFromString throw.
            _product = JsonUtil.json.decodeFromString<Product?>(productStr)
            val payChannelInfos: List<PayChannelInfo>? =
                JsonUtil.json.decodeFromString<List<PayChannelInfo>?>(payChannelInfosStr)
            logger.debug("product: ${_product?.id}, payChannelInfos: ${payChannelInfos?.size}")
            // With a missing product or an empty channel list, the callback gets 0 and the screen,
            // which the callback closes, is not laid out.
            if (_product == null || payChannelInfos == null || payChannelInfos.isEmpty()) {
                logger.info("select activity data is error, ${_product == null}, ${payChannelInfos == null || payChannelInfos.isEmpty()}")
                onChannelSelected?.invoke(0)
                return
            } else {
                // Clearing first keeps the list equal to the extras, even if this code has run
                // before.
                channelList.clear()
                channelList.addAll(payChannelInfos)
                recyclerView.adapter = ChannelSelectAdapter(channelList)
            }
            updateLayout()
            // Stretches the window to full screen, so the panel margins set in updateLayout
            // control the visible size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            StatusBarUtils.makeStatusBarTransparent(this)
        }
    }

    /**
     * 更新屏幕横竖屏状态
     */
    private fun updateOrientation() {
        // Orientation is inferred from the current display width and height, not from the
        // Configuration object.
        val defaultDisplay = windowManager.defaultDisplay
        val width = defaultDisplay.width
        val height = defaultDisplay.height
        logger.debug("width: $width, height: $height")
        isLandscape = width > height
    }

    /**
     * Does not call super, so the back key never closes this screen; only close or pay reach the
     * callback.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        logger.debug("onBackPressed")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        logger.debug("onConfigurationChanged")
        // Works out the orientation again and re-sizes the panel for the new display size.
        updateLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.debug("onDestroy")
        // Checks identity so that only the registered instance clears the shared reference.
        if (instance === this) instance = null
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        logger.debug("onNewIntent")
    }

    override fun onPause() {
        super.onPause()
        logger.debug("onPause")
    }

    override fun onResume() {
        super.onResume()
        logger.debug("onResume")
    }
}
