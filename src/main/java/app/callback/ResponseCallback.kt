package app.callback

import okhttp3.Call
import okhttp3.Response
import java.io.IOException

/**
 * Outcome of one backend request: the HTTP response, or the I/O failure after every host tried.
 */
interface ResponseCallback {
    fun onFailure(e: IOException)
    fun onResponse(call: Call, response: Response)
}
