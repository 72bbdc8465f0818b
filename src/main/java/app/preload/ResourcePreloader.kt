/*
 * Downloads each http or https URL in the config into ResourceCache's file for that URL. It skips
 * URLs whose file already exists and those for which open returns null. When every URL is done, it
 * calls the callback on the main dispatcher. Read and write errors are swallowed for each URL, so
 * the remaining URLs are still tried.
 */
package app.preload

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ResourcePreloader {
    suspend fun preload(
        config: ResourceCache.ResourceConfig,
        callBack: () -> Unit
    ) {
        config.urls.values.forEach {
            if (it.startsWith("https://") || it.startsWith("http://")) {
                if (!ResourceCache.file(it).exists()) {
                    val stream = ResourceCache.open(it)
                    if (stream != null) {
                        runCatching {
                            stream.use { input->
                                val bytes = input.readBytes()
                                val file = ResourceCache.file(it)
                                runCatching {
                                    // Missing parent directories are created, so the first file in
                                    // a new folder can be written.
                                    file.parentFile?.mkdirs()
                                    file.writeBytes(bytes)
                                }
                            }
                        }
                    }
                }
            }
        }
        withContext(Dispatchers.Main) {
            callBack.invoke()
        }
    }
}
