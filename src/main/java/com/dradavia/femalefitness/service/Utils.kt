package com.dradavia.femalefitness.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log

object Utils {
    /**
     * Sets a repeating alarm which goes off every day at the specified time
     */
    fun setAlarm(context: Context, timeOfAlarm: Long, index: Int) {
        val alarmReceiver = Intent(context, NotificationReceiver::class.java)
        // The index alone is the request code, so a later call with the same index replaces or
        // cancels this alarm, whatever time it passes.
        Log.e("fitdev", "setAlarm: " + timeOfAlarm.toInt() + index)
        val sender = PendingIntent.getBroadcast(context, index, alarmReceiver, PendingIntent.FLAG_UPDATE_CURRENT)
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // a time of 0 cancels the alarm, any other time sets a new one
        if (timeOfAlarm == 0L) {
            am.cancel(sender)
        } else {
            // Wall-clock time that wakes the device, then repeats every 24 hours.
            am.setRepeating(AlarmManager.RTC_WAKEUP, timeOfAlarm, AlarmManager.INTERVAL_DAY, sender)
        }
    }
}
