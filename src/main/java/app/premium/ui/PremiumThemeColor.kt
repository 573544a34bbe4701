/*
 * The hex literals exceed Int range, so toInt keeps their ARGB bits as signed ints.
 */
package app.premium.ui

/** How a paywall highlights the chosen plan: a light (monthly) or a black (yearly) outline. */
enum class PremiumThemeColor(val outline: Int) {
    COLORLIGHT(0xFF1DC564.toInt()),
    COLORBLACK(0xFF000000.toInt())
}
