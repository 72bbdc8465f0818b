/*
 * Keeps three ordered host lists, one for init_asdk, one for report and one for every other
 * method, each paired with its current index and host. getHost turns the current host into an
 * https URL, and switchHost moves a list on to its next host after failures. Once a list runs out
 * its host becomes empty, and getHost with tryToFill then starts that list again from index 0.
 */
package app.network

import app.util.UrlUtils
import com.renrinex.android.asdk.core.log.LoggerFactory

object HostManager {

    internal val logger = LoggerFactory.getLogger("HostManagerLog")

    val initHosts: List<String> = HostConfig.initHosts
    val defaultHosts: MutableList<String> = HostConfig.defaultHosts
    val reportHosts: MutableList<String> = HostConfig.reportHosts

    // 动态域名和索引
    var initHostPair = Pair(0, initHosts.first())
    var defaultHostPair: Pair<Int, String> = Pair(0, defaultHosts.first())
    var reportHostPair: Pair<Int, String> = Pair(0, reportHosts.first())

    @JvmStatic
    fun getHost(method: String, tryToFill: Boolean): String {
        val host = getCurrentHost(method)
        if (tryToFill && host.isEmpty()) {
            // 如果 host.isEmpty() 那么尝试赋值
            if (method == "init_asdk") {
                initHostPair = 0 to initHosts.first()
            } else if (method == "report") {
                reportHostPair = 0 to reportHosts.first()
            } else {
                defaultHostPair = 0 to defaultHosts.first()
            }
            return getCurrentHost(method)
        }
        return host
    }

    private fun getCurrentHost(method: String): String {
        val host = when (method) {
            "init_asdk" -> {
                initHostPair
            }
            "report" -> {
                reportHostPair
            }
            else -> {
                defaultHostPair
            }
        }.second
        // An exhausted list leaves an empty host, which gives an empty string instead of a bare
        // scheme.
        return if (host.isEmpty()) "" else UrlUtils.buildUrl("https://", host)
    }

    /**
     * 失败则切换域名
     * 只有当前域名和请求的相同才会切换域名
     */
    @JvmStatic
    fun switchHost(oldHost: String, method: String, retryCount: Int) {
        // Only even retry counts switch: with retries 0, 1 and 2, the host changes at 0 and at 2.
        if (retryCount % 2 != 0) {
            logger.debug(retryCount.toString() + " no need change host")
            return
        }
        logger.debug(retryCount.toString() + " change host")
        // Compares the built URL, so oldHost must be what getHost returned; a caller reporting a
        // host that was already switched away from changes nothing.
        if (getHost(method, false) == oldHost) {
            if (method == "init_asdk") {
                initHostPair = Pair(
                    initHostPair.first + 1,
                    if (initHostPair.first + 1 < initHosts.size) initHosts[initHostPair.first + 1] else ""
                )
            } else if (method == "report") {
                reportHostPair = Pair(
                    reportHostPair.first + 1,
                    if (reportHostPair.first + 1 < reportHosts.size) reportHosts[reportHostPair.first + 1] else ""
                )
            } else {
                defaultHostPair = Pair(
                    defaultHostPair.first + 1,
                    if (defaultHostPair.first + 1 < defaultHosts.size) defaultHosts[defaultHostPair.first + 1] else ""
                )
            }
        }
    }

    /**
     * Source lists; HostManager's fields refer to these same list objects.
     */
    internal object HostConfig {
        /////// HOST ///////
        val initHosts = listOf(
            "asdk.primary.example",
            "asdk.secondary.example"
        )

        val defaultHosts = mutableListOf(
            "asdk.primary.example",
            "asdk.secondary.example"
        )

        val reportHosts = mutableListOf(
            "report.primary.example",
            "report.secondary.example"
        )

        val debugHosts = listOf("alt.example")
        val releaseHosts = mutableListOf("alt.example")
        val backupHosts = mutableListOf("delivery.example")
    }
}
