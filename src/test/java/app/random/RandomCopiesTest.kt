/*
 * Samples both random sources 200 times and checks their ranges. The upper bound is exclusive, a
 * negative range works for nextLong, and SecureRandomProvider hands out one shared Random. 200
 * draws from five values make a run of identical results practically impossible.
 */
package app.random

import app.random2.ThreadLocalRandomSource
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Under Robolectric: kotlin.random.Random's first use probes android.os.Build, which only a sandbox can answer.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RandomCopiesTest {
    @Test
    fun randomSourcesDraw() {
        val sources = listOf(SecureRandomProvider(), ThreadLocalRandomSource())
        for (random in sources) {
            val ints = List(200) { random.nextInt(5, 10) }
            assertTrue(ints.all { it in 5..9 })
            assertTrue(ints.toSet().size > 1)
            // The range -3 until 3 is half-open, so 3 never appears and the six values -3 through
            // 2 can.
            assertTrue(List(200) { random.nextLong(-3L, 3L) }.all { it in -3L..2L })
            assertTrue(random.nextDouble() in 0.0..1.0)
        }
        val provider = SecureRandomProvider()
        assertTrue(provider.getRandom() === provider.getRandom())
    }
}
