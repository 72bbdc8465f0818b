/*
 * Holds one shared lenient Json instance and decodes JSON objects into string-to-string maps.
 */
package app.asdk.util

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

internal object JsonUtil {
    val json = Json {
        // 允许 key 为基础类型以外的其他，比如 Map 其本身
        allowStructuredMapKeys = true
        // 忽略不存在的字段
        ignoreUnknownKeys = true
    }

    @JvmStatic
    fun decodeStringMap(string: String?): Map<String, String> {
        // Null input or the JSON literal null both give an empty mutable map; '{"a":"1"}' gives a
        // map with a=1.
        if (string != null) {
            return json.decodeFromString(MapSerializer(String.serializer(), String.serializer()).nullable, string)
                ?: mutableMapOf()
        }

        return mutableMapOf()
    }
}
