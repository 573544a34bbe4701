/*
 * A closed char range with both ends included; it is empty whenever start is greater than
 * endInclusive. All empty ranges are equal to each other and hash to -1. EMPTY is empty because
 * its start is above its end.
 */
package app.ranges

public class CharRange(
    start: Char,
    endInclusive: Char,
) : ClosedRange<Char> {
    public override val start: Char = start

    public override val endInclusive: Char = endInclusive

    public override operator fun contains(value: Char): Boolean {
        return start <= value && value <= endInclusive
    }

    public override fun isEmpty(): Boolean {
        return start > endInclusive
    }

    public override fun equals(other: Any?): Boolean {
        if (other is CharRange) {
            return if (isEmpty() && other.isEmpty()) {
                true
            }
            else {
                if (start == other.start) endInclusive == other.endInclusive else false
            }
        }
        return false
    }

    public override fun hashCode(): Int {
        // For 'a'..'c' this gives 97 * 31 + 99 = 3106.
        return if (isEmpty()) -1 else start.code * 31 + endInclusive.code
    }

    public override fun toString(): String {
        return start.toString() + ".." + endInclusive
    }

    public companion object {
        public final val EMPTY: CharRange = CharRange('\u0001', '\u0000')
    }
}
