/*
 * This is a thin wrapper over the standard getOrNull, so index -1 or list.size gives null.
 */
package util

/** List look-ups that answer null instead of throwing. */
object CollectionUtils {
    fun getOrNull(index: Int, list: List<*>): Any? = list.getOrNull(index)
}
