/*
 * Shows one training plan as a horizontal strip of days and, below it, the exercise list for the
 * chosen day, read from a local database through SelectDataSql. onViewCreated takes the query,
 * level and title from the arguments (copying them into DataLocal) or restores them from
 * DataLocal, then opens the database, fills the day adapter and loads the day stored in
 * preferences. readDataTodo parses one day's exercise JSON into arrJsonTodo, looks up arrInfo for
 * each entry and rebuilds the exercise list. Those lists are handed to the single-exercise and
 * auto-play fragments, and a back press first shows an interstitial ad.
 */
package com.dradavia.femalefitness.ui

import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradavia.femalefitness.R
import com.dradavia.femalefitness.base.BaseFragment
import com.dradavia.femalefitness.base.view.CustomTextAz
import com.dradavia.femalefitness.ads.InterstitialUtils
import com.dradavia.femalefitness.data.DataLocal
import com.dradavia.femalefitness.data.model.InfoItemDay
import com.dradavia.femalefitness.data.model.ItemDate
import com.dradavia.femalefitness.data.model.JsonModel
import com.dradavia.femalefitness.selectdatabase.Databasehelper
import com.dradavia.femalefitness.selectdatabase.SelectDataSql
import com.dradavia.femalefitness.sharedpreference.PreferencesHelper
import com.dradavia.femalefitness.ui.adapter.DayListHoziroltoAdapter
import com.dradavia.femalefitness.ui.adapter.TodoAdapter
import com.dradavia.femalefitness.util.Constans

import java.util.ArrayList

import org.json.JSONArray

class ControlFlatFragment : BaseFragment(),
    DayListHoziroltoAdapter.OnclickListenerDay, TodoAdapter.OnclickFlat, View.OnClickListener,
    DayListHoziroltoAdapter.OnLoadingSuccess {
    /**
     * The load callback from the day adapter is accepted but does nothing here.
     */
    override fun loadSuccess(positionTrue: Int) { }

    /**
     * arrJsonTodo and arrInfo are index-aligned: arrInfo[i] is the database info for the action in
     * arrJsonTodo[i], so both must be rebuilt together.
     */
    private val arrJsonTodo = ArrayList<JsonModel>()
    private val arrInfo = ArrayList<InfoItemDay>()
    /**
     * Holds one ItemDate per day of the plan; it is null until requetOpenDataBaseAndGetDay runs.
     */
    private var arrSelectDay: ArrayList<ItemDate>? = null
    private var listener: FragmentAListener? = null
    var level: Int = 0
    lateinit var title: String
    var i = 1
    lateinit var homeActivity: MainActivity

    companion object {
        fun newInstance() : ControlFlatFragment {
            return ControlFlatFragment()
        }

        /**
         * Sends the back press to the host activity, so the dispatcher callback below runs as
         * well.
         */
        fun onBackPressed(controlFlatFragment: ControlFlatFragment) {
            controlFlatFragment.activity?.onBackPressed()
        }
    }

    /**
     * The MainActivity cast comes first, so a different host fails with a ClassCastException
     * before the FragmentAListener check is reached.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        homeActivity = activity as MainActivity
        if (context !is FragmentAListener) {
            throw RuntimeException("$context must implement FragmentAListener")
        }
        listener = context as FragmentAListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.control_flat_fragment, container, false)
    }
    var checkstrart = 0
    /**
     * Index of the day whose exercises are currently shown; it is also the starting day passed to
     * auto-play.
     */
    var pos = 0
    /**
     * Number of rows in the current exercise list, copied from the adapter after each rebuild.
     */
    var coutlisst = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Values from the arguments are copied into DataLocal so a later creation without
        // arguments can restore them; a missing string becomes the text "null" through toString().
        if (arguments != null) {
            selectDBWithByLevel = requireArguments().getString(Constans.KEYREUQETDATA).toString()
            level = requireArguments().getInt(Constans.LEVEL)
            title = requireArguments().getString(Constans.TITLE).toString()
            setConfigLocal()
        } else {
            title = DataLocal.title
            level = DataLocal.level
            selectDBWithByLevel = DataLocal.pathQueryDB
        }

        // Order matters: the database query must fill arrSelectDay before initRecycleviewDay
        // dereferences it with !! and before genLeverCacheToDoBefor reads a day from it.
        requireView().findViewById<CustomTextAz>(R.id.txt_title_exercise).text = title
        initView()
        setBanner()
        requetOpenDataBaseAndGetDay()
        initRecycleviewDay()
        genLeverCacheToDoBefor()

        // Once the ad closes, waits 200 ms, then disables itself before calling onBackPressed, so
        // the second back press goes past this callback instead of showing another ad; the
        // isEnabled check stops a repeat close from navigating twice.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                InterstitialUtils.getSharedInstance().showInterstitialAd(object : InterstitialUtils.AdCloseListener{
                    override fun onAdClosed() {
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (isEnabled) {
                                isEnabled = false
                                requireActivity().onBackPressed()
                            }
                        }, 200L)
                    }
                }, homeActivity)
            }
        }
        // Registered with this fragment as the lifecycle owner, so the dispatcher drops the
        // callback when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    private fun setConfigLocal() {
        DataLocal.pathQueryDB = selectDBWithByLevel
        DataLocal.level= level
        DataLocal.title= title
    }

    /**
     * Chooses the day to open and the unlock limit. For example, with level 2 and a cache of
     * "lever25", the prefix is "lever2" and the index 5 gives pos 6; an index of 27 or more is
     * kept as it is rather than incremented.
     */
    fun genLeverCacheToDoBefor() {
        // The cache holds "lever<level>" followed by the index of the last finished day
        val checkstrtTextCache =
            PreferencesHelper.getInstance(context).getString("cache_$level")
        val checkTextCheck = if (checkstrtTextCache.length > 0) {
            checkstrtTextCache.substring(0, 6)
        } else {
            ""
        }
        if (checkstrtTextCache.length > 0 && checkTextCheck.endsWith("lever$level")) {
            val items = checkstrtTextCache.removeRange(0, 6)
            val pos = items.toString().toIntOrNull() ?: 0
            if (pos < 27) {
                this.pos = pos + 1
            } else {
                this.pos = pos
            }
            Log.e("fitlog", "vi tri cua bai tap la : " + this.pos)
            readDataTodo(this.pos)
            // This scrolls to the last finished day (the local pos), not to the next day that gets
            // loaded.
            requireView().findViewById<RecyclerView>(R.id.recyclerview_main_horizaoltol)
                .scrollToPosition(pos)
        } else {
            this.pos = 0
            readDataTodo(0)
        }
        requireView().findViewById<ProgressBar>(R.id.processDateDone).progress = this.pos
        requireView().findViewById<TextView>(R.id.txt_total_day_done).text = this.pos.toString() + " day"
        requireView().findViewById<ProgressBar>(R.id.processDateDone).progressTintList =
            ColorStateList.valueOf(Color.parseColor("#FF5722"))
        // The saved value is the highest day index that actionClickDay lets the user open.
        PreferencesHelper.getInstance(context).saveCheckStart(this.pos)
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.btn_start_aotu_main).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.btn_Report).setOnClickListener(this)
    }

    /**
     * Runs one lookup per exercise, keeping the same order as arrJsonTodo.
     */
    private fun readDataInfoOfTodo() {
        arrInfo.clear()
        for (i in arrJsonTodo.indices) {
            arrInfo.add(selectDataSql.getInfoAcces(arrJsonTodo[i].action_id))
        }
    }

    /**
     * The parameter shadows the checkstrart field. The day's exercise text is a JSON array of
     * objects with integer "actionId" and "time" keys, and it replaces the previous list.
     */
    private fun readDataTodo(checkstrart: Int) {
        arrJsonTodo.clear()
        if (arrSelectDay == null) {
            arrSelectDay = ArrayList()
        }
        val jsonStr = arrSelectDay?.get(checkstrart)?.exercise
        val jsonArr = JSONArray(jsonStr)
        for (i in 0 until jsonArr.length()) {
            val itemObject = jsonArr.getJSONObject(i)
            val itemId = itemObject.getInt("actionId")
            val time = itemObject.getInt("time")
            val items = JsonModel(itemId, time)
            arrJsonTodo.add(items)
        }
        readDataInfoOfTodo()
        initRecycleviewTodo()
    }

    private fun initRecycleviewTodo() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerview_show_horizaoltol).layoutManager =
            layoutManager
        val adapter = TodoAdapter(arrJsonTodo, arrInfo, context!!, this)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_show_horizaoltol).adapter = adapter
        adapter.notifyDataSetChanged()
        coutlisst = adapter.itemCount
    }
    lateinit var selectDBWithByLevel: String
    private fun initRecycleviewDay() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.recyclerview_main_horizaoltol).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerview_main_horizaoltol)
            .isNestedScrollingEnabled = true
        requireView().findViewById<RecyclerView>(R.id.recyclerview_main_horizaoltol)
            .setHasFixedSize(true)

        // This fragment is passed twice, once as the day click listener and once as the load
        // listener, along with the level.
        daylistAdapter = DayListHoziroltoAdapter(arrSelectDay!!, context!!, this, level, this)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_main_horizaoltol).adapter = daylistAdapter
        daylistAdapter.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    private lateinit var daylistAdapter: DayListHoziroltoAdapter

    /**
     * createDataBase runs before openDataBase, and SelectDataSql is created only after both; its
     * query, selectDBWithByLevel, chooses which plan's days are loaded.
     */
    private fun requetOpenDataBaseAndGetDay() {
        arrSelectDay = null
        val databasehelper = Databasehelper(context)
        databasehelper.createDataBase()
        databasehelper.openDataBase()
        selectDataSql = SelectDataSql(context)
        arrSelectDay = selectDataSql.GetIdListAcces(selectDBWithByLevel)
    }
    private lateinit var selectDataSql: SelectDataSql
    /**
     * Only levels 1 to 3 swap the cover image; any other level keeps the image set in the layout.
     */
    private fun setBanner() {
        when (level) {
            1 -> {

                requireView().findViewById<ImageView>(R.id.img1).setImageResource(R.drawable.iap_cover_leg_women)

            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.img1).setImageResource(R.drawable.iap_cover_cardio_women)

            }
            3 -> {
                requireView().findViewById<ImageView>(R.id.img1).setImageResource(R.drawable.iap_cover_butt_women)
            }
        }
    }

    override fun onclickDay(position: Int) {
        actionClickDay(position)
    }

    /**
     * Days up to the stored checkStart are open. With checkStart 3, tapping day 2 loads it and
     * makes it the current pos, while tapping day 5 only shows the start dialog.
     */
    fun actionClickDay(position: Int) {
        val checkstrart = PreferencesHelper.getInstance(context).checkStart
        if (position <= checkstrart) {
            pos = position
            readDataTodo(position)
        } else {
            showDialogLestStart(position)
        }
    }

    /**
     * Adds the detail screen over frameHome rather than replacing, so this fragment stays
     * underneath, and passes the current lists along with the tapped row.
     */
    override fun onclickFlat(position: Int) {
        val itentflat = OneExerciseFragment()
        val bundl = Bundle()
        bundl.putSerializable("arrItemDate", arrJsonTodo)
        bundl.putSerializable("arrDataAccesDate", arrSelectDay)
        bundl.putSerializable("arrInfo", arrInfo)
        bundl.putInt("posison", position)
        bundl.putInt("coutlisst", coutlisst)
        itentflat.arguments = bundl
        homeActivity.supportFragmentManager.beginTransaction()
            .add(R.id.frameHome, itentflat)
            .addToBackStack("").commit()
    }

    /**
     * Report opens MenuFragment through the base navigation, and the start button opens auto-play.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_Report -> {
                mFragmentNavigation.addFragment(MenuFragment())
            }
            R.id.btn_start_aotu_main -> intnetAutoPlatFlat()
        }
    }

    /**
     * Auto-play receives the same lists as the detail screen, plus the current day index and the
     * level.
     */
    fun intnetAutoPlatFlat() {
        val itentflat = PlayAutoFlatFragment()
        val bundl = Bundle()
        bundl.putSerializable("arrItemDate", arrJsonTodo)
        bundl.putSerializable("arrDataAccesDate", arrSelectDay)
        bundl.putSerializable("arrInfo", arrInfo)
        bundl.putInt("posisonIten", pos)
        bundl.putInt("coutlisst", coutlisst)
        bundl.putInt(Constans.LEVEL, level)
        itentflat.arguments = bundl
        homeActivity.supportFragmentManager.beginTransaction().add(R.id.frameHome, itentflat)
            .addToBackStack("").commit()
    }

    /**
     * The dialog text comes from the stored checkStart, not from the tapped day. For example, a
     * checkStart of 3 shows "Day 4 -Let's Start!". Tapping click_dialog dismisses it.
     */
    private fun showDialogLestStart(posison: Int) {
        val dialog = Dialog(context!!)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_click_day)
        val txtDialog = dialog.findViewById<TextView>(R.id.txt_dialog)
        txtDialog.text = "Day " + (PreferencesHelper.getInstance(context).checkStart + 1) + " -Let's Start!"
        dialog.findViewById<RelativeLayout>(R.id.click_dialog).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
    /**
     * onAttach throws unless the host context implements this.
     */
    interface FragmentAListener {
        fun onInputASent(input: CharSequence)
    }

    /**
     * Pops the top entry of the activity's fragment back stack.
     */
    fun close() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Logs the host activity's class name each time the fragment resumes.
        Log.e("fitlog", "onResume: " + activity?.localClassName)
    }

}
