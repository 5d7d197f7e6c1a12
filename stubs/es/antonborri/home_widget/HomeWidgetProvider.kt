// Stand-in for the home_widget Flutter plugin's Android part: the widget data that the Dart side
// saves lives in the SharedPreferences named PREFERENCES.
package es.antonborri.home_widget

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

abstract class HomeWidgetProvider : AppWidgetProvider() {
    companion object {
        const val PREFERENCES = "HomeWidgetPreferences"
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        onUpdate(context, appWidgetManager, appWidgetIds, context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE))
    }

    abstract fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray, widgetData: SharedPreferences
    )
}

object HomeWidgetLaunchIntent {
    /**
     * Unlike home_widget's, this intent has no launch action and takes no data uri.
     */
    fun getActivity(context: Context, activityClass: Class<out Activity>): PendingIntent =
        PendingIntent.getActivity(
            context, 0, Intent(context, activityClass),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
}
