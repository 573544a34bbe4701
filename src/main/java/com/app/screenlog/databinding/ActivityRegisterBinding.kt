/*
 * Binding for the registration screen. inflate resolves all eight child views through one local
 * helper and passes them to the public constructor in parameter order.
 */
package com.app.screenlog.databinding

import android.view.LayoutInflater
import androidx.core.view.ViewCompat
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.app.screenlog.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/** The registration screen's views (layout activity_register): photo card and picker, name, country, phone. */
class ActivityRegisterBinding(
    val root: View,
    val card: MaterialCardView,
    val icon: ImageView,
    val picker: ImageView,
    val editTextName: EditText,
    val selectCountry: TextView,
    val imgFlag: ImageView,
    val editTextPhoneNumer: EditText,
    val button: MaterialButton
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityRegisterBinding {
            val root = inflater.inflate(R.layout.activity_register, null, false)
            // The local helper's T is inferred from the matching constructor parameter, so each
            // call is typed without naming the view class.
            fun <T : View> view(id: Int): T = ViewCompat.requireViewById(root, id)
            // Arguments must follow the constructor's order. Swapping two views of the same type,
            // such as editTextName and editTextPhoneNumer, still compiles but binds the wrong
            // fields.
            return ActivityRegisterBinding(
                root, view(R.id.card), view(R.id.icon), view(R.id.picker), view(R.id.editTextName),
                view(R.id.selectCountry), view(R.id.imgFlag), view(R.id.editTextPhoneNumer), view(R.id.button)
            )
        }
    }
}
