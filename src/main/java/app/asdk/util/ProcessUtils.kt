/*
 * Tells whether the current process is one of three fixed example-app processes, by reading its
 * name from /proc.
 */
package app.asdk.util

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

internal object ProcessUtils {

    /**
     * 是否是 SDK 示例 App 自己的进程
     */
    @JvmStatic
    fun isSampleApp(): Boolean {
        val process = try {
            val file = File("/proc/${android.os.Process.myPid()}/" + "cmdline")
            val bufferedReader = BufferedReader(FileReader(file))
            // cmdline ends in NUL padding, which trimming every char up to space strips; an empty
            // file makes readLine null and the catch returns false.
            val processName = bufferedReader.readLine().trim { it <= ' ' }
            bufferedReader.close()
            processName
        } catch (e: Exception) {
            null
        }

        if (process == null) return false

        return process == "com.sampleco.android.asdk.example"
                || process == "com.sampleco.android.asdk.unity.example"
                || process == "com.sampleco.android.asdk.example0514"
    }
}
