/*
 * Builds a logs folder holding one two-line file. It checks that PreOrderWalk yields the folder
 * before the file and PostOrderWalk yields the file before the folder, each ending at the first
 * null from next(), and that LineIterator returns both lines without their breaks.
 */
package files

import dispatch.ReaderHolder
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class FileCopiesTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun walksAndLineIterator() {
        val dir = tmp.newFolder("logs")
        val file = File(dir, "today.txt").apply { writeText("first\nsecond\n") }
        val tracker = WalkTracker(dir.walk())

        val pre = PreOrderWalk(tracker, dir)
        assertEquals(listOf(dir, file), generateSequence { pre.next() }.toList())
        val post = PostOrderWalk(tracker, dir)
        assertEquals(listOf(file, dir), generateSequence { post.next() }.toList())

        assertEquals(listOf("first", "second"), LineIterator(ReaderHolder(file.bufferedReader())).asSequence().toList())
    }
}
