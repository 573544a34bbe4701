/*
 * Checks CharProgressionIterator stepping by 1, by 2 and by -1, and stopping at once when the
 * start lies past the end. It then checks CharRange membership, equality of a reversed range with
 * EMPTY, and toString.
 */
package app.ranges

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CharRangeCopyTest {
    @Test
    fun charRangeIteration() {
        val range = CharRange('a', 'd')
        assertEquals("abcd", CharProgressionIterator(range.start, range.endInclusive, 1).asSequence().joinToString(""))
        // Stepping from a to e by 2 visits a, c and e, so the last step lands exactly on the end
        // and e is included.
        assertEquals("ace", CharProgressionIterator('a', 'e', 2).asSequence().joinToString(""))
        assertEquals("cba", CharProgressionIterator('c', 'a', -1).asSequence().joinToString(""))
        assertFalse(CharProgressionIterator('b', 'a', 1).hasNext())
        assertTrue('c' in range)
        assertFalse('e' in range)
        assertEquals(CharRange.EMPTY, CharRange('z', 'a'))
        assertEquals("a..d", range.toString())
    }
}
