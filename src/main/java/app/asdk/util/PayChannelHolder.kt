/*
 * Keeps the payment channel list, the chosen channel and cached products by id; the select methods
 * set selectedChannel, which getSelectedChannelId reads.
 */
package app.asdk.util

import app.channel.CachedProduct
import com.renrinex.android.asdk.core.log.LoggerFactory
import com.renrinex.android.asdk.core.net.entity.PayChannelInfo
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

internal class PayChannelHolder {

    private val logger = LoggerFactory.getLogger("ChannelHolderLog")
    val channels = ArrayList<PayChannelInfo>()
    /**
     * Same list object as channels, not a copy, so entries added to channels show here.
     */
    private val channelSnapshot = channels
    val itemsById = ConcurrentHashMap<Long, CachedProduct>()
    private var enabled: Boolean = true

    var selectedChannel: PayChannelInfo? = null

    /**
     * 选中列表中的第一个渠道，并返回只包含该渠道的列表
     */
    fun selectFirstChannel(list: List<PayChannelInfo>): List<PayChannelInfo> =
        listOf(list.first().also { selectedChannel = it })

    fun getSelectedChannelId() = selectedChannel?.id?.toString() ?: "web_pay_unselect"

    fun selectChannel(id: Int) {
        // id is used as a list index; an out-of-range index falls back to the first channel, and
        // an empty list makes first() throw.
        selectedChannel = channelSnapshot.getOrNull(id) ?: channelSnapshot.first()
    }

    fun getItemById(productId: Long): CachedProduct? {
        return itemsById[productId]
    }
}
