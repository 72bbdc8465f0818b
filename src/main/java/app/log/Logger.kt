/*
 * Each "{}" in the message is filled in turn with the next arg, and leftover args are appended
 * separated by spaces. The line is written to Logcat and also to LoggerFactory.logCallback when
 * one is set.
 */
package app.log

import android.util.Log
import com.renrinex.android.asdk.core.log.LoggerFactory

/**
 * A named logger. Messages may hold "{}" slots filled by the args in order; a Throwable left as
 * the last arg is logged with its stack.
 */
class Logger(private val tag: String) {
    fun debug(msg: String?, vararg args: Any?) = log(Log.DEBUG, msg, args)

    fun info(msg: String?, vararg args: Any?) = log(Log.INFO, msg, args)

    fun warn(msg: String?, vararg args: Any?) = log(Log.WARN, msg, args)

    fun error(msg: String?, vararg args: Any?) = log(Log.ERROR, msg, args)

    private fun log(level: Int, msg: String?, args: Array<out Any?>) {
        val text = StringBuilder()
        var used = 0
        val format = msg ?: "null"
        var start = 0
        while (true) {
            val slot = format.indexOf("{}", start)
            // Filling stops at the first missing slot or the first missing arg: "id {} of {}" with
            // args (7) gives "id 7 of {}".
            if (slot < 0 || used >= args.size) break
            text.append(format, start, slot).append(args[used++])
            start = slot + 2
        }
        text.append(format, start, format.length)
        var throwable: Throwable? = null
        for (i in used until args.size) {
            val arg = args[i]
            // A Throwable counts only when it is the last arg and no slot used it: ("x {}", 1, 2,
            // e) gives "x 1 2" followed by e's stack trace.
            if (i == args.size - 1 && arg is Throwable) throwable = arg else text.append(' ').append(arg)
        }
        if (throwable != null) text.append('\n').append(Log.getStackTraceString(throwable))
        val line = text.toString()
        Log.println(level, tag, line)
        LoggerFactory.logCallback?.onLog(level, tag, line)
    }
}
