// Stand-in for the flutter_local_notifications plugin's receiver: when a scheduled notification
// fires, it posts the notification that the intent carries (extras "id", "title" and "body").
package com.dexterous.flutterlocalnotifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class ScheduledNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT)
        )
        val notification = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(intent.getStringExtra("title"))
            .setContentText(intent.getStringExtra("body"))
            .build()
        manager.notify(intent.getIntExtra("id", 0), notification)
    }

    private companion object {
        const val CHANNEL_ID = "scheduled"
    }
}
