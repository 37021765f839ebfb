// Stand-in for the option classes of com.highsoft.highcharts (see core/HIChartView): plain holders
// of the values the app sets.
package com.highsoft.highcharts.common.hichartsclasses

class HIOptions {
    var chart: HIChart? = null
    var legend: HILegend? = null
    var title: HITitle? = null
    var subtitle: HISubtitle? = null
    var yAxis: ArrayList<HIYAxis>? = null
    var xAxis: ArrayList<HIXAxis>? = null
    var tooltip: HITooltip? = null
    var plotOptions: HIPlotOptions? = null
    var series: ArrayList<HISeries>? = null
}

class HIChart {
    var type: String? = null
}

class HILegend {
    var symbolWidth: Number? = null
}

class HITitle {
    var text: String? = null
}

class HISubtitle {
    var text: String? = null
}

class HIYAxis {
    /**
     * Being lateinit, title throws if read before it is set, where the library's getter would
     * return null.
     */
    lateinit var title: HITitle
}

class HIXAxis {
    lateinit var title: HITitle
    var categories: ArrayList<String>? = null
}

class HITooltip {
    var split: Boolean? = null
}

class HIPlotOptions {
    lateinit var series: HISeries
}

open class HISeries {
    var name: String? = null
    var data: ArrayList<*>? = null
    var cursor: String? = null
    lateinit var point: HIPoint
}

class HISpline : HISeries()

class HIPoint {
    var events: HIEvents? = null
}

class HIEvents
