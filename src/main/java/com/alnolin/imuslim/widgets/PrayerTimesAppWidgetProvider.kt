/*
 * Renders the home-screen prayer-times widget from values kept in the widget's SharedPreferences.
 * For each widget id, onUpdate builds a RemoteViews whose root tap opens MainActivity, parses a
 * stored JSON list of PrayerTimes and keeps the MPrayerTimes entry whose date is today. With such
 * an entry, six time labels are filled and bordered by their position against
 * todayPT.getIndexOfCurrentTime(); without one, a refresh prompt replaces them.
 */
package com.alnolin.imuslim.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.widget.RemoteViews
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alnolin.imuslim.R
import com.alnolin.imuslim.activities.MainActivity
import com.alnolin.imuslim.model.MPrayerTimes
import com.alnolin.imuslim.model.PrayerTimes
import com.alnolin.imuslim.utils.formattedTime
import com.alnolin.imuslim.utils.hideView
import com.alnolin.imuslim.utils.isToday
import com.alnolin.imuslim.utils.setBackgroundDrawable
import com.alnolin.imuslim.utils.setText
import com.alnolin.imuslim.utils.showView
import es.antonborri.home_widget.HomeWidgetLaunchIntent
import es.antonborri.home_widget.HomeWidgetProvider

class PrayerTimesAppWidgetProvider : HomeWidgetProvider() {
    /**
     * Preference keys read from widgetData in onUpdate.
     */
    private val keyPTs = "_pts"
    private val keyLocation = "_loc"
    private val keyTimeFormat = "_tmFormat"

    /**
     * Order matters: label at position i shows timesAsDateList[i], so this list must follow the
     * same order as the times in MPrayerTimes.
     */
    private val prayerTimesTVs = listOf(
        R.id.tvFajr,
        R.id.tvSunrise,
        R.id.tvDuhr,
        R.id.tvAsr,
        R.id.tvMaghrib,
        R.id.tvIsha
    )

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray, widgetData: SharedPreferences
    ) {
        appWidgetIds.forEach { id ->
            val views = RemoteViews(context.packageName, R.layout.widget_layout).apply {
                val pendingIntent = HomeWidgetLaunchIntent.getActivity(
                    context,
                    MainActivity::class.java
                )
                setOnClickPendingIntent(R.id.widget_root, pendingIntent)
            }

            val ptsJsonList = widgetData.getString(keyPTs, "")
            val location = widgetData.getString(keyLocation, "")
            // A missing flag means 12-hour display; formattedTime receives the negation, so true
            // here passes false.
            val isTwelveHoursFormat = widgetData.getBoolean(keyTimeFormat, true)

            // get today's prayer times
            val todayPT =
                if (!ptsJsonList.isNullOrEmpty()) {
                    // Malformed JSON or a failing conversion yields null, as does a list with no
                    // entry dated today, so all of these fall through to the refresh prompt.
                    try {
                        Gson().fromJson<List<PrayerTimes>>(
                            ptsJsonList,
                            object : TypeToken<List<PrayerTimes>>() {}.type
                        ).map { MPrayerTimes(it) }
                            .firstOrNull { it.date.isToday }
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }


            // display required info
            if (todayPT == null) {
                // Labels are blanked and hidden before the container is hidden, leaving only the
                // prompt visible.
                prayerTimesTVs.forEach {
                    views.setText(it, "")
                    views.hideView(it)
                }
                views.hideView(R.id.prayerTimesContainer)
                views.showView(R.id.tvClickToRefresh)
                views.setText(R.id.tvClickToRefresh, context.getString(R.string.click_to_refresh))
            } else {
                views.showView(R.id.prayerTimesContainer)
                views.hideView(R.id.tvClickToRefresh)
                val indexOfCurrentTime = todayPT.getIndexOfCurrentTime()

                // Example: if indexOfCurrentTime is 2, labels 0 and 1 get the red border, label 2
                // green, and labels 3 to 5 white.
                prayerTimesTVs.forEachIndexed { index, item ->
                    views.showView(item)
                    views.setText(
                        item,
                        todayPT.timesAsDateList[index].formattedTime(!isTwelveHoursFormat)
                    )
                    views.setBackgroundDrawable(
                        item, when {
                            (indexOfCurrentTime > index) -> R.drawable.border_red
                            (indexOfCurrentTime < index) -> R.drawable.border_white
                            else -> R.drawable.border_green
                        }
                    )
                }
            }


            // Each id gets its own freshly built RemoteViews.
            appWidgetManager.updateAppWidget(id, views)
        }

    }
}
