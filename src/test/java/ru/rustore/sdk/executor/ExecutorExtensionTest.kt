/*
 * Checks DefaultExecutor's task helpers. executeTask runs a block, ends its task with the block's
 * value or error, and then passes that error, or null, to onFinishBlock. executeCallbackTask lets
 * the block complete the task itself. cancel interrupts a block that is running. Every outcome is
 * read through the outcome helper, which turns the task's listeners into a future with a
 * ten-second limit.
 */
package ru.rustore.sdk.executor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.core.tasks.TaskCancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ExecutorExtensionTest {

    /** The task's value, or its error. */
    private fun <R> Task<R>.outcome(): Any? {
        val done = CompletableFuture<Any?>()
        // Both listeners complete the same future, so a Throwable result means the task failed.
        addOnSuccessListener { done.complete(it) }.addOnFailureListener { done.complete(it) }
        // Throws TimeoutException if neither listener fires within ten seconds.
        return done.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun executeTaskGivesTheResultThenRunsTheFinishBlock() {
        val finished = CompletableFuture<Throwable?>()
        val task = DefaultExecutor.executeTask(onFinishBlock = { finished.complete(it) }) { 6 * 7 }
        assertEquals(42, task.outcome())
        // Null means the block finished without an error.
        assertNull(finished.get(10, TimeUnit.SECONDS))

        val callbackTask = DefaultExecutor.executeCallbackTask<String> { setTaskSuccessResult("set by block") }
        assertEquals("set by block", callbackTask.outcome())
    }

    @Test
    fun errorsOfTheBlockFailTheTask() {
        val boom = IllegalStateException("boom")
        val finished = CompletableFuture<Throwable?>()
        val task = DefaultExecutor.executeTask<Int>(onFinishBlock = { finished.complete(it) }) { throw boom }
        // assertSame shows that the very exception object is passed on, not a wrapper.
        assertSame(boom, task.outcome())
        assertSame(boom, finished.get(10, TimeUnit.SECONDS))

        val callbackTask = DefaultExecutor.executeCallbackTask<Int> { throw boom }
        assertSame(boom, callbackTask.outcome())
    }

    @Test
    fun cancelInterruptsTheBlockAndFinishesWithCancellation() {
        val started = CountDownLatch(1)
        val interrupted = CountDownLatch(1)
        val finished = CompletableFuture<Throwable?>()
        // The block swallows the interrupt and still returns "late", so the test shows that
        // cancellation beats that late value.
        val task = DefaultExecutor.executeTask(onFinishBlock = { finished.complete(it) }) {
            started.countDown()
            try {
                Thread.sleep(30_000)
            } catch (e: InterruptedException) {
                interrupted.countDown()
            }
            "late"
        }
        // Cancels only once the block is running, so the interrupt is what gets tested and not a
        // start that never ran.
        assertTrue(started.await(10, TimeUnit.SECONDS))
        task.cancel()
        assertTrue(interrupted.await(10, TimeUnit.SECONDS))
        assertTrue(finished.get(10, TimeUnit.SECONDS) is TaskCancellationException)
        assertTrue(task.outcome() is TaskCancellationException)
    }
}
