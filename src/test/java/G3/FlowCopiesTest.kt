/*
 * Runs one test under runBlocking. It feeds small flows through f, e and n_2 and checks what comes
 * out: the emitted lists, the coroutine name seen while collecting, and what a side callback and a
 * Ref box record.
 */
package G3

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.jvm.internal.Ref

class FlowCopiesTest {
    @Test
    fun distinctUntilChangedContextCollectorAndTheCatchAndOnEachCollectors() = runBlocking {
        assertEquals(listOf(1, 2), f(flowOf(1, 1, 2)).toList())
        assertEquals(listOf(null, 1, null), f(flowOf(null, null, 1, null)).toList())
        val inContext = mutableListOf<Any?>()
        // The collector reads CoroutineName at each emit. The expected pairs therefore check the
        // context of every element, not just the values.
        flowOf(1, 2).collect(e(FlowCollector { inContext += it to currentCoroutineContext()[CoroutineName]?.name }, CoroutineName("emit")))
        assertEquals(listOf(1 to "emit", 2 to "emit"), inContext)

        val seen = mutableListOf<Any?>()
        val out = mutableListOf<Any?>()
        flowOf("a", "b").collect(n_2(FlowCollector { out += it }, { v: Any? -> seen += "saw $v" }))
        assertEquals(listOf("saw a", "saw b"), seen)
        assertEquals(listOf("a", "b"), out)

        // Ref.ObjectRef is a plain mutable box. The collector throws, and both the runCatching
        // result and the box must end up holding that same exception.
        val thrown = Ref.ObjectRef<Any?>()
        val failure = runCatching { flowOf(1).collect(n_2(FlowCollector { throw IllegalStateException("downstream $it") }, thrown)) }
        assertEquals("downstream 1", failure.exceptionOrNull()?.message)
        assertEquals("downstream 1", (thrown.element as Throwable).message)
    }
}
