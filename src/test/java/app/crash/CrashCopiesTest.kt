/*
 * Holds two Robolectric tests. One launches a failing coroutine whose context carries
 * PreHandlerCrashHandler and checks that the error never reaches the default uncaught handler. The
 * other posts two runnables on the main looper, disposes a ViewRunnableDisposable for the second,
 * and checks that only the first runs once the looper drains.
 */
package app.crash

import D3.L0_2
import E3.d
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CrashCopiesTest {
    @Test
    fun preHandlerTakesAFailedCoroutinesError() = runBlocking {
        val uncaught = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // The handler is replaced so any forwarded error is recorded instead of failing the
        // runner. The finally block restores the previous one.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            val preHandler = PreHandlerCrashHandler()
            // A CoroutineExceptionHandler is its own context element, so lookup by its key must
            // return the same instance.
            assertSame(preHandler, preHandler[CoroutineExceptionHandler])
            val job = CoroutineScope(Dispatchers.Default + preHandler).launch { throw IllegalStateException("boom") }
            job.join()
            // An exception thrown in launch cancels the job, and join still returns normally.
            assertTrue(job.isCancelled)
            // From API 28 on nothing is forwarded, so the error stops at the handler.
            assertEquals(emptyList<Throwable>(), uncaught)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    @Test
    fun disposingWithdrawsThePostedRunnable() {
        val handler = Handler(Looper.getMainLooper())
        val ran = mutableListOf<String>()
        val kept = L0_2 { ran += "kept" }
        val withdrawn = L0_2 { ran += "withdrawn" }
        handler.post(kept)
        handler.post(withdrawn)
        ViewRunnableDisposable(d(handler), withdrawn).dispose()
        // The main looper runs posted work only when idled, so dispose acts before either runnable
        // can run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("kept"), ran)
    }
}
