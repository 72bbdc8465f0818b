/*
 * Implements ApiRequester as suspend calls for seven server methods, each sending a JSON request
 * and returning a decrypted, typed response. A public call suspends and posts a request task to
 * the JNI report handler; the task encodes the request and hands it, with a method name and a
 * callback, to NetManager. On transport failure the callback resumes the caller with the
 * IOException; otherwise it posts a response task back onto the same handler. That task checks the
 * HTTP status, decodes the ApiRsp envelope, checks retcode, unpacks iv and value from Base64 JSON,
 * decrypts through NetCore, then decodes the typed response and resumes.
 */
package api.request

import android.content.Context
import android.util.Base64
import app.asdk.util.JsonUtil
import app.callback.ResponseCallback
import app.config.ResultCallback
import app.handler.HandlerManager
import app.log.Logger
import app.network.NetManager
import com.renrinex.android.asdk.base.ASDKNetworkException
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.NetCore
import com.renrinex.android.asdk.core.log.LoggerFactory
import com.renrinex.android.asdk.core.net.entity.ApiRsp
import com.renrinex.android.asdk.core.net.entity.CreateOrderReq
import com.renrinex.android.asdk.core.net.entity.CreateOrderRsp
import com.renrinex.android.asdk.core.net.entity.GetConfigReq
import com.renrinex.android.asdk.core.net.entity.GetConfigRsp
import com.renrinex.android.asdk.core.net.entity.GetPayListReq
import com.renrinex.android.asdk.core.net.entity.GetPayListRsp
import com.renrinex.android.asdk.core.net.entity.GetProductReq
import com.renrinex.android.asdk.core.net.entity.GetProductRsp
import com.renrinex.android.asdk.core.net.entity.QueryOrderReq
import com.renrinex.android.asdk.core.net.entity.QueryOrderRsp
import com.renrinex.android.asdk.core.net.entity.SDKInitReq
import com.renrinex.android.asdk.core.net.entity.SDKInitRsp
import com.renrinex.android.asdk.core.net.entity.VerifyReq
import com.renrinex.android.asdk.core.net.entity.VerifyRsp
import window.ErrorHandler
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response

/**
 * Internal alias so module code can name the nested GetProductTask without the AsdkApiClient
 * prefix. It is the only request task not declared private.
 */
internal typealias GetProductTask = AsdkApiClient.GetProductTask

/**
 * The only state held is the Context, which is passed to NetManager on every request. Per-call
 * state lives in the task and callback objects built for that call, so calls share no mutable
 * fields in this class.
 */
class AsdkApiClient(private val context: Context) : ApiRequester {
    /**
     * Links NetManager's create_order callback to the suspended createOrder caller. Transport
     * failures resume the caller right away. Successful exchanges are not parsed here; they are
     * passed on to a response task.
     */
    private class CreateOrderCallback(private val logger: Logger, private val continuation: kotlinx.coroutines.CancellableContinuation<CreateOrderRsp>): ResponseCallback {
        override fun onFailure(e: IOException) {
            logger.debug("method: ${"create_order"}, onFailure: ${e.message}")
            // Skips the resume once the caller has been cancelled or has already completed.
            if (continuation.isActive) {
                continuation.resumeWithException(e)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // The open Response now belongs to the posted task, which must either read its body or
            // close it. Parsing therefore runs on the JNI report handler's thread, not on the
            // thread NetManager calls back on.
            HandlerManager.getJniReportHandler().post(CreateOrderResponseTask(continuation,response, logger, "create_order"))
        }
    }

    /**
     * Turns one HTTP Response into the createOrder result. Each failure path returns right after
     * it either resumes with an exception or passes the exception and continuation to
     * ErrorHandler, so each later step runs only when all earlier checks passed.
     */
    private class CreateOrderResponseTask(private val continuation: CancellableContinuation<CreateOrderRsp>, private val response: Response, private val logger: Logger, private val method :String): Runnable {
        override fun run() {
            // The caller may have been cancelled while this task waited in the handler queue. In
            // that case the result is dropped and the response closed before the body is read.
            if (!continuation.isActive) {
                response.close()
                return
            }

            // Only exactly 200 counts as success. A 201 or 204 reply takes this branch and fails
            // with an HTTP error carrying that code.
            if (response.code != 200) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: ")
                    append(response.code)
                    append(", onFailure: ")
                    append(response.message)
                })
                // The body is never read on this path, so the response is closed explicitly before
                // resuming.
                response.close()
                continuation.resumeWithException(ASDKNetworkException.ofHttpError(method,response.code, response.message))
                return
            }

            // OkHttp's string() reads the whole body and closes it. A read IOException goes to
            // ErrorHandler together with the continuation instead of being resumed here.
            val bodyText = try { response.body?.string() } catch (e: IOException) { ErrorHandler.handleException(e, continuation); return }
            if (bodyText == null) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: string is null")
                })
                // The exception built here carries code 200, because the status check above has
                // already passed.
                continuation.resumeWithException(ASDKNetworkException.ofHttpError(method,response.code, response.message))
                return
            }

            // The same JsonUtil.json instance decodes both the envelope and the final typed
            // payload.
            val json = JsonUtil.json
            // From here on, `response` names the decoded ApiRsp envelope and shadows the HTTP
            // Response, whose body has already been consumed.
            val response = try {
                json.decodeFromString(ApiRsp.serializer(), bodyText)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }

            // A non-zero retcode is a failure reported inside a 200 reply. The data field is never
            // decoded, and the exception carries the retcode and errmsg.
            if (response.retcode != 0) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: ")
                    append(response.retcode)
                    append(" msg: ")
                    append(response.errmsg)
                })
                continuation.resumeWithException(ASDKNetworkException.ofRetcode(method, response.retcode, response.errmsg))
                return
            }

            // data is Base64 JSON carrying the encrypted payload and its iv
            val base64Str = String(Base64.decode(response.data, Base64.DEFAULT), Charsets.UTF_8)
            // The decoded text is parsed as a string map. If it is not a valid map, the error goes
            // to ErrorHandler.
            val dataMap = try {
                JsonUtil.decodeStringMap(base64Str)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }

            // Both entries are looked up by key and converted with toString(). NetCore receives
            // them as value first, then iv.
            val iv = dataMap["iv"].toString()
            val value = dataMap["value"].toString()
            // method is the literal passed by CreateOrderCallback, so this branch is false for
            // create_order. Only SdkInitResponseTask receives "init_asdk" and takes the
            // getInitGZipResponseString path.
            val plaintext = if (method == "init_asdk") {
                NetCore.getInitGZipResponseString(value, iv)
            } else {
                NetCore.getGZipResponseString(value, iv)
            }.replace("\u0007","")
            val rsp = try {
                json.decodeFromString(CreateOrderRsp.serializer(), plaintext)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }
            // This is the only exit that delivers a value. Every other return in run() comes after
            // an exception path.
            continuation.resume(rsp)
        }

    }

    /**
     * Same bridge as CreateOrderCallback, bound to get_config and GetConfigRsp. The method name it
     * logs and passes on must match the one GetConfigTask sends.
     */
    private class GetConfigCallback(private val logger: Logger, private val continuation: kotlinx.coroutines.CancellableContinuation<GetConfigRsp>) : ResponseCallback {
        override fun onFailure(e: IOException) {
            logger.debug("method: ${"get_config"}, onFailure: ${e.message}")
            if (continuation.isActive) {
                continuation.resumeWithException(e)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // The literal "get_config" given to the task is what keeps decryption on
            // getGZipResponseString further down.
            HandlerManager.getJniReportHandler().post(GetConfigResponseTask(continuation, response, logger, "get_config"))
        }
    }

    /**
     * Decodes a get_config reply into a GetConfigRsp for the suspend getConfig, which the
     * ResultCallback overload wraps. It runs the same status, envelope, retcode, unpack and
     * decrypt steps as the create_order task.
     */
    private class GetConfigResponseTask(private val continuation: CancellableContinuation<GetConfigRsp>, private val response: Response, private val logger: Logger, private val method: String) :
        Runnable {
        override fun run() {
            // Checked first, so a cancelled getConfig caller costs only a close: no body read, no
            // decryption.
            if (!continuation.isActive) {
                response.close()
                return
            }

            if (response.code != 200) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: ")
                    append(response.code)
                    append(", onFailure: ")
                    append(response.message)
                })
                // A non-200 reply with an unread body is closed here before the caller sees the
                // HTTP error.
                response.close()
                continuation.resumeWithException(ASDKNetworkException.ofHttpError(method,response.code, response.message))
                return
            }

            val bodyText = try { response.body?.string() } catch (e: IOException) { ErrorHandler.handleException(e, continuation); return }
            // The body can be null in OkHttp's Response API. That case is logged and reported as
            // an HTTP error, not a decode error.
            if (bodyText == null) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: string is null")
                })
                continuation.resumeWithException(ASDKNetworkException.ofHttpError(method,response.code, response.message))
                return
            }

            val json = JsonUtil.json
            // The envelope is decoded from the raw body text. Its retcode, errmsg and data drive
            // the rest of run().
            val response = try {
                json.decodeFromString(ApiRsp.serializer(), bodyText)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }

            // Example: an envelope with retcode 3 ends here with ofRetcode("get_config", 3,
            // errmsg), and its Base64 data is never decoded.
            if (response.retcode != 0) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: ")
                    append(response.retcode)
                    append(" msg: ")
                    append(response.errmsg)
                })
                continuation.resumeWithException(ASDKNetworkException.ofRetcode(method, response.retcode, response.errmsg))
                return
            }

            // data is Base64 JSON carrying the encrypted payload and its iv
            val base64Str = String(Base64.decode(response.data, Base64.DEFAULT), Charsets.UTF_8)
            // The unpacked map must hold the "iv" and "value" entries read just below.
            val dataMap = try {
                JsonUtil.decodeStringMap(base64Str)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }

            val iv = dataMap["iv"].toString()
            val value = dataMap["value"].toString()
            // Always false here, because this task is only created with "get_config".
            val plaintext = if (method == "init_asdk") {
                NetCore.getInitGZipResponseString(value, iv)
            } else {
                NetCore.getGZipResponseString(value, iv)
            }.replace("\u0007","")
            // GetConfigRsp carries its own retcode and config. The ResultCallback overload checks
            // both again after this resume.
            val rsp = try {
                json.decodeFromString(GetConfigRsp.serializer(), plaintext)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }
            continuation.resume(rsp)
        }
    }

    /**
     * Bridge for get_pay_list replies. Like the other callbacks, it never reads the body itself.
     */
    private class GetPayListCallback(private val logger: Logger, private val continuation: kotlinx.coroutines.CancellableContinuation<GetPayListRsp>) : ResponseCallback {
        override fun onFailure(e: IOException) {
            logger.debug("method: ${"get_pay_list"}, onFailure: ${e.message}")
            if (continuation.isActive) {
                continuation.resumeWithException(e)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // The posted task keeps both the open Response and the continuation until it runs.
            HandlerManager.getJniReportHandler().post(GetPayListResponseTask(continuation, response, logger, "get_pay_list"))
        }
    }

    /**
     * Decodes a get_pay_list reply into the GetPayListRsp that getPayList returns.
     */
    private class GetPayListResponseTask(private val continuation: CancellableContinuation<GetPayListRsp>, private val response: Response, private val logger: Logger, private val method :String) :
        Runnable {
        override fun run() {
            // A caller cancelled while this task was queued gets no result, and the response is
            // only closed.
            if (!continuation.isActive) {
                response.close()
                return
            }

            // Any status other than 200, including other 2xx codes, fails the call with
            // ofHttpError.
            if (response.code != 200) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: ")
                    append(response.code)
                    append(", onFailure: ")
                    append(response.message)
                })
                // Releases the unread response before resuming with the HTTP error.
                response.close()
                continuation.resumeWithException(ASDKNetworkException.ofHttpError(method,response.code, response.message))
                return
            }

            // Reading the body also closes it, so the success path needs no explicit close.
            val bodyText = try { response.body?.string() } catch (e: IOException) { ErrorHandler.handleException(e, continuation); return }
            if (bodyText == null) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: string is null")
                })
                continuation.resumeWithException(ASDKNetworkException.ofHttpError(method,response.code, response.message))
                return
            }

            val json = JsonUtil.json
            // A body that is not a valid ApiRsp envelope goes to ErrorHandler instead of resuming.
            val response = try {
                json.decodeFromString(ApiRsp.serializer(), bodyText)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }

            // retcode 0 is the only value that continues to decryption.
            if (response.retcode != 0) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: ")
                    append(response.retcode)
                    append(" msg: ")
                    append(response.errmsg)
                })
                continuation.resumeWithException(ASDKNetworkException.ofRetcode(method, response.retcode, response.errmsg))
                return
            }

            // data is Base64 JSON carrying the encrypted payload and its iv
            val base64Str = String(Base64.decode(response.data, Base64.DEFAULT), Charsets.UTF_8)
            // The Base64 data decodes to a JSON text whose string entries hold the encrypted
            // payload and its iv.
            val dataMap = try {
                JsonUtil.decodeStringMap(base64Str)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }

            val iv = dataMap["iv"].toString()
            val value = dataMap["value"].toString()
            // Always false for this task, whose method is "get_pay_list".
            val plaintext = if (method == "init_asdk") {
                NetCore.getInitGZipResponseString(value, iv)
            } else {
                NetCore.getGZipResponseString(value, iv)
            }.replace("\u0007","")
            // Parse failures of the decrypted JSON go to ErrorHandler like every earlier decode
            // step.
            val rsp = try {
                json.decodeFromString(GetPayListRsp.serializer(), plaintext)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }
            continuation.resume(rsp)
        }
    }

    /**
     * Callback for get_product. It and its response task are private, even though GetProductTask
     * itself is internal.
     */
    private class GetProductCallback(private val logger: Logger, private val continuation: kotlinx.coroutines.CancellableContinuation<GetProductRsp>) : ResponseCallback {
        override fun onFailure(e: IOException) {
            logger.debug("method: ${"get_product"}, onFailure: ${e.message}")
            if (continuation.isActive) {
                continuation.resumeWithException(e)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // Passes "get_product" as the method, which later appears in log lines and exception
            // messages.
            HandlerManager.getJniReportHandler().post(GetProductResponseTask(continuation, response, logger, "get_product"))
        }
    }

    /**
     * Decodes a get_product reply into the GetProductRsp that getProduct returns.
     */
    private class GetProductResponseTask(private val continuation: CancellableContinuation<GetProductRsp>, private val response: Response, private val logger: Logger, private val method :String) :
        Runnable {
        override fun run() {
            // Drops the result for a cancelled getProduct caller and frees the response without
            // reading it.
            if (!continuation.isActive) {
                response.close()
                return
            }

            // Example: a 500 reply is logged with its code and message, closed, and turned into
            // ofHttpError("get_product", 500, message).
            if (response.code != 200) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: ")
                    append(response.code)
                    append(", onFailure: ")
                    append(response.message)
                })
                response.close()
                continuation.resumeWithException(ASDKNetworkException.ofHttpError(method,response.code, response.message))
                return
            }

            // An IOException while reading the body is not resumed here; ErrorHandler receives it
            // with the continuation.
            val bodyText = try { response.body?.string() } catch (e: IOException) { ErrorHandler.handleException(e, continuation); return }
            if (bodyText == null) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: string is null")
                })
                continuation.resumeWithException(ASDKNetworkException.ofHttpError(method,response.code, response.message))
                return
            }

            val json = JsonUtil.json
            // Shadows the HTTP Response with the decoded envelope. Later references to response
            // mean the ApiRsp.
            val response = try {
                json.decodeFromString(ApiRsp.serializer(), bodyText)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }

            // Server-reported failures stop before any Base64 decoding or decryption is attempted.
            if (response.retcode != 0) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: ")
                    append(response.retcode)
                    append(" msg: ")
                    append(response.errmsg)
                })
                continuation.resumeWithException(ASDKNetworkException.ofRetcode(method, response.retcode, response.errmsg))
                return
            }

            // data is Base64 JSON carrying the encrypted payload and its iv
            val base64Str = String(Base64.decode(response.data, Base64.DEFAULT), Charsets.UTF_8)
            // A malformed inner JSON map goes to ErrorHandler.
            val dataMap = try {
                JsonUtil.decodeStringMap(base64Str)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }

            val iv = dataMap["iv"].toString()
            val value = dataMap["value"].toString()
            // Never true for get_product, so NetCore.getGZipResponseString does the decryption.
            val plaintext = if (method == "init_asdk") {
                NetCore.getInitGZipResponseString(value, iv)
            } else {
                NetCore.getGZipResponseString(value, iv)
            }.replace("\u0007","")
            // Decrypted text with U+0007 removed is decoded against GetProductRsp.
            val rsp = try {
                json.decodeFromString(GetProductRsp.serializer(), plaintext)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }
            continuation.resume(rsp)
        }
    }

    /**
     * Callback for query_order. Transport errors reach queryOrder as the raw IOException, not as
     * an ASDKNetworkException.
     */
    private class QueryOrderCallback(private val logger: Logger, private val continuation: kotlinx.coroutines.CancellableContinuation<QueryOrderRsp>) : ResponseCallback {
        override fun onFailure(e: IOException) {
            logger.debug("method: ${"query_order"}, onFailure: ${e.message}")
            if (continuation.isActive) {
                continuation.resumeWithException(e)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // Parsing is posted to the same handler that sent the request.
            HandlerManager.getJniReportHandler().post(QueryOrderResponseTask(continuation, response, logger, "query_order"))
        }
    }

    /**
     * Decodes a query_order reply into the QueryOrderRsp that queryOrder returns.
     */
    private class QueryOrderResponseTask(private val continuation: CancellableContinuation<QueryOrderRsp>, private val response: Response, private val logger: Logger, private val method :String) :
        Runnable {
        override fun run() {
            // Guards all later steps, so nothing below runs for a cancelled caller.
            if (!continuation.isActive) {
                response.close()
                return
            }

            // Only code 200 continues. Every other code fails after the response is closed.
            if (response.code != 200) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: ")
                    append(response.code)
                    append(", onFailure: ")
                    append(response.message)
                })
                // Closed because this path never reads the body.
                response.close()
                continuation.resumeWithException(ASDKNetworkException.ofHttpError(method,response.code, response.message))
                return
            }

            // A successful read yields the full body text and closes the body in the same call.
            val bodyText = try { response.body?.string() } catch (e: IOException) { ErrorHandler.handleException(e, continuation); return }
            if (bodyText == null) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: string is null")
                })
                continuation.resumeWithException(ASDKNetworkException.ofHttpError(method,response.code, response.message))
                return
            }

            val json = JsonUtil.json
            // Envelope decoding covers the whole body. Failures of any kind go to ErrorHandler.
            val response = try {
                json.decodeFromString(ApiRsp.serializer(), bodyText)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }

            // A non-zero retcode is logged with errmsg and reported through ofRetcode.
            if (response.retcode != 0) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: ")
                    append(response.retcode)
                    append(" msg: ")
                    append(response.errmsg)
                })
                continuation.resumeWithException(ASDKNetworkException.ofRetcode(method, response.retcode, response.errmsg))
                return
            }

            // data is Base64 JSON carrying the encrypted payload and its iv
            val base64Str = String(Base64.decode(response.data, Base64.DEFAULT), Charsets.UTF_8)
            // iv and value are read from this map by key right below.
            val dataMap = try {
                JsonUtil.decodeStringMap(base64Str)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }

            val iv = dataMap["iv"].toString()
            val value = dataMap["value"].toString()
            // False here: query_order replies use NetCore.getGZipResponseString.
            val plaintext = if (method == "init_asdk") {
                NetCore.getInitGZipResponseString(value, iv)
            } else {
                NetCore.getGZipResponseString(value, iv)
            }.replace("\u0007","")
            // QueryOrderRsp is decoded from the decrypted text after U+0007 characters are
            // removed.
            val rsp = try {
                json.decodeFromString(QueryOrderRsp.serializer(), plaintext)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }
            continuation.resume(rsp)
        }
    }

    /**
     * Callback for verify. Like the others, it resumes on failure only while the caller is still
     * active.
     */
    private class VerifyCallback(private val logger: Logger, private val continuation: kotlinx.coroutines.CancellableContinuation<VerifyRsp>) : ResponseCallback {
        override fun onFailure(e: IOException) {
            logger.debug("method: ${"verify"}, onFailure: ${e.message}")
            if (continuation.isActive) {
                continuation.resumeWithException(e)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // Hands the Response to VerifyResponseTask on the JNI report handler.
            HandlerManager.getJniReportHandler().post(VerifyResponseTask(continuation, response, logger, "verify"))
        }
    }

    /**
     * Decodes a verify reply into the VerifyRsp that verify returns.
     */
    private class VerifyResponseTask(private val continuation: CancellableContinuation<VerifyRsp>, private val response: Response, private val logger: Logger, private val method :String) :
        Runnable {
        override fun run() {
            // A cancelled verify caller gets nothing, and the response is closed unread.
            if (!continuation.isActive) {
                response.close()
                return
            }

            // A reply with any code other than 200 is treated as a transport-level failure.
            if (response.code != 200) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: ")
                    append(response.code)
                    append(", onFailure: ")
                    append(response.message)
                })
                response.close()
                continuation.resumeWithException(ASDKNetworkException.ofHttpError(method,response.code, response.message))
                return
            }

            // The body read is the only step here that can throw IOException. It goes to
            // ErrorHandler.
            val bodyText = try { response.body?.string() } catch (e: IOException) { ErrorHandler.handleException(e, continuation); return }
            if (bodyText == null) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: string is null")
                })
                continuation.resumeWithException(ASDKNetworkException.ofHttpError(method,response.code, response.message))
                return
            }

            val json = JsonUtil.json
            // From here, response is the decoded ApiRsp, not the HTTP Response.
            val response = try {
                json.decodeFromString(ApiRsp.serializer(), bodyText)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }

            // Example: retcode 0 continues; retcode -1 ends here with ofRetcode("verify", -1,
            // errmsg).
            if (response.retcode != 0) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: ")
                    append(response.retcode)
                    append(" msg: ")
                    append(response.errmsg)
                })
                continuation.resumeWithException(ASDKNetworkException.ofRetcode(method, response.retcode, response.errmsg))
                return
            }

            // data is Base64 JSON carrying the encrypted payload and its iv
            val base64Str = String(Base64.decode(response.data, Base64.DEFAULT), Charsets.UTF_8)
            // The inner map supplies the iv and value that NetCore needs.
            val dataMap = try {
                JsonUtil.decodeStringMap(base64Str)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }

            val iv = dataMap["iv"].toString()
            val value = dataMap["value"].toString()
            // Always false for verify, whose method literal is "verify".
            val plaintext = if (method == "init_asdk") {
                NetCore.getInitGZipResponseString(value, iv)
            } else {
                NetCore.getGZipResponseString(value, iv)
            }.replace("\u0007","")
            // The final decode produces the VerifyRsp that resumes verify.
            val rsp = try {
                json.decodeFromString(VerifyRsp.serializer(), plaintext)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }
            continuation.resume(rsp)
        }
    }

    /**
     * The only callback that passes "init_asdk", which sends its response task down the
     * getInitGZipResponseString branch.
     */
    private class SdkInitCallback(private val logger: Logger, private val continuation: kotlinx.coroutines.CancellableContinuation<SDKInitRsp>) : ResponseCallback {
        override fun onFailure(e: IOException) {
            logger.debug("method: ${"init_asdk"}, onFailure: ${e.message}")
            if (continuation.isActive) {
                continuation.resumeWithException(e)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // The method literal here must be exactly "init_asdk" for the init decryption branch
            // to be chosen.
            HandlerManager.getJniReportHandler().post(SdkInitResponseTask(continuation, response, logger, "init_asdk"))
        }
    }

    /**
     * Decodes the init reply into the SDKInitRsp that initSdk returns.
     */
    private class SdkInitResponseTask(private val continuation: CancellableContinuation<SDKInitRsp>, private val response: Response, private val logger: Logger, private val method :String) :
        Runnable {
        override fun run() {
            // A cancelled initSdk caller gets no result, and the response is closed without
            // reading.
            if (!continuation.isActive) {
                response.close()
                return
            }

            // Non-200 init replies fail with an HTTP error carrying method "init_asdk".
            if (response.code != 200) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: ")
                    append(response.code)
                    append(", onFailure: ")
                    append(response.message)
                })
                response.close()
                continuation.resumeWithException(ASDKNetworkException.ofHttpError(method,response.code, response.message))
                return
            }

            // Body read failures go to ErrorHandler. A null body becomes an HTTP error.
            val bodyText = try { response.body?.string() } catch (e: IOException) { ErrorHandler.handleException(e, continuation); return }
            if (bodyText == null) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: string is null")
                })
                continuation.resumeWithException(ASDKNetworkException.ofHttpError(method,response.code, response.message))
                return
            }

            val json = JsonUtil.json
            // The init reply uses the same ApiRsp envelope as every other method.
            val response = try {
                json.decodeFromString(ApiRsp.serializer(), bodyText)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }

            // A non-zero retcode fails initSdk before any decryption.
            if (response.retcode != 0) {
                logger.debug(buildString {
                    append("method: ")
                    append(method)
                    append(", onFailure: ")
                    append(response.retcode)
                    append(" msg: ")
                    append(response.errmsg)
                })
                continuation.resumeWithException(ASDKNetworkException.ofRetcode(method, response.retcode, response.errmsg))
                return
            }

            // data is Base64 JSON carrying the encrypted payload and its iv
            val base64Str = String(Base64.decode(response.data, Base64.DEFAULT), Charsets.UTF_8)
            // The Base64-decoded text must parse as a string map with iv and value.
            val dataMap = try {
                JsonUtil.decodeStringMap(base64Str)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }

            val iv = dataMap["iv"].toString()
            val value = dataMap["value"].toString()
            // True here: init replies are decrypted by NetCore.getInitGZipResponseString, and
            // every other method's replies by getGZipResponseString.
            val plaintext = if (method == "init_asdk") {
                NetCore.getInitGZipResponseString(value, iv)
            } else {
                NetCore.getGZipResponseString(value, iv)
            }.replace("\u0007","")
            // The result is decoded against SDKInitRsp after U+0007 characters are removed.
            val rsp = try {
                json.decodeFromString(SDKInitRsp.serializer(), plaintext)
            } catch (e: Throwable) {
                ErrorHandler.handleException(e, continuation)
                return
            }
            continuation.resume(rsp)
        }
    }

    /**
     * Runs on the JNI report handler. It logs the method and current thread to the sendRequestLog
     * logger, encodes the request with JsonUtil.json, and starts the exchange through NetManager.
     * It returns without waiting for the reply.
     */
    private class CreateOrderTask(private val req: CreateOrderReq, private val  context: Context, private val  continuation: kotlinx.coroutines.CancellableContinuation<CreateOrderRsp>) : Runnable {
        override fun run() {
            val logger = LoggerFactory.getLogger("sendRequestLog")
            logger.debug(buildString {
                append("method: ")
                append("create_order")
                append(", thread: ")
                append(Thread.currentThread())
                append(' ')
            })
            // The request object is encoded as JSON text. That text is the data NetManager sends.
            val data = JsonUtil.json.encodeToString(CreateOrderReq.serializer(), req)
            // The method name given to NetManager must match the one CreateOrderCallback and its
            // response task use.
            NetManager.request(context, "create_order", data, CreateOrderCallback(logger, continuation))
        }

    }

    /**
     * Request task for get_pay_list. The request is encoded only when the task runs on the
     * handler, not when getPayList is called.
     */
    private class GetPayListTask(private val req: GetPayListReq, private val  context: Context, private val  continuation: kotlinx.coroutines.CancellableContinuation<GetPayListRsp>) : Runnable {
        override fun run() {
            val logger = LoggerFactory.getLogger("sendRequestLog")
            logger.debug(buildString {
                append("method: ")
                append("get_pay_list")
                append(", thread: ")
                append(Thread.currentThread())
                append(' ')
            })
            val data = JsonUtil.json.encodeToString(GetPayListReq.serializer(), req)
            // The continuation travels inside GetPayListCallback and is resumed later by the
            // callback or its response task.
            NetManager.request(context, "get_pay_list", data, GetPayListCallback(logger, continuation))

        }
    }

    /**
     * Request task for query_order. It follows the same encode-and-send sequence as the other
     * tasks.
     */
    private class QueryOrderTask(private val req: QueryOrderReq, private val  context: Context, private val  continuation: kotlinx.coroutines.CancellableContinuation<QueryOrderRsp>) :
        Runnable {
        override fun run() {
            val logger = LoggerFactory.getLogger("sendRequestLog")
            logger.debug(buildString {
                append("method: ")
                append("query_order")
                append(", thread: ")
                append(Thread.currentThread())
                append(' ')
            })
            val data = JsonUtil.json.encodeToString(QueryOrderReq.serializer(), req)
            // Pairs "query_order" with QueryOrderCallback so that reply handling decodes
            // QueryOrderRsp.
            NetManager.request(context, "query_order", data, QueryOrderCallback(logger, continuation))
        }
    }

    /**
     * Request task for verify. It logs the handler thread it runs on before sending.
     */
    private class VerifyTask(private val req: VerifyReq, private val  context: Context, private val  continuation: kotlinx.coroutines.CancellableContinuation<VerifyRsp>) : Runnable {
        override fun run() {
            val logger = LoggerFactory.getLogger("sendRequestLog")
            logger.debug(buildString {
                append("method: ")
                append("verify")
                append(", thread: ")
                append(Thread.currentThread())
                append(' ')
            })
            val data = JsonUtil.json.encodeToString(VerifyReq.serializer(), req)
            // Sends the encoded VerifyReq under "verify"; the reply arrives through
            // VerifyCallback.
            NetManager.request(context, "verify", data, VerifyCallback(logger, continuation))
        }
    }

    /**
     * Sends the init request. Its SDKInitReq is built by initSdk rather than supplied by the
     * caller.
     */
    private class SdkInitTask(private val req: SDKInitReq, private val  context: Context, private val  continuation: kotlinx.coroutines.CancellableContinuation<SDKInitRsp>) : Runnable {
        override fun run() {
            val logger = LoggerFactory.getLogger("sendRequestLog")
            logger.debug(buildString {
                append("method: ")
                append("init_asdk")
                append(", thread: ")
                append(Thread.currentThread())
                append(' ')
            })
            val data = JsonUtil.json.encodeToString(SDKInitReq.serializer(), req)
            // "init_asdk" here, in SdkInitCallback and in the response task selects the init
            // decryption path.
            NetManager.request(context, "init_asdk", data, SdkInitCallback(logger, continuation))
        }
    }
    /**
     * Internal so module code can build and post it, as the GetProductTask alias allows. Otherwise
     * it behaves like the private request tasks.
     */
    internal class GetProductTask(private val req: GetProductReq, private val  context: Context, private val  continuation: kotlinx.coroutines.CancellableContinuation<GetProductRsp>) : Runnable {
        override fun run() {
            val logger = LoggerFactory.getLogger("sendRequestLog")
            logger.debug(buildString {
                append("method: ")
                append("get_product")
                append(", thread: ")
                append(Thread.currentThread())
                append(' ')
            })
            val data = JsonUtil.json.encodeToString(GetProductReq.serializer(), req)
            // Pairs "get_product" with GetProductCallback for reply handling.
            NetManager.request(context, "get_product", data, GetProductCallback(logger, continuation))

        }
    }
    /**
     * Request task for get_config, posted only by the suspend getConfig.
     */
    private class GetConfigTask(private val req: GetConfigReq, private val  context: Context, private val  continuation: kotlinx.coroutines.CancellableContinuation<GetConfigRsp>) : Runnable {
        override fun run() {
            val logger = LoggerFactory.getLogger("sendRequestLog")
            logger.debug(buildString {
                append("method: ")
                append("get_config")
                append(", thread: ")
                append(Thread.currentThread())
                append(' ')
            })
            val data = JsonUtil.json.encodeToString(GetConfigReq.serializer(), req)
            // Pairs "get_config" with GetConfigCallback, whose response task decodes GetConfigRsp.
            NetManager.request(context, "get_config", data, GetConfigCallback(logger, continuation))

        }
    }



    /**
     * Suspends until the matching response task or callback resumes. The request is encoded and
     * sent on the handler thread, not the caller's. No cancellation handler is registered: a
     * cancelled caller leaves the posted task and HTTP call running, and the isActive checks drop
     * the result.
     */
    override suspend fun createOrder(req: CreateOrderReq): CreateOrderRsp = suspendCancellableCoroutine { continuation: kotlinx.coroutines.CancellableContinuation<CreateOrderRsp> ->
        HandlerManager.getJniReportHandler().post(
            CreateOrderTask(req, context, continuation)
        )
    }

    /**
     * Not one of the ApiRequester overrides. The ResultCallback overload below calls it.
     */
    suspend fun getConfig(req: GetConfigReq): GetConfigRsp = suspendCancellableCoroutine { continuation: kotlinx.coroutines.CancellableContinuation<GetConfigRsp> ->
        HandlerManager.getJniReportHandler().post(
            GetConfigTask(req, context, continuation)
        )}
    /**
     * Suspends until GetPayListResponseTask resumes with a GetPayListRsp or an exception.
     */
    override suspend fun getPayList(req: GetPayListReq): GetPayListRsp = suspendCancellableCoroutine { continuation: kotlinx.coroutines.CancellableContinuation<GetPayListRsp> ->
        HandlerManager.getJniReportHandler().post(
            GetPayListTask(req, context, continuation)
        )}

    /**
     * Posts the internal GetProductTask and suspends until a GetProductRsp or an exception
     * arrives.
     */
    override suspend fun getProduct(req: GetProductReq): GetProductRsp = suspendCancellableCoroutine { continuation: kotlinx.coroutines.CancellableContinuation<GetProductRsp> ->
        HandlerManager.getJniReportHandler().post(
            GetProductTask(req, context, continuation)
        )}

    /**
     * Suspends until QueryOrderResponseTask resumes with a QueryOrderRsp or an exception.
     */
    override suspend fun queryOrder(req: QueryOrderReq): QueryOrderRsp = suspendCancellableCoroutine { continuation: kotlinx.coroutines.CancellableContinuation<QueryOrderRsp> ->
        HandlerManager.getJniReportHandler().post(
            QueryOrderTask(req, context, continuation)
        )}
    /**
     * Suspends until VerifyResponseTask resumes with a VerifyRsp or an exception.
     */
    override suspend fun verify(req: VerifyReq): VerifyRsp = suspendCancellableCoroutine { continuation: kotlinx.coroutines.CancellableContinuation<VerifyRsp> ->
        HandlerManager.getJniReportHandler().post(
            VerifyTask(req, context, continuation)
        )}
    /**
     * The request carries whatever ASDKManager.getAppId() returns at the moment initSdk is called.
     * The caller supplies no request of its own.
     */
    override suspend fun initSdk(): SDKInitRsp = suspendCancellableCoroutine {continuation: kotlinx.coroutines.CancellableContinuation<SDKInitRsp> ->
        val req = SDKInitReq(ASDKManager.getAppId())
        HandlerManager.getJniReportHandler().post(
            SdkInitTask(req, (context), continuation)
        )
    }

    /**
     * Callback form of getConfig for callers outside coroutines. It launches on Dispatchers.IO,
     * returns immediately, and calls the listener from an IO thread.
     */
    fun getConfig(req: GetConfigReq, listener: ResultCallback) {
        // A fresh CoroutineScope is made for each call and not kept, so nothing in this class
        // cancels the launched coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val rsp = getConfig(req)
                // Success needs both retcode 0 and a non-empty config. Example: retcode 0 with a
                // null or empty config reports false with an empty map, and so does retcode 5 with
                // a full config.
                if (rsp.retcode == 0 && !rsp.config.isNullOrEmpty()) {
                    listener.onResult(true, rsp.config)
                } else {
                    listener.onResult(false, mapOf())
                }
            } catch (e: Throwable) {
                // Every Throwable that getConfig throws lands here, whether from transport, HTTP
                // status, envelope, retcode or decoding. It is reported the same way as a rejected
                // config, so the listener cannot tell these cases apart.
                listener.onResult(false, mapOf())
            }
        }
    }
}
