/*
 * Declares three abstract activity bases that differ only in the number each one passes to
 * InjectedActivity.
 */
package wp

import di.InjectedActivity

/** The wp screens' injected bases (ActivityContextListener kinds 3, 4, 5). */
abstract class BaseChatListActivity : InjectedActivity(3)

abstract class BaseHomeWpActivity : InjectedActivity(4)

abstract class BaseWpSettingsActivity : InjectedActivity(5)
