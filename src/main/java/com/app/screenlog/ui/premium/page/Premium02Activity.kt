/*
 * Supplies Premium02ClickListener for every control index the shared paywall wires.
 */
package com.app.screenlog.ui.premium.page

import app.premium.ui.Premium02ClickListener

/** Paywall page 02. */
class Premium02Activity : PremiumPageActivity(2) {
    override fun listener(index: Int) = Premium02ClickListener(this, index)
}
