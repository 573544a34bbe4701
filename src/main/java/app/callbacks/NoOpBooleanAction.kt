/*
 * Dialog callback that casts its argument to Boolean and otherwise does nothing.
 */
package app.callbacks

object NoOpBooleanAction : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as Boolean
    }
}
