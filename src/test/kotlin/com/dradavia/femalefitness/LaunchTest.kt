/*
 * Checks the first start: the dashboard lists the three plans, its background image loads, one
 * daily repeating alarm is set and its time stored, and the first-launch flag is saved.
 */
package com.dradavia.femalefitness

import android.app.AlarmManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.dradavia.femalefitness.data.DataLocal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LaunchTest : AppTest() {

    @Test
    fun firstLaunchShowsThePlansAndSetsTheDailyReminderOnce() {
        launch()
        assertEquals(listOf("Flat Belly", "Firm ABS", "ABS Tear"), texts(screen().requireView()))
        waitFor { find<ImageView>(R.id.img_bg).drawable is BitmapDrawable }

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarms = shadowOf(alarmManager)
        assertEquals(1, alarms.scheduledAlarms.size)
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.scheduledAlarms[0].intervalMs)
        assertEquals(1629545400000, context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getLong("timeInMilli", 0))
        assertEquals(1, DataLocal.getFirstInApp(context))

        // The alarm is cancelled before relaunching, so a count of zero afterwards shows that the
        // second start does not schedule it again.
        alarmManager.cancel(alarms.scheduledAlarms[0].operation)
        controller.pause().stop().destroy()
        launch()
        assertEquals(0, alarms.scheduledAlarms.size)
    }
}
