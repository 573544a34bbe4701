package app.binding

import android.view.View

/** The views of an app-usage row (layout item_app_usage): title, icon and duration. */
class AppRowBinding(val root: View, val tvTitle: View, val ivIcon: View, val tvDuration: View, val kind: Int)
