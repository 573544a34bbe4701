/*
 * Holds directory walk state; a subclass's next() yields one directory's files in turn, then null.
 */
package files

import java.io.File

/** Mirrors FileTreeWalk.WalkState: next = step, the next file of one directory's walk, or null. */
abstract class FileWalk(val file: File) {
    abstract fun next(): File?
}

/** Mirrors FileTreeWalkIterator: owner = the FileTreeWalk it runs. */
class WalkTracker(val owner: FileTreeWalk)
