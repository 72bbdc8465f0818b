package app.config

import api.request.AsdkApiClient
import app.asdk.util.JsonUtil
import app.asdk.util.SpUtils
import com.renrinex.android.asdk.core.ASDKManager
import com.renrinex.android.asdk.core.log.LoggerFactory
import com.renrinex.android.asdk.core.net.entity.GetConfigReq
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import java.util.concurrent.ConcurrentHashMap

/**
 * Remote config from get_config. [configCache] holds this run's fetch, [spCache] the one saved by
 * the last run; a read prefers this run's value. The first read starts the fetch, and a failed
 * fetch is tried again on the next read.
 */
object RainbowConfig {
    private const val SP_KEY = "rainbow_config"
    private val logger = LoggerFactory.getLogger("RainbowConfigLog")

    val configCache: MutableMap<String, String> = ConcurrentHashMap()
    val spCache: Map<String, String> by lazy {
        runCatching { JsonUtil.decodeStringMap(SpUtils.getString(ASDKManager.app, SP_KEY).ifEmpty { null }) }
            .getOrDefault(mapOf())
    }

    @Volatile
    private var requested = false

    fun getConfig(key: String): String? {
        if (!requested) update()
        return configCache[key] ?: spCache[key]
    }

    fun update() {
        requested = true
        AsdkApiClient(ASDKManager.app).getConfig(GetConfigReq()) { success, config ->
            logger.debug("get_config: $success, ${config.keys}")
            if (success) {
                configCache.putAll(config)
                val text = JsonUtil.json.encodeToString(MapSerializer(String.serializer(), String.serializer()), config)
                SpUtils.putString(ASDKManager.app, SP_KEY, text)
            } else {
                requested = false
            }
        }
    }
}
