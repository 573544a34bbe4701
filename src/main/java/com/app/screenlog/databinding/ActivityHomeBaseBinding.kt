/*
 * Binding for the main screen. inflate finds the pager and the tab bar once and passes them to the
 * constructor.
 */
package com.app.screenlog.databinding

import android.view.LayoutInflater
import androidx.core.view.ViewCompat
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.app.screenlog.R
import com.google.android.material.tabs.TabLayout

/** The main screen's views (layout activity_home_base): the page pager and its tabs. */
class ActivityHomeBaseBinding(val root: LinearLayout, val viewPager: ViewPager2, val tabs: TabLayout) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityHomeBaseBinding {
            // The cast throws if the layout's root is not a LinearLayout.
            val root = inflater.inflate(R.layout.activity_home_base, null, false) as LinearLayout
            // Unlike the private-constructor bindings, this constructor is public and takes the
            // views ready-made.
            return ActivityHomeBaseBinding(
                root, ViewCompat.requireViewById(root, R.id.viewPager), ViewCompat.requireViewById(root, R.id.tabs)
            )
        }
    }
}
