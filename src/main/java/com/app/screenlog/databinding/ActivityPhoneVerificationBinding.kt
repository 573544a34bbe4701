/*
 * Binding for the verification-code screen. inflate finds the code field and the button once and
 * hands them to the constructor.
 */
package com.app.screenlog.databinding

import android.view.LayoutInflater
import androidx.core.view.ViewCompat
import android.view.View
import android.widget.EditText
import com.app.screenlog.R
import com.google.android.material.button.MaterialButton

/** The code-entry screen's views (layout activity_phone_verification). */
class ActivityPhoneVerificationBinding(
    val root: View,
    val editTextVerificationCode: EditText,
    val button: MaterialButton
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityPhoneVerificationBinding {
            // The root is not cast, so any root view type works here, unlike the FrameLayout and
            // LinearLayout bindings.
            val root = inflater.inflate(R.layout.activity_phone_verification, null, false)
            // A missing id makes requireViewById throw during inflate.
            return ActivityPhoneVerificationBinding(
                root,
                ViewCompat.requireViewById(root, R.id.editTextVerificationCode),
                ViewCompat.requireViewById(root, R.id.button)
            )
        }
    }
}
