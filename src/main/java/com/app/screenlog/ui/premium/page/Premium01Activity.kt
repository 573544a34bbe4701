/*
 * Supplies Premium01ClickListener for every control index the shared paywall wires.
 */
package com.app.screenlog.ui.premium.page

import app.premium.ui.Premium01ClickListener

/** Paywall page 01. */
class Premium01Activity : PremiumPageActivity(1) {
    override fun listener(index: Int) = Premium01ClickListener(this, index)
}
