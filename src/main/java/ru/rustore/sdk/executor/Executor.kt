package ru.rustore.sdk.executor

import java.util.concurrent.Future

/**
 * Runs a command away from the caller and gives its outcome as a [Future].
 */
interface Executor {
    fun <R> execute(command: () -> R): Future<R>
}
