/*
 * Iterates the lines of the holder's reader lazily. hasNext reads one line ahead and keeps it
 * until next hands it out. The reader must be a BufferedReader, or the cast throws.
 */
package files

import dispatch.ReaderHolder
import java.io.BufferedReader

class LineIterator(
    private val source: ReaderHolder
) : Iterator<String> {
    private var nextLine: String? = null
    private var eof = false

    override fun hasNext(): Boolean {
        if (nextLine == null && !eof) {
            nextLine = (source.reader as BufferedReader).readLine()
            if (nextLine == null) {
                // Once readLine returns null, eof stops any further reads.
                eof = true
            }
        }
        return nextLine != null
    }

    override fun next(): String {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        val line = nextLine
        nextLine = null
        return line!!
    }
}
