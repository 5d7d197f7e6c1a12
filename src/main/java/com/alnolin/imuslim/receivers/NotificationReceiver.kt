/*
 * After the parent class handles each scheduled notification broadcast, every placed prayer-times
 * widget is redrawn by calling its provider's update directly.
 */
package com.alnolin.imuslim.receivers

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.dexterous.flutterlocalnotifications.ScheduledNotificationReceiver
import com.alnolin.imuslim.widgets.PrayerTimesAppWidgetProvider

class NotificationReceiver : ScheduledNotificationReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The parent handling runs first and is not inside the try, so only a failure in the
        // widget refresh below is caught and printed.
        super.onReceive(context, intent)
        try {
            val widgetManager = AppWidgetManager.getInstance(context)
            val allWidgetsPrayerTimesProvider = ComponentName(
                context,
                PrayerTimesAppWidgetProvider::class.java
            )
            val allWidgetsIds = widgetManager.getAppWidgetIds(allWidgetsPrayerTimesProvider)
            if (allWidgetsIds.isEmpty()) return

            // The provider is created here and its update method is called directly, with no
            // widget-update broadcast sent.
            val provider = PrayerTimesAppWidgetProvider()
            provider.onUpdate(
                context,
                widgetManager,
                allWidgetsIds
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
