/*
 * Supplies Premium00ClickListener for every control index the shared paywall wires.
 */
package com.app.screenlog.ui.premium.page

import app.premium.ui.Premium00ClickListener

/** Paywall page 00. */
class Premium00Activity : PremiumPageActivity(0) {
    override fun listener(index: Int) = Premium00ClickListener(this, index)
}
