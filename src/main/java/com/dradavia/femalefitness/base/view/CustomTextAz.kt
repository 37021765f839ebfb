/*
 * A TextView that switches to the Azonix.otf asset font during construction, and whose
 * @JvmOverloads constructor lets layouts inflate it.
 */
package com.dradavia.femalefitness.base.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

public class CustomTextAz @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {
    init {
        setTypeface(context)
    }

    /*================================================================================
	* PUBLIC FUNCTION
	*================================================================================*/
    fun setTypeface(context: Context) {
        // Each call loads a new Typeface from assets instead of reusing an earlier one.
        setTypeface(Typeface.createFromAsset(context.assets, "Azonix.otf"))
    }
}
