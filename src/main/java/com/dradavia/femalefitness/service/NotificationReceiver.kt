/*
 * Posts a reminder notification each time a broadcast reaches this receiver, and tapping it opens
 * MainActivity. On Android O and later it first registers the "AlarmId" channel, which the builder
 * below then names. Each notification gets its ID from the current time, so new ones are added
 * beside earlier ones instead of replacing them.
 */
package com.dradavia.femalefitness.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat

import com.dradavia.femalefitness.R
import com.dradavia.femalefitness.ui.MainActivity

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = "Fitness Femminile"
            val description = "Coach is waiting for you in practice today."
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("AlarmId", name, importance)
            channel.description = description
            // A null context fails this cast on O and later; on older versions it fails at the !!
            // below.
            val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        val intent1 = Intent(context, MainActivity::class.java)
        // Together these flags bring an existing MainActivity at the top of its task forward
        // instead of starting another copy.
        intent1.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val resultIntent: PendingIntent = PendingIntent.getActivity(context, 0, intent1, 0)
        val mBuilder = NotificationCompat.Builder(context!!, "AlarmId")
            .setSmallIcon(R.drawable.ic_notif) // notification icon
            .setContentTitle("Fitness Femminile") // title for notification
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.icon_app_66))
            .setContentText("Coach is waiting for you in practice today") // message for notification
            .setAutoCancel(true) // clear notification after click
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(resultIntent)
            .setDefaults(NotificationCompat.DEFAULT_SOUND)
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The ID is the epoch seconds cut to Int, so two broadcasts within the same second share
        // an ID, and the later notification replaces the earlier one.
        mNotificationManager.notify((System.currentTimeMillis() / 1000).toInt(), mBuilder.build())
    }
}
