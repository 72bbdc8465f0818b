package com.misarel.hei.channel.nopush

import com.misarel.hei.adapter.ChannelAdapterBase
import com.misarel.hei.adapter.function.PushAdapterBase

/** The channel "nopush": its build has no push service. */
class ChannelAdapter : ChannelAdapterBase() {
    override fun getChannelName() = "nopush"
    override fun getPushAdapter(): PushAdapterBase? = null
}
