/*
 * Adapts a java.util.Random to Kotlin's Random.
 */
package app.random

import kotlin.random.Random

/** Mirrors kotlin.random.AbstractPlatformRandom: a Kotlin Random drawing from the java.util.Random getRandom gives. */
abstract class RandomProvider : Random() {
    abstract fun getRandom(): java.util.Random

    /**
     * Keeps the top bitCount bits of one int: for 8, it shifts by 24; for 0, the mask yields 0.
     */
    override fun nextBits(bitCount: Int): Int = getRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
