package com.renrinex.android.asdk.base

/**
 * The user closed the channel select screen; used as the cause of the cancel.
 */
class CloseChannelSelectDialogException private constructor() : ASDKException("Channel select dialog closed") {
    companion object {
        val instance = CloseChannelSelectDialogException()
    }
}
