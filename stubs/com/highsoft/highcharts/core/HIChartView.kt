// Stand-in for the chart view of com.highsoft.highcharts, which draws the chart in a WebView with
// its own scripts and is not rebuilt here: it keeps the plugins and options it is given, and
// reload() redraws the (empty) view.
package com.highsoft.highcharts.core

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.highsoft.highcharts.common.hichartsclasses.HIOptions

class HIChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var plugins = ArrayList<String>()
    var options: HIOptions? = null

    fun reload() {
        invalidate()
    }
}
