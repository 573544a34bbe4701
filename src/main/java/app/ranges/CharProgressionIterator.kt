/*
 * Walks char codes as Ints from first toward last by step. init decides once, from the sign of
 * step, whether any element exists. Iteration ends only after it returns a value equal to last.
 */
package app.ranges

import kotlin.collections.CharIterator

public class CharProgressionIterator(
    first: Char,
    private val last: Char,
    private val step: Int,
) : CharIterator() {
    private final var hasNextValue: Boolean = false

    private final var next: Int = 0

    public override fun hasNext(): Boolean = hasNextValue

    public override fun nextChar(): Char {
        val value = next
        // For 'a', 'c', step 1 this returns a, b, c. For an empty progression next starts at last
        // with hasNextValue false, so the first call throws NoSuchElementException.
        if (value == last.code) {
            if (!hasNextValue) {
                throw NoSuchElementException()
            }
            hasNextValue = false
        }
        else {
            next += step
        }
        return value.toChar()
    }

    init {
        hasNextValue = if (step > 0) {
            first <= last
        }
        else {
            first >= last
        }
        next = if (hasNextValue) {
            first.code
        }
        else {
            last.code
        }
    }
}
