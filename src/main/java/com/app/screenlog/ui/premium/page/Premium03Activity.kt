/*
 * Supplies Premium03ClickListener for every control index the shared paywall wires.
 */
package com.app.screenlog.ui.premium.page

import app.premium.ui.Premium03ClickListener

/** Paywall page 03. */
class Premium03Activity : PremiumPageActivity(3) {
    override fun listener(index: Int) = Premium03ClickListener(this, index)
}
