// Stand-in for com.emirhankolver.itm.InteractiveTextView (a TextView library not served here): a plain TextView.
package com.emirhankolver.itm

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class InteractiveTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr)
