/*
 * Creates a new AppListAdapter on every invoke, returned as Any?.
 */
package app.valraro

import app.friends.AppListAdapter

public object ModelInitializerLambda : Function0<Any?> {
    override fun invoke(): Any? = AppListAdapter()
}
