/*
 * Walks one directory level in pre order. The first call to next returns the file itself, later
 * calls return its direct children in listFiles order, and null marks the end. Children are listed
 * lazily on the second call.
 */
package files

import java.io.File

class PreOrderWalk(
    private val tracker: WalkTracker,
    file: File
) : FileWalk(file) {
    private var visited = false
    private var children: Array<File>? = null
    private var childIndex = 0

    override fun next(): File? {
        if (!visited) {
            tracker.owner.javaClass
            visited = true
            return file
        }

        children?.let {
            if (childIndex >= it.size) {
                tracker.owner.javaClass
                return null
            }
        }

        if (children == null) {
            children = file.listFiles()
            if (children == null) {
                tracker.owner.javaClass
            }

            // An empty array is stored, so later calls stop at the size check above. A null
            // listing is stored as null, so every later call lists again and returns null.
            if (children == null || children!!.size == 0) {
                tracker.owner.javaClass
                return null
            }
        }

        return children!![childIndex++]
    }
}
