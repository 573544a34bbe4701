/*
 * Binding for the usage-access prompt: the root and its one button, found at inflate.
 */
package com.app.screenlog.databinding

import android.view.LayoutInflater
import androidx.core.view.ViewCompat
import android.view.View
import com.app.screenlog.R
import com.google.android.material.button.MaterialButton

/** The usage-access screen's views (layout activity_time_permisions). */
class ActivityTimePermisionsBinding(val root: View, val button: MaterialButton) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityTimePermisionsBinding {
            val root = inflater.inflate(R.layout.activity_time_permisions, null, false)
            // A missing button id throws here, not when the button is first used.
            return ActivityTimePermisionsBinding(root, ViewCompat.requireViewById(root, R.id.button))
        }
    }
}
