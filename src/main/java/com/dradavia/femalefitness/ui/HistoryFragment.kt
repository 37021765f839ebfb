/*
 * Shows stored per-day records in two ways: as a horizontal list, and as marked dates on an
 * expandable month calendar. It also puts an interstitial ad in front of leaving the screen.
 * onViewCreated loads the records first, then builds the list, then sets up the calendar and
 * toolbar, because the list and the marks both read the loaded records. Back presses from the
 * system button and from the toolbar arrow both reach one callback. That callback shows the ad
 * and, once the ad closes, switches itself off and repeats the back press on the hosting
 * MainActivity.
 */
package com.dradavia.femalefitness.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.duongnk.library.adapter.BaseAdapter
import com.android.duongnk.library.adapter.ItemViewClickListener
import com.dradavia.femalefitness.R
import com.dradavia.femalefitness.ads.InterstitialUtils
import com.dradavia.femalefitness.data.DataLocal
import com.dradavia.femalefitness.data.model.DataADay
import com.dradavia.femalefitness.ui.view_holder.HistoryViewHolder

import java.util.ArrayList
import java.util.Calendar

import sun.bob.mcalendarview.CellConfig
import sun.bob.mcalendarview.listeners.OnDateClickListener
import sun.bob.mcalendarview.listeners.OnExpDateClickListener
import sun.bob.mcalendarview.listeners.OnMonthScrollListener
import sun.bob.mcalendarview.views.ExpCalendarView
import sun.bob.mcalendarview.vo.DateData

class HistoryFragment : Fragment(), ItemViewClickListener {
    /**
     * Starts empty and is replaced, not filled, by iniData; the adapter and the calendar marks
     * both read whichever list object is here when they are built.
     */
    private var listDataReport: MutableList<DataADay> = ArrayList()
    private lateinit var mainActivity: MainActivity
    lateinit var historyAdapter: BaseAdapter
    lateinit var historyViewHolder: HistoryViewHolder

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_history, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be MainActivity or this cast throws; the reference is used for the action
        // bar and as the ad's host.
        mainActivity = context as MainActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: iniView hands the current list object to the adapter and imageInit marks
        // dates from it, so running either earlier would leave it with the empty starting list.
        iniData()
        iniView()
        imageInit()
        setupToolBar()

        // Enable OnBackPressedCallback for navigation and show interstitial ad
        val callback = object : OnBackPressedCallback(true) { // true: enabled by default
            override fun handleOnBackPressed() {
                // Show interstitial ad before navigating back
                InterstitialUtils.getSharedInstance().showInterstitialAd(object : InterstitialUtils.AdCloseListener {
                    override fun onAdClosed() {
                        // The isEnabled check stops a second close notification from repeating the
                        // back press once the callback has already switched itself off.
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (isEnabled) {
                                isEnabled = false  // Disable so the back press reaches the activity
                                // This goes through MainActivity.onBackPressed, so the DialogPause
                                // countdown is cleared on this path as well.
                                requireActivity().onBackPressed()  // Trigger default back behavior
                            }
                        }, 200)
                    }
                }, mainActivity) // Show ad before going back
            }
        }
        // Registered with the fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is dropped when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    private fun setupToolBar() {
        // Installing the layout's toolbar as the action bar is what makes the supportActionBar!!
        // calls below non-null.
        mainActivity.setSupportActionBar(requireView().findViewById(R.id.toolbar_history))
        mainActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        mainActivity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        requireView().findViewById<Toolbar>(R.id.toolbar_history).title = ""
        // The arrow calls MainActivity.onBackPressed, whose super call hands the press to the back
        // dispatcher, so the ad callback handles it the same way as the system back button.
        requireView().findViewById<Toolbar>(R.id.toolbar_history).setNavigationOnClickListener {
            Handler(Looper.getMainLooper()).postDelayed({
                mainActivity.onBackPressed()
            }, 200)
        }
    }

    private fun iniView() {
        val manager: RecyclerView.LayoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerviewHistory).layoutManager =
            manager
        historyViewHolder = HistoryViewHolder(
            activity!!.window.decorView,
            this
        )
        // Binds each record in listDataReport to an item_history row through historyViewHolder,
        // laid out horizontally by the manager above.
        historyAdapter = BaseAdapter(
            listDataReport,
            context!!,
            R.layout.item_history,
            historyViewHolder
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerviewHistory).adapter = historyAdapter
    }

    private fun iniData() {
        // An empty list leaves the calendar unmarked.
        listDataReport = DataLocal.getDataTotalDay(context!!)
    }

    /**
     * Shows the current month as month-dash-year, adding one to Calendar.MONTH because it counts
     * from 0 (January is 0 and is shown as 1).
     */
    private fun imageInit() {
        (requireView().findViewById(R.id.main_YYMM_Tv2) as TextView).text =
            (Calendar.getInstance()[Calendar.MONTH] + 1).toString() + "-" + Calendar.getInstance()[Calendar.YEAR]
        (requireView().findViewById(R.id.calendar_exp2) as ExpCalendarView).setOnDateClickListener(
            OnExpDateClickListener()
        )
        (requireView().findViewById(R.id.calendar_exp2) as ExpCalendarView).setOnMonthScrollListener(
            object : OnMonthScrollListener() {
                // Rewrites the header in the same month-dash-year form whenever the calendar moves
                // to another month.
                override fun onMonthChange(year: Int, month: Int) {
                    (requireView().findViewById(R.id.main_YYMM_Tv2) as TextView).text =
                        String.format("%d-%d", month, year)
                }

                override fun onMonthScroll(positionOffset: Float) {

                }
            })
        (requireView().findViewById(R.id.calendar_exp2) as ExpCalendarView).setOnDateClickListener(
            object : OnDateClickListener() {
                override fun onDateClick(view: View, date: DateData) {

                }
            })
        // These are shared settings on CellConfig rather than on this view, and they are set
        // before expand() is called.
        CellConfig.Week2MonthPos = CellConfig.middlePosition
        CellConfig.ifMonth = true
        (requireView().findViewById(R.id.calendar_exp2) as ExpCalendarView).expand()
        setExpandHistory(1260)
        var month: String
        var year: String
        var day: String

        // Dates are stored as dd?MM?yyyy
        for (d in listDataReport) {
            // Characters 0-1 give the day, 3-4 the month and 6-9 the year, with positions 2 and 5
            // skipped as separators; a string shorter than 10 characters, or with non-digits at
            // those positions, makes substring or toInt throw.
            month = d.date.substring(3, 5)
            year = d.date.substring(6, 10)
            day = d.date.substring(0, 2)
            (requireView().findViewById(R.id.calendar_exp2) as ExpCalendarView).markDate(
                year.toInt(), month.toInt(), day.toInt()
            )
        }
    }

    /**
     * Gives relativeLayoutManager2 fresh LinearLayout params: full parent width and the given
     * height in raw pixels, not dp, so the same number covers a different share of the screen on
     * different densities; any margins or weight from the layout are dropped.
     */
    private fun setExpandHistory(height: Int) {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            height
        )

        val relativeLayout = requireView().findViewById<RelativeLayout>(R.id.relativeLayoutManager2)
        relativeLayout.layoutParams = params
    }

    /**
     * Required by ItemViewClickListener so that this fragment can be passed to HistoryViewHolder;
     * item clicks take no action here.
     */
    override fun onItemViewClickListener(position: Int, list: MutableList<*>) {
    }
}
