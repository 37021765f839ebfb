/*
 * Builds and shows a modal loading dialog from the progress_bar layout. It inflates the layout,
 * sets the title if one is given, tints the overlay and card with translucent black and colors the
 * spinner with the app's primary color, then wraps the view in a themed Dialog. The dialog is both
 * returned and stored in the field, so it can be dismissed later; each show call replaces the
 * stored one.
 */
package com.dradavia.femalefitness.base.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.dradavia.femalefitness.R

class CustomProgressBar {

    /**
     * Lateinit, so reading this before the first show call throws.
     */
    lateinit var dialog: Dialog

    fun show(context: Context): Dialog {
        return show(context, null)
    }

    fun show(context: Context, title: CharSequence?): Dialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        @SuppressLint("InflateParams") val view = inflater.inflate(R.layout.progress_bar, null)
        val textView = view.findViewById<TextView>(R.id.cp_title)

        // With a null title the layout's own text for cp_title is kept.
        title?.let {
            textView.text = title
        }

        val bg = view.findViewById<ConstraintLayout>(R.id.cp_bg_view)
        bg.setBackgroundColor(Color.parseColor("#60000000"))

        val cardView = view.findViewById<CardView>(R.id.cp_cardview)
        cardView.setCardBackgroundColor(Color.parseColor("#70000000"))

        val pBar = view.findViewById<ProgressBar>(R.id.cp_pbar)
        val drawable = pBar.indeterminateDrawable
        setColorFilter(drawable, ResourcesCompat.getColor(context.resources, R.color.colorPrimary, null))

        view.findViewById<TextView>(R.id.cp_title).setTextColor(Color.WHITE)

        dialog = Dialog(context, R.style.CustomProgressBarTheme)
        dialog.setContentView(view)
        dialog.show()

        return dialog
    }

    /**
     * On API 29 (Q) and later this uses BlendModeColorFilter, otherwise the older PorterDuff
     * overload; SRC_ATOP keeps the drawable's shape and replaces its color.
     */
    fun setColorFilter(drawable: Drawable, color: Int) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
    } else {
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}
