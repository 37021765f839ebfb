/*
 * Shows the workout report screen: totals of kilocalories, minutes and workouts read from
 * DataLocal, an expandable calendar with each recorded workout day marked, and a Highcharts spline
 * of saved weights. onViewCreated fills the shared lists first (listKG and listDate for the chart,
 * listDataReport and the totals for the labels) and only then binds the views and builds the chart
 * from them. Adding a weight goes through AddWeightDialog; a "save_weight" message to run reloads
 * the lists and rebuilds the chart. Leaving by system back or by the toolbar arrow first calls
 * InterstitialUtils.showInterstitialAd and navigates only from its onAdClosed callback.
 */
package com.dradavia.femalefitness.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar

import com.android.duongnk.library.adapter.ItemViewClickListener
import com.android.duongnk.library.baseAplication.RunUi
import com.android.duongnk.library.commonfuntions.CommonFuntions
import com.highsoft.highcharts.common.hichartsclasses.HIChart
import com.highsoft.highcharts.common.hichartsclasses.HIEvents
import com.highsoft.highcharts.common.hichartsclasses.HILegend
import com.highsoft.highcharts.common.hichartsclasses.HIOptions
import com.highsoft.highcharts.common.hichartsclasses.HIPlotOptions
import com.highsoft.highcharts.common.hichartsclasses.HIPoint
import com.highsoft.highcharts.common.hichartsclasses.HISeries
import com.highsoft.highcharts.common.hichartsclasses.HISpline
import com.highsoft.highcharts.common.hichartsclasses.HISubtitle
import com.highsoft.highcharts.common.hichartsclasses.HITitle
import com.highsoft.highcharts.common.hichartsclasses.HITooltip
import com.highsoft.highcharts.common.hichartsclasses.HIXAxis
import com.highsoft.highcharts.common.hichartsclasses.HIYAxis
import com.highsoft.highcharts.core.HIChartView
import com.dradavia.femalefitness.R
import com.dradavia.femalefitness.base.BaseFragment
import com.dradavia.femalefitness.data.DataLocal
import com.dradavia.femalefitness.data.model.DataADay
import com.dradavia.femalefitness.data.model.WeightData
import com.dradavia.femalefitness.ads.InterstitialUtils
import com.dradavia.femalefitness.ui.dialog.AddWeightDialog
import com.dradavia.femalefitness.util.Util

import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Collections

import sun.bob.mcalendarview.CellConfig
import sun.bob.mcalendarview.listeners.OnDateClickListener
import sun.bob.mcalendarview.listeners.OnExpDateClickListener
import sun.bob.mcalendarview.listeners.OnMonthScrollListener
import sun.bob.mcalendarview.views.ExpCalendarView
import sun.bob.mcalendarview.vo.DateData

/**
 * Implements RunUi so it can be handed to AddWeightDialog; run is where a "save_weight" message
 * refreshes the chart.
 */
class ReportFragment : BaseFragment(), ItemViewClickListener, View.OnClickListener, RunUi {
    private lateinit var mainActivity: MainActivity
    /**
     * Summed over every entry of listDataReport in iniData; initView shows them only when that
     * list is not empty.
     */
    private var totalKcal: Int =0
    private var totalMinutes: Long =0
    private var listDataReport = ArrayList<DataADay>()
    /**
     * listKG and listDate are parallel lists filled from the same WeightData entries, so index i
     * in both describes one weighing.
     */
    var listWeight= ArrayList<WeightData>()
    var listKG= ArrayList<Double>()
    var listDate= ArrayList<String>()
    /**
     * Assigned in iniData; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var listDateHistory: ArrayList<String>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
       return inflater.inflate(R.layout.fragment_report, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than MainActivity.
        mainActivity = context as MainActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: iniDataWeightChart must fill listKG and listDate before initChartNew
        // reads them, and iniData must sum the totals before initView shows them.
        iniDataHisroty()
        iniDataWeightChart()
        iniData()
        initView()
        initListener()
        iniDataHisroty()
        initChartNew()
        setupToolBar()
        // Registered with this fragment as lifecycle owner. After the ad closes it disables itself
        // before calling onBackPressed, so the dispatcher skips this callback and does the normal
        // back; the isEnabled check stops a second onAdClosed from triggering a second back.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                InterstitialUtils.getSharedInstance().showInterstitialAd(object : InterstitialUtils.AdCloseListener {
                    override fun onAdClosed() {
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (isEnabled) {
                                isEnabled = false
                                requireActivity().onBackPressed()
                            }
                        }, 200)
                    }

                }, mainActivity)
            }

        })
    }
    private fun setupToolBar() {
        // Makes this screen's toolbar the activity's action bar; the !! below relies on
        // setSupportActionBar having just set it.
        mainActivity.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        mainActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        mainActivity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle("")
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                InterstitialUtils.getSharedInstance().showInterstitialAd(object : InterstitialUtils.AdCloseListener {
                    override fun onAdClosed() {
                        // Leaves directly: back would reach this screen's callback and show the ad again.
                        Handler(Looper.getMainLooper()).postDelayed({
                            mFragmentNavigation.back()
                        }, 200)
                    }

                }, mainActivity)
            }

        })
    }
    /**
     * Builds a new HIOptions on every call and assigns it to the view, so calling it again after
     * the lists change replaces the old chart setup. Point i plots listKG[i] above the category
     * listDate[i]; two saved weights such as 60.5 and 59.8 give two points joined by one spline.
     */
    private fun initChartNew() {
        // Replaces any plugin list with one that holds only "accessibility".
        requireView().findViewById<HIChartView>(R.id.spline).plugins = ArrayList()
        requireView().findViewById<HIChartView>(R.id.spline).plugins.add("accessibility")
        val options = HIOptions()
        val chart = HIChart()
        chart.type = "spline"
        options.chart = chart

        val legend = HILegend()
        legend.symbolWidth = 40
        options.legend = legend

        val title = HITitle()
        title.text = ""
        options.title = title

        val subTitle = HISubtitle()
        subTitle.text ="Click on point to see Weight/Date"
        options.subtitle = subTitle

        val yaxis = HIYAxis()
        yaxis.title = HITitle()
        yaxis.title.text = "KG"
        options.yAxis = ArrayList(Collections.singletonList(yaxis))

        val xaxis = HIXAxis()
        xaxis.title = HITitle()
        xaxis.categories = listDate
        options.xAxis = ArrayList(Collections.singletonList(xaxis))

        val tooltip = HITooltip()
        tooltip.split = true
        options.tooltip = tooltip

        val plotOptions = HIPlotOptions()
        // The point events object is attached with no handlers set; the "pointer" cursor only
        // changes how points look on hover.
        plotOptions.series =  HISeries()
        plotOptions.series.point = HIPoint()
        plotOptions.series.point.events = HIEvents()
        plotOptions.series.cursor ="pointer"
        options.plotOptions = plotOptions

        val spline = HISpline()
        spline.name ="KG/Date"
        spline.data = listKG
        options.series = ArrayList(Arrays.asList(spline))
        requireView().findViewById<HIChartView>(R.id.spline).options = options
    }
    /**
     * Puts the current month and year in the header; Calendar.MONTH is zero-based, so January (0)
     * is shown as "1".
     */
    private fun iniDataHisroty() {
        requireView().findViewById<TextView>(R.id.main_YYMM_Tv).text =(Calendar.getInstance().get(Calendar.MONTH)+1).toString() + "-" + Calendar.getInstance().get(Calendar.YEAR).toString()
        requireView().findViewById<ExpCalendarView>(R.id.calendar_exp).setOnDateClickListener(OnExpDateClickListener())
            .setOnMonthScrollListener(object : OnMonthScrollListener() {
                override fun onMonthScroll(positionOffset: Float) {

                }

                // Writes month and year exactly as the calendar hands them over, in the same
                // "month-year" shape as the initial header.
                override fun onMonthChange(year: Int, month: Int) {
                    requireView().findViewById<TextView>(R.id.main_YYMM_Tv).text =String.format("%d-%d",  month, year)
                }
            })
        requireView().findViewById<ExpCalendarView>(R.id.calendar_exp).setOnDateClickListener( object: OnDateClickListener() {
            override fun onDateClick(view: View, date: DateData) {

            }
        } )
        // imageInit starts the calendar shrunk to week view, which is why ifExpand starts as true.
        imageInit()
    }
    private fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.frameHistory).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.btnAddWeight).setOnClickListener(this)
    }

    /**
     * Reads the seven-day list for listDateHistory, then sums kcal and minutes over every stored
     * day and marks each day on the calendar.
     */
    private fun iniData() {
        listDateHistory = Util.get7DayAfter()
        listDataReport = DataLocal.getDataTotalDay(context!!)

        for (data in listDataReport) {
            totalKcal += data.kcal
            totalMinutes  += data.minutes
            // Parses date by position: day in characters 0-1, month in 3-4, year in 6-9, with
            // single separators between them. A shorter string throws
            // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
            val month = data.date.substring(3, 5)
            val year = data.date.substring(6, 10)
            val day = data.date.substring(0, 2)
            requireView().findViewById<ExpCalendarView>(R.id.calendar_exp).markDate(year.toInt(), month.toInt(), day.toInt())
        }
    }

    /**
     * Clears the three lists before refilling them, since run calls this again after a save and
     * would otherwise duplicate every point.
     */
    private fun iniDataWeightChart() {
        if(!listWeight.isEmpty()){
            listWeight.clear()
        }
        if(!listDate.isEmpty()){
            listDate.clear()
        }
        if(!listKG.isEmpty()){
            listKG.clear()
        }
        listWeight.addAll(DataLocal.getDataWeight(context!!))
        Log.e("appdev", "iniData: "+listWeight.size )
        if(! listWeight.isEmpty()){
            for (data in listWeight) {
                listKG.add(data.weight)
                listDate.add(data.dateString)
            }
        }
    }

    private fun initView() {
        if (!listDataReport.isEmpty()) {
            // The workout count is taken from the last stored entry's countWorkouts, not summed
            // like kcal and minutes.
            requireView().findViewById<TextView>(R.id.tvTotalWorkday).text =listDataReport[listDataReport.size-1].countWorkouts.toString()
            requireView().findViewById<TextView>(R.id.tvTotalMinutes).text = CommonFuntions.hmsTimeFormatter(totalMinutes)
            requireView().findViewById<TextView>(R.id.tvTotalKcal).text =totalKcal.toString()
        }
        requireView().findViewById<RelativeLayout>(R.id.btnHistory).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mFragmentNavigation.addFragment(HistoryFragment())
            }

        })

    }
    override fun onItemViewClickListener(position: Int, list: MutableList<*>) {
    }

    /**
     * Only btnAddWeight has an action here; v!! throws if a null view is passed.
     */
    override fun onClick(v: View?) {
        if(v!!.id == R.id.btnAddWeight){
            customAlertDialog()
        }
    }

    /**
     * True means the next tap on the arrow expands the calendar to month view; false means it
     * shrinks it back.
     */
    private var ifExpand = true
    private fun imageInit() {
        // CellConfig fields are static, so these settings reach every ExpCalendarView in the
        // process, not just this one.
        CellConfig.Month2WeekPos = CellConfig.middlePosition
        CellConfig.ifMonth = false
        requireView().findViewById<ImageView>(R.id.main_expandIV).setImageResource(R.mipmap.icon_arrow_down)
        requireView().findViewById<ExpCalendarView>(R.id.calendar_exp).shrink()
        requireView().findViewById<ImageView>(R.id.main_expandIV).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Worked cycle: the first tap expands to month view, turns the arrow up and
                    // sets the container to 1000 px; the next tap shrinks to week view, turns it
                    // down and sets 200 px.
                    if (!ifExpand) {
                        CellConfig.Month2WeekPos = CellConfig.middlePosition
                        CellConfig.ifMonth = false
                        requireView().findViewById<ImageView>(R.id.main_expandIV).setImageResource(R.mipmap.icon_arrow_down)
                        requireView().findViewById<ExpCalendarView>(R.id.calendar_exp).shrink()
                        setExpandHistory(200)
                    } else {
                        CellConfig.Week2MonthPos = CellConfig.middlePosition
                        CellConfig.ifMonth = true
                        requireView().findViewById<ImageView>(R.id.main_expandIV).setImageResource(R.mipmap.icon_arrow_up)
                        requireView().findViewById<ExpCalendarView>(R.id.calendar_exp).expand()
                        setExpandHistory(1000)
                    }
                    ifExpand = !ifExpand
                }

        })
    }

    /**
     * height is in raw pixels, not dp. New LinearLayout.LayoutParams replace the old ones, so
     * relativeLayoutManager is expected to sit inside a LinearLayout.
     */
    private fun setExpandHistory(height:Int) {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            height
        )
        requireView().findViewById<RelativeLayout>(R.id.relativeLayoutManager).layoutParams =params
    }
    fun customAlertDialog() {
        // Passes this fragment to the dialog as its RunUi and shows it on the activity's fragment
        // manager under the tag "addDialog".
        val dialog = AddWeightDialog(this)
        dialog.show(mainActivity.supportFragmentManager, "addDialog")
    }

    override fun run(vararg params: Any?) {
        // Reading params[0] throws ArrayIndexOutOfBoundsException if run is called with no
        // arguments; any other first value is ignored.
        if(params[0] is String && params[0]!!.equals("save_weight")){
            Toast.makeText(mainActivity, "Add Weight success", Toast.LENGTH_SHORT).show()
            // Refreshes in order: refill the lists, rebuild the options from them, then reload the
            // chart view so it draws the new point.
            iniDataWeightChart()
            initChartNew()
            requireView().findViewById<HIChartView>(R.id.spline).reload()
        }
    }

}
