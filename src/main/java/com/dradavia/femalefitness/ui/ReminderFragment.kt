/*
 * Shows the stored reminders newest first and lets the user add one from a time picker or switch
 * one on or off, keeping stored data and alarms in step. initDataReminder fills the display list
 * before initListReminder gives it to the adapter. Each add changes and saves the stored list from
 * DataLocal, then rebuilds the display list from it and pushes it to the adapter. Alarms are set
 * through Utils.setAlarm under each reminder's position in the stored oldest-first list, so any
 * shift in positions needs those alarms set again. Back presses show an interstitial ad before
 * leaving.
 */
package com.dradavia.femalefitness.ui

import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TimePicker
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duongnk.library.adapter.BaseAdapter
import com.android.duongnk.library.adapter.ItemViewClickListener
import com.dradavia.femalefitness.R
import com.dradavia.femalefitness.ads.InterstitialUtils
import com.dradavia.femalefitness.base.BaseFragment
import com.dradavia.femalefitness.data.DataLocal
import com.dradavia.femalefitness.data.model.DataReminder
import com.dradavia.femalefitness.service.Utils
import com.dradavia.femalefitness.ui.view_holder.ReminderViewHolder
import com.dradavia.femalefitness.util.FocusReminder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ReminderFragment : BaseFragment(), ItemViewClickListener, View.OnClickListener,
    FocusReminder {
    /**
     * Reversed display copy of the stored reminders. It is cleared and refilled in place, never
     * replaced, so the same instance goes to the adapter and to updateData.
     */
    private var listDataReminder = ArrayList<DataReminder>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_remider, container, false)
    }

    lateinit var mainActivity: MainActivity
    lateinit var reminderAdapter: BaseAdapter
    lateinit var reminderViewHolder: ReminderViewHolder
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not MainActivity. Every DataLocal, Utils and
        // toolbar call here uses this reference.
        mainActivity = context as MainActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data is loaded before the list is built so the adapter starts with the stored reminders.
        // The remaining steps need the view returned by onCreateView.
        initDataReminder()
        initListReminder()
        setupToolBar()
        listener()
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    InterstitialUtils.getSharedInstance().showInterstitialAd(object :
                        InterstitialUtils.AdCloseListener {
                        override fun onAdClosed() {
                            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                                override fun run() {
                                    // Disabling the callback before calling onBackPressed lets the
                                    // press reach the next handler instead of this one, which
                                    // would show the ad again. The check also makes any repeat run
                                    // of this Runnable do nothing.
                                    if (isEnabled) {
                                        isEnabled = false
                                        requireActivity().onBackPressed()
                                    }
                                }
                            }, 200)
                        }
                    }, mainActivity)
                }
            })
    }

    private fun initDataReminder() {
        if (listDataReminder.isNotEmpty()) {
            listDataReminder.clear()
        }
        // An empty list leaves the screen empty.
        val dataReminder = DataLocal.getDataReminder(mainActivity)
        // Newest reminders are shown first.
        for (i in dataReminder.size - 1 downTo 0) {
            listDataReminder.add(dataReminder[i])
        }
    }

    private fun listener() {
        requireView().findViewById<ImageView>(R.id.btnAddReminder).setOnClickListener(this)
    }

    private fun setupToolBar() {
        mainActivity.setSupportActionBar(requireView().findViewById(R.id.toolbar_reminder))
        mainActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        mainActivity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        requireView().findViewById<Toolbar>(R.id.toolbar_reminder).title = ""
        requireView().findViewById<Toolbar>(R.id.toolbar_reminder)
            .setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                        override fun run() {
                            mainActivity.onBackPressed()
                        }
                    }, 200)
                }
            })
    }

    private fun initListReminder() {
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerviewReminder).layoutManager =
            layoutManager
        reminderViewHolder =
            ReminderViewHolder(activity!!.window.decorView, this, this)
        reminderAdapter = BaseAdapter(
            listDataReminder,
            context!!,
            R.layout.item_remider,
            reminderViewHolder
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerviewReminder).adapter =
            reminderAdapter
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btnAddReminder -> {
                val mcurrentTime = Calendar.getInstance()
                val mTimeHour = mcurrentTime[Calendar.HOUR_OF_DAY]
                val mTimeMinute = mcurrentTime[Calendar.MINUTE]
                // The picker opens at the current hour and minute, and false selects the 12-hour
                // picker.
                val mTimePicker = TimePickerDialog(
                    mainActivity,
                    object : TimePickerDialog.OnTimeSetListener {
                        override fun onTimeSet(
                            view: TimePicker?,
                            hour: Int,
                            minute: Int
                        ) {
                            // The Calendar keeps today's date, so the trigger is the chosen time
                            // on the current day, which may already be past.
                            mcurrentTime[Calendar.HOUR_OF_DAY] = hour
                            mcurrentTime[Calendar.MINUTE] = minute
                            mcurrentTime[Calendar.SECOND] = 0
                            val am_pm: String = if (hour < 12) "am" else "pm"
                            // The hour stays 0-23 while the suffix is added. 7:05 gives "07:05 am"
                            // and 19:05 gives "19:05 pm".
                            val timeString = String.format("%02d:%02d %s", hour, minute, am_pm)
                            val sdf = SimpleDateFormat(
                                "dd-MM-yyyy HH:mm:ss", Locale.getDefault()
                            )
                            // Formatting to whole seconds and parsing back drops the milliseconds
                            // that Calendar.getInstance kept: 07:30:00.417 becomes 07:30:00.000.
                            // Picking the same time again on the same day therefore yields the
                            // same timeTrigger, so the duplicate check in addReminderDB can match
                            // it.
                            val mTime = sdf.format(mcurrentTime.time)
                            val c = sdf.parse(mTime)
                            addReminderDB(c!!.time, timeString)
                        }
                    },
                    mTimeHour, mTimeMinute, false
                )
                mTimePicker.show()
            }
        }
    }

    private fun addReminderDB(mSetTime: Long, timeString: String) {
        var isCreated = true
        // A new reminder starts switched on, with an empty last field.
        val dataRemindReQuest = DataReminder(mSetTime, timeString, true, "")
        // This local list shadows the field. It is the stored oldest-first list, whose positions
        // are the alarm indexes. this.listDataReminder further down is the reversed display list.
        val listDataReminder = DataLocal.getDataReminder(mainActivity)
        var index = 0
        // A reminder equal to the new one is taken out and re-added at the end, so duplicates are
        // never stored. Its alarm and those of the reminders after its old place are set again
        // under their new positions.
        for (dataReminder in listDataReminder) {
            if (dataReminder == dataRemindReQuest) {
                listDataReminder.removeAt(index)
                isCreated = false
                break
            }
            index++
        }
        // After the loop, index is the old position of the removed entry, or the list size if
        // nothing matched.
        listDataReminder.add(dataRemindReQuest)
        DataLocal.saveDataReminder(listDataReminder, mainActivity)
        initDataReminder()
        reminderAdapter.updateData(this.listDataReminder)
        if (isCreated) {
            val pref =
                mainActivity.getSharedPreferences("MyPref", AppCompatActivity.MODE_PRIVATE)
            if (pref != null) {
                // The new reminder is last in the stored list, so its alarm index is size - 1.
                // With two reminders already stored, it gets index 2.
                Utils.setAlarm(
                    mainActivity,
                    dataRemindReQuest.timeTrigger,
                    listDataReminder.size - 1
                )
                Toast.makeText(mainActivity, "Alarm has been set!", Toast.LENGTH_LONG).show()
            }
        } else {
            // Example: stored [A, B, C] and B picked again gives [A, C, B] with index 1. C is then
            // set under 1 and B under 2, and a reminder that is off gets time 0.
            for (i in index until listDataReminder.size) {
                Utils.setAlarm(mainActivity, if (listDataReminder[i].isOn) listDataReminder[i].timeTrigger else 0, i)
            }
        }
    }

    override fun onItemViewClickListener(position: Int, list: List<*>) {

    }

    override fun onItemViewClickListener(
        position: Int,
        list: List<*>,
        checked: Boolean,
        dataReminder: DataReminder
    ) {
        val beans = DataLocal.getDataReminder(mainActivity)
        var i = 0
        // Entries are matched by timeTrigger in the stored list, not by the adapter position,
        // because the display list is reversed. Every entry with that trigger is updated, and i is
        // its stored position, the same index addReminderDB uses for its alarm.
        for (dataLocal in beans) {
            if (dataLocal.timeTrigger == dataReminder.timeTrigger) {
                dataLocal.isOn = checked
                if (checked) {
                    Utils.setAlarm(mainActivity, dataReminder.timeTrigger, i)
                } else {
                    Utils.setAlarm(mainActivity, 0, i)
                }
            }
            i++
        }
        // The list is saved after the loop so isOn persists. The display list is not reloaded
        // here.
        DataLocal.saveDataReminder(beans, mainActivity)
    }

}
