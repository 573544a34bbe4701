/*
 * Equality test used by e in mode 0; compares with equals, null-safe.
 */
package G3

class k_2 : (Any?, Any?) -> Boolean {

    override fun invoke(previous: Any?, value: Any?): Boolean = previous == value

    companion object {
        @JvmField
        val a = k_2()
    }
}
