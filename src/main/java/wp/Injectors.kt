/*
 * Declares three empty marker interfaces with no members to implement.
 */
package wp

/** The wp screens' components. */
interface ChatListInjector

interface HomeWpInjector

interface WpSettingsInjector
