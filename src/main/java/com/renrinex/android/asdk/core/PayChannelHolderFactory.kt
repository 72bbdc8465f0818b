/*
 * A singleton function object that builds a new PayChannelHolder on every call.
 */
package com.renrinex.android.asdk.core

import app.asdk.util.PayChannelHolder

internal object PayChannelHolderFactory : () -> PayChannelHolder {
    override fun invoke(): PayChannelHolder {
        return PayChannelHolder()
    }

}
