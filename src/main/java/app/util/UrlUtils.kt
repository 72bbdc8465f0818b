package app.util

import java.net.URI

object UrlUtils {

    /**
     * The one setting that points every server the SDK names at this machine: the system property
     * `asdk.server` (else the environment variable `ASDK_SERVER`), a base such as
     * `http://127.0.0.1:8080`. Unset, the given addresses stay.
     */
    private fun serverBase(): String? =
        (System.getProperty("asdk.server") ?: System.getenv("ASDK_SERVER"))?.trimEnd('/')?.ifEmpty { null }

    /**
     * With the setting, `https://host/path?q` becomes `<base>/host/path?q`, so one local server
     * answers for every named host and still knows which host was asked.
     */
    @JvmStatic
    fun redirect(url: String): String {
        val base = serverBase() ?: return url
        val uri = URI(url)
        val rest = url.substring(url.indexOf(uri.rawAuthority) + uri.rawAuthority.length)
        return "$base/${uri.rawAuthority}$rest"
    }

    @JvmStatic
    fun buildUrl(scheme: String, host: String): String = redirect(scheme + host)
}
