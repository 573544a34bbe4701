/*
 * Walks one directory level in post order. Each call to next returns the next direct child from
 * listFiles, then the directory itself once, then null. If listing fails, as it does for a plain
 * file, only the file itself is returned.
 */
package files

import java.io.File

class PostOrderWalk(
    private val tracker: WalkTracker,
    file: File
) : FileWalk(file) {
    private var rootVisited = false
    private var children: Array<File>? = null
    private var childIndex = 0
    /**
     * Set when listFiles returns null, so the failed listing is not retried on later calls.
     */
    private var listFailed = false

    override fun next(): File? {
        // First, enumerate children
        if (!listFailed && children == null) {
            tracker.owner.javaClass
            children = file.listFiles()
            if (children == null) {
                tracker.owner.javaClass
                listFailed = true
            }
        }

        children?.let {
            if (childIndex < it.size) {
                return it[childIndex++]
            }
        }

        if (!rootVisited) {
            rootVisited = true
            return file
        }

        tracker.owner.javaClass
        return null
    }
}
