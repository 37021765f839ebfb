/*
 * Robolectric tests of the reminder screen, reached from plan to report to reminders: each picked
 * time becomes a listed reminder with a daily repeating alarm, and each row's switch cancels or
 * re-sets that alarm. The tests read scheduled alarms from the AlarmManager shadow and stored
 * reminders from DataLocal, so one count checks both the schedule and the saved list. One alarm is
 * already scheduled at launch, which is why the counts start at one, and firing that alarm posts
 * the reminder notification.
 */
package com.dradavia.femalefitness

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.dradavia.femalefitness.data.DataLocal
import com.dradavia.femalefitness.ui.MainActivity
import com.dradavia.femalefitness.ui.ReminderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

class ReminderTest : AppTest() {
    /**
     * A getter, so each use reads the shadow's current list; a stored copy would miss alarms added
     * or cancelled later.
     */
    private val alarms get() = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms

    private fun pickTime(hour: Int, minute: Int) {
        tap(R.id.btnAddReminder)
        // Relies on the tap having opened a TimePickerDialog as the latest dialog; clicking OK is
        // what saves the reminder.
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(hour, minute)
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun shownTimes(): List<String> {
        val list = find<RecyclerView>(R.id.recyclerviewReminder)
        // Takes the first TextView of each row, the time label, in adapter order.
        return (0 until list.adapter!!.itemCount).map { texts(row(R.id.recyclerviewReminder, it))[0] }
    }

    /**
     * Gives today's date at the given time with seconds and milliseconds zeroed, which the
     * assertions expect to match the scheduled trigger even when that time has already passed
     * today.
     */
    private fun todayAt(hour: Int, minute: Int) = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Test
    fun remindersAreAddedOnceEachAndTheirSwitchSetsOrCancelsTheAlarm() {
        openPlan(R.id.btn_basic)
        tap(R.id.btn_Report)
        tap(R.id.btnReminder)
        assertTrue(screen() is ReminderFragment)
        assertEquals(1, alarms.size)

        pickTime(7, 30)
        assertEquals("Alarm has been set!", ShadowToast.getTextOfLatestToast())
        assertEquals(2, alarms.size)
        assertEquals(todayAt(7, 30), alarms.last().triggerAtMs)
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.last().intervalMs)
        pickTime(18, 5)
        // Hours stay in 24-hour form with an am/pm suffix, so 18:05 shows as "18:05 pm"; the later
        // addition is listed first.
        assertEquals(listOf("18:05 pm", "07:30 am"), shownTimes())
        assertEquals(3, alarms.size)

        // Adding a time that is already listed changes nothing: no row, no stored entry, no alarm
        // and no toast, as the toast count stays at two.
        pickTime(18, 5)
        assertEquals(listOf("18:05 pm", "07:30 am"), shownTimes())
        assertEquals(2, DataLocal.getDataReminder(context).size)
        assertEquals(3, alarms.size)
        assertEquals(2, ShadowToast.shownToastCount())

        // Row 1 is 07:30, since the list shows the newest first.
        val switch = row(R.id.recyclerviewReminder, 1).findViewById<SwitchCompat>(R.id.switchReminder)
        assertTrue(switch.isChecked)
        switch.performClick()
        assertEquals(2, alarms.size)
        assertTrue(alarms.none { it.triggerAtMs == todayAt(7, 30) })
        // Storage keeps the oldest first, the reverse of the list, so 07:30 is index 0 here.
        assertEquals(listOf(false, true), DataLocal.getDataReminder(context).map { it.isOn })
        switch.performClick()
        assertEquals(3, alarms.size)
        assertEquals(listOf(true, true), DataLocal.getDataReminder(context).map { it.isOn })
    }

    @Test
    fun reAddingAReminderOrRedrawingTheListKeepsEachAlarmWithItsReminder() {
        openPlan(R.id.btn_basic)
        tap(R.id.btn_Report)
        tap(R.id.btnReminder)
        pickTime(7, 0)
        pickTime(8, 0)
        // Re-adding 07:00 moves it back to the top instead of adding a second row or alarm.
        pickTime(7, 0)
        assertEquals(listOf("07:00 am", "08:00 am"), shownTimes())
        row(R.id.recyclerviewReminder, 1).findViewById<SwitchCompat>(R.id.switchReminder).performClick()
        // Switching 08:00 off leaves only the launch alarm, whose trigger is the fixed constant,
        // and a single 07:00 alarm.
        assertEquals(listOf(1629545400000, todayAt(7, 0)), alarms.map { it.triggerAtMs }.sorted())

        pickTime(9, 0)
        assertEquals(listOf("09:00 am", "07:00 am", "08:00 am"), shownTimes())
        assertEquals(listOf(false, true, true), DataLocal.getDataReminder(context).map { it.isOn })
        // Adding 09:00 redraws the list, but 08:00 stays off and its alarm is not set again.
        assertEquals(listOf(1629545400000, todayAt(7, 0), todayAt(9, 0)), alarms.map { it.triggerAtMs }.sorted())
    }

    @Test
    fun theAlarmPostsTheReminderWhichOpensTheApp() {
        launch()
        // Fires the alarm scheduled at launch, the only one present.
        alarms[0].operation!!.send()
        idle()
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notifications.size)
        val notification = notifications[0]
        assertEquals("Coach is waiting for you in practice today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("AlarmId", notification.channelId)
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
