/*
 * Network error that carries both a server retcode and an HTTP status; each factory fills the
 * unused side with placeholder values.
 */
package com.renrinex.android.asdk.base

class ASDKNetworkException(
    private val method: String, val retcode: Int, private val errmsg: String,
    private val httpCode: Int, private val httpMessage: String, cause: Throwable?
) : ASDKException("NetworkError: method='$method', retcode=$retcode, errmsg='$errmsg', httpCode=$httpCode, httpMessage='$httpMessage'", cause) {
    override fun toString() = "ASDKNetworkException(method='$method', retcode=$retcode, errmsg='$errmsg', httpCode=$httpCode, httpMessage='$httpMessage')"

    companion object Factory {
        /**
         * HTTP is treated as successful here, so httpCode is 200 and httpMessage is empty.
         */
        fun ofRetcode(method: String, retcode: Int, errmsg: String) =
            ASDKNetworkException(method, retcode, errmsg, 200, "", null)

        /**
         * Retcode -1 and an empty errmsg mark an HTTP-level failure.
         */
        fun ofHttpError(method: String, httpCode: Int, httpMessage: String) =
            ASDKNetworkException(method, -1, "", httpCode, httpMessage, null)
    }
}
