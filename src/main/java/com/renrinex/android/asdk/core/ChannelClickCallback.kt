/*
 * Each click finishes the selection screen and clears its static listener. It also sets
 * finishOnCreate so a later creation closes at once, then forwards the position.
 */
package com.renrinex.android.asdk.core

internal class ChannelClickCallback(private val callBack: (Int) -> Unit) : (Int) -> Unit {
    override fun invoke(position: Int) {
        ChannelSelectActivity.logger.debug("click position: $position")
        ChannelSelectActivity.instance?.finish()
        // 点击渠道会执行一次, 这里重置，避免内存泄漏
        ChannelSelectActivity.onChannelSelected = null
        ChannelSelectActivity.finishOnCreate = true
        // 执行点击渠道回调
        callBack(position)
    }
}
