/*
 * Supplies Premium04ClickListener for every control index the shared paywall wires.
 */
package com.app.screenlog.ui.premium.page

import app.premium.ui.Premium04ClickListener

/** Paywall page 04. */
class Premium04Activity : PremiumPageActivity(4) {
    override fun listener(index: Int) = Premium04ClickListener(this, index)
}
