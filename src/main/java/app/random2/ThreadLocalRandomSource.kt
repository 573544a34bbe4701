/*
 * Extends Kotlin's internal AbstractPlatformRandom, which the file-level suppression permits. It
 * fetches ThreadLocalRandom.current() on every call instead of holding one generator, so each
 * calling thread draws from its own generator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.random2

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

// Platform random backed by the calling thread's ThreadLocalRandom.
internal class ThreadLocalRandomSource : AbstractPlatformRandom() {
    override fun nextInt(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)

    override val impl: Random
        get() = ThreadLocalRandom.current()
}
