/*
 * Tests the home-screen prayer-times widget and the prayer index logic with the default time zone
 * moved so that local time is about noon. Data goes into the home_widget preferences as JSON, and
 * widgets are placed through the shadow AppWidgetManager, which draws them. The tests then read
 * the drawn views: six times, their borders, the refresh prompt and the click target. At noon,
 * today's 11:00 Dhuhr is current and 15:00 Asr is next.
 */
package com.alnolin.imuslim

import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alnolin.imuslim.activities.MainActivity
import com.alnolin.imuslim.model.MPrayerTimes
import com.alnolin.imuslim.model.PrayerTimes
import com.alnolin.imuslim.receivers.NotificationReceiver
import com.alnolin.imuslim.widgets.PrayerTimesAppWidgetProvider
import com.google.gson.Gson
import es.antonborri.home_widget.HomeWidgetProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PrayerTimesWidgetTest {
    private val context = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(context))
    private val savedZone = TimeZone.getDefault()
    private val timeViews = listOf(R.id.tvFajr, R.id.tvSunrise, R.id.tvDuhr, R.id.tvAsr, R.id.tvMaghrib, R.id.tvIsha)

    /** Moves the default time zone so that local time is about noon, whatever the hour now. */
    @Before
    fun setClockToNoon() {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // Minutes from the UTC time now to noon: at 15:30 UTC, 720 - 930 = -210, so the zone
        // becomes GMT-03:30 and local time is 12:00; the offset ranges from -11:59 to +12:00.
        val offset = 12 * 60 - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE))
        val sign = if (offset < 0) "-" else "+"
        TimeZone.setDefault(TimeZone.getTimeZone("GMT$sign%02d:%02d".format(Math.abs(offset) / 60, Math.abs(offset) % 60)))
    }

    @After
    fun restoreZone() = TimeZone.setDefault(savedZone)

    /**
     * Dates are formatted in the moved zone, so day(0) matches the widget's today.
     */
    private fun day(offset: Int) = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)

    /**
     * times lists fajr, sunrise, dhuhr, asr, maghrib and isha, separated by single spaces.
     */
    private fun prayerTimes(day: Int, times: String) = times.split(" ").let {
        PrayerTimes(asr = it[3], date = day(day), dhuhr = it[2], fajr = it[0], isha = it[5], maghrib = it[4], sunrise = it[1])
    }

    private fun saveWidgetData(pts: String?, twelveHours: Boolean? = null) {
        context.getSharedPreferences(HomeWidgetProvider.PREFERENCES, Context.MODE_PRIVATE).edit().apply {
            // A null value removes the key, which is how the no-data case is set up.
            putString("_pts", pts)
            // When this is left out, the key is absent and the widget shows 12-hour times.
            if (twelveHours != null) putBoolean("_tmFormat", twelveHours)
        }.commit()
    }

    /**
     * Yesterday and tomorrow differ from today by a minute, so the shown times prove that today's
     * entry was picked.
     */
    private val threeDays = Gson().toJson(listOf(
        prayerTimes(-1, "03:59 05:59 10:59 14:59 17:59 19:59"),
        prayerTimes(0, "04:00 06:00 11:00 15:00 18:00 20:00"),
        prayerTimes(1, "04:01 06:01 11:01 15:01 18:01 20:01")
    ))

    private fun placeWidgets(count: Int) =
        widgets.createWidgets(PrayerTimesAppWidgetProvider::class.java, R.layout.widget_layout, count)

    private fun shownTimes(id: Int) = widgets.getViewFor(id).let { view ->
        timeViews.map { view.findViewById<TextView>(it)!!.run { if (visibility == View.VISIBLE) "$text" else "hidden:$text" } }
    }

    @Test
    fun placedWidgetsShowTodaysTimesWithTheCurrentOneMarkedAndOpenTheApp() {
        saveWidgetData(threeDays)
        val ids = placeWidgets(2)
        for (id in ids) {
            assertEquals(listOf("04:00 AM", "06:00 AM", "11:00 AM", "03:00 PM", "06:00 PM", "08:00 PM"), shownTimes(id))
            val view = widgets.getViewFor(id)
            val borders = timeViews.map { shadowOf(view.findViewById<View>(it)!!.background).createdFromResId }
            val (red, green, white) = listOf(R.drawable.border_red, R.drawable.border_green, R.drawable.border_white)
            // Past times get red borders, the current one gets green and upcoming ones get white.
            assertEquals(listOf(red, red, green, white, white, white), borders)
        }
        widgets.getViewFor(ids[0]).findViewById<View>(R.id.widget_root)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)

        saveWidgetData(threeDays, twelveHours = false)
        // Placing another widget redraws from the new preferences, and false gives 24-hour times.
        assertEquals(listOf("04:00", "06:00", "11:00", "15:00", "18:00", "20:00"), shownTimes(placeWidgets(1)[0]))
    }

    @Test
    fun withoutReadableTimesForTodayTheRefreshPromptShows() {
        // No data, text that is not JSON, and a list holding only yesterday all count as having no
        // times for today.
        for (pts in listOf(null, "not json", Gson().toJson(listOf(prayerTimes(-1, "04:00 06:00 11:00 15:00 18:00 20:00"))))) {
            saveWidgetData(pts)
            val id = placeWidgets(1)[0]
            val view = widgets.getViewFor(id)
            val prompt = view.findViewById<TextView>(R.id.tvClickToRefresh)!!
            assertEquals(View.VISIBLE, prompt.visibility)
            assertEquals(context.getString(R.string.click_to_refresh), prompt.text.toString())
            assertEquals(View.GONE, view.findViewById<View>(R.id.prayerTimesContainer)!!.visibility)
            // Each time view is hidden and empty.
            assertEquals(List(6) { "hidden:" }, shownTimes(id))
        }
    }

    @Test
    fun firedScheduledNotificationIsPostedAndRedrawsPlacedWidgets() {
        saveWidgetData(null)
        val ids = placeWidgets(2)
        // The data arrives only after the widgets were drawn, so the times checked at the end can
        // only come from a redraw.
        saveWidgetData(threeDays)

        context.sendBroadcast(Intent(context, NotificationReceiver::class.java).putExtra("title", "Dhuhr").putExtra("body", "It is time"))
        // Robolectric delivers the broadcast on the main looper, so idling it runs the receiver.
        ShadowLooper.idleMainLooper()

        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("Dhuhr"), posted.map { it.extras.getString("android.title") })
        for (id in ids) assertEquals("11:00 AM", shownTimes(id)[2])
    }

    @Test
    fun currentPrayerIsIshaBeforeFajrAndNextWrapsToFajrAfterIsha() {
        // At noon every time is still ahead, so next wraps to Fajr, 0, and current wraps to Isha,
        // 5.
        val beforeFajr = MPrayerTimes(prayerTimes(0, "13:00 14:00 15:00 16:00 17:00 18:00"))
        assertEquals(0, beforeFajr.getIndexOfNextTime())
        assertEquals(5, beforeFajr.getIndexOfCurrentTime())
        // Every time has passed, so next wraps to Fajr and current stays Isha.
        val afterIsha = MPrayerTimes(prayerTimes(0, "05:00 06:00 07:00 08:00 09:00 10:00"))
        assertEquals(0, afterIsha.getIndexOfNextTime())
        assertEquals(5, afterIsha.getIndexOfCurrentTime())
        assertEquals(3, MPrayerTimes(prayerTimes(0, "04:00 06:00 11:00 15:00 18:00 20:00")).getIndexOfNextTime())
    }
}
