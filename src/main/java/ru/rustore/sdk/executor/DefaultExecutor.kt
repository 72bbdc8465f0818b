package ru.rustore.sdk.executor

import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Реализация [ru.rustore.sdk.executor.Executor], выполняющая команду на пуле потоков, размер которого может увелициваться по мере роста
 * количества запрашиваемых на выполнение команд.
 */
internal object DefaultExecutor : Executor {

    private const val CORE_POOL_SIZE = 3
    private const val KEEP_ALIVE_TIME_SEC = 10L

    /**
     * Created on first use. A SynchronousQueue holds nothing, so each command without an idle
     * thread starts a new one; threads above three stop after ten idle seconds.
     */
    private val threadPool: ThreadPoolExecutor by lazy {
        ThreadPoolExecutor(
            CORE_POOL_SIZE,
            Int.MAX_VALUE,
            KEEP_ALIVE_TIME_SEC,
            TimeUnit.SECONDS,
            SynchronousQueue()
        )
    }

    override fun <R> execute(command: () -> R): Future<R> = threadPool.submit(Callable { command() })
}
