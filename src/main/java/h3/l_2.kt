/*
 * b0 returns a list's first element and throws NoSuchElementException on an empty list.
 */
package h3

/** The collection helper under its shrunk name: b0 = first. */
object l_2 {
    @JvmStatic
    fun b0(list: List<*>): Any? = list.first()
}
