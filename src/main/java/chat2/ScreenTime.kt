/*
 * Pairs a name with a duration list of unchecked element type.
 */
package chat2

data class ScreenTime(val name: String, val duration: List<*>)
