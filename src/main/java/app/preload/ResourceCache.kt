package app.preload

import app.asdk.util.JsonUtil
import app.config.RainbowConfig
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.log.LoggerFactory
import java.io.File
import java.io.InputStream
import java.math.BigInteger
import java.net.URL
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Resources of the web pay pages, fetched once after init by [ResourcePreloader] and served to the
 * half-screen pay page from files in the app's cache folder.
 */
object ResourceCache {
    /** Remote config key whose value is a JSON object of resource names to URLs. */
    private const val CONFIG_KEY = "webPayPreloadResources"
    private val logger = LoggerFactory.getLogger("ResourceCacheLog")

    class ResourceConfig(val urls: Map<String, String>)

    /** The cache file of [url], named by the MD5 of the URL. */
    fun file(url: String): File {
        val md5 = BigInteger(1, MessageDigest.getInstance("MD5").digest(url.toByteArray())).toString(16).padStart(32, '0')
        return File(File(ASDKManager.app.cacheDir, "asdk_preload"), md5)
    }

    /** Opens [url] (a URL of the remote config, so not redirected) for download; null when it cannot be opened. */
    fun open(url: String): InputStream? =
        runCatching { URL(url).openStream() }
            .onFailure { logger.warn("open $url failed: ${it.message}") }
            .getOrNull()

    /**
     * Starts the preload of the URLs the remote config holds now: this run's get_config when it
     * has answered, else the one saved by the last run.
     */
    fun onInitFinished() {
        val urls = runCatching { JsonUtil.decodeStringMap(RainbowConfig.getConfig(CONFIG_KEY)) }.getOrNull()
        if (urls.isNullOrEmpty()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            ResourcePreloader.preload(ResourceConfig(urls)) {
                logger.info("preload finished, ${urls.size} resources.")
            }
        }
    }
}
