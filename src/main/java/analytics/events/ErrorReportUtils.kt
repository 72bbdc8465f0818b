/*
 * fillErrorFields writes return_code, error_msg and error_stack into a report map and returns that
 * same map, so Analytics can chain from a new map. A null error gives "0" and two empty strings.
 * An error with a cause gives a code and message joined by a slash. The stack holds up to three
 * frames of the error, then up to three frames of its direct cause that were not already listed.
 */
package analytics.events

import com.renrinex.android.asdk.base.ASDKException

fun MutableMap<String, Any>.fillErrorFields(error: Throwable?): MutableMap<String, Any> = apply {
	set("return_code", buildErrorCode(error))
	set("error_msg", buildErrorMessageByError(error))
	set("error_stack", when {
		error == null -> ""
		// An ASDKException without a cause still gets a code and message, but its stack is left
		// empty.
		error is ASDKException && error.cause == null -> ""
		else -> {
			val stackTrace = error.stackTrace
			buildString {
				// Holds the outer frames as strings so that repeated frames in the cause are
				// dropped.
				val stackSet = mutableSetOf<String>()
				// minOf caps the output at three frames and also handles shorter or empty traces.
				for (i in 0 until minOf(3, stackTrace.size)) {
					stackSet.add(stackTrace[i].toString())
					append(stackTrace[i].toString())
					append("\n")
				}

				// Append the first frames of the direct cause, skipping frames already listed
				error.cause?.let { causeError ->
					append("caused by ${causeError.javaClass.name}\n")

					val stackTrace = causeError.stackTrace
					for (i in 0 until minOf(3, stackTrace.size)) {
						if (stackSet.contains(stackTrace[i].toString())) {
							continue
						}
						append(stackTrace[i].toString())
						append("\n")
					}
				}
			}.trim()
		}
	})
}

/**
 * Interpolation prints a null message as "null": a null outer message over a cause message
 * "timeout" yields "null/timeout".
 */
fun buildErrorMessageByError(error: Throwable?): String = if (error == null) "" else if (error.cause != null) "${error.message}/${error.cause?.message}" else error.message ?: ""
/**
 * For example, an IOException wrapping a SocketTimeoutException gives
 * "java.io.IOException/java.net.SocketTimeoutException".
 */
fun buildErrorCode(error: Throwable?): String = when {
	error == null -> "0"
	error.cause != null -> {
		"${error.javaClass.name}/${error.cause?.javaClass?.name}"
	}
	else -> error.javaClass.name
}

object ErrorReportUtils {
	/**
	 * Uses the fully qualified name so the call reaches the top-level function rather than this
	 * member.
	 */
	fun buildErrorCode(error: Throwable?) = analytics.events.buildErrorCode(error)
	fun buildErrorMessage(error: Throwable?) = buildErrorMessageByError(error)
}
