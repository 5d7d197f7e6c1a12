/*
 * Turns one day's prayer time strings into Date values and works out which of the six times comes
 * next and which is current. Each time is parsed by joining the stored date with its clock string.
 * The resulting list is compared against the present moment, moved onto that date's day of year.
 */
package com.alnolin.imuslim.model

import com.alnolin.imuslim.utils.dayOfYear
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MPrayerTimes(private val prayerTimes: PrayerTimes) {

    companion object {
        const val dateFormat = "yyyy-MM-dd"
        const val dateTimeFormat = "yyyy-MM-dd HH:mm"
        const val time12Format = "hh:mm a"
        const val time24Format = "HH:mm"
    }

    val date by lazy { SimpleDateFormat(dateFormat, Locale.US).parse(prayerTimes.date)!! }
    private val fajrAsDate: Date
        get() = SimpleDateFormat(dateTimeFormat, Locale.US).parse("${prayerTimes.date} ${prayerTimes.fajr}")!!
    private val sunriseAsDate: Date
        get() = SimpleDateFormat(dateTimeFormat, Locale.US).parse("${prayerTimes.date} ${prayerTimes.sunrise}")!!
    private val dhuhrAsDate: Date
        get() = SimpleDateFormat(dateTimeFormat, Locale.US).parse("${prayerTimes.date} ${prayerTimes.dhuhr}")!!
    private val asrAsDate: Date
        get() = SimpleDateFormat(dateTimeFormat, Locale.US).parse("${prayerTimes.date} ${prayerTimes.asr}")!!
    private val maghribAsDate: Date
        get() = SimpleDateFormat(dateTimeFormat, Locale.US).parse("${prayerTimes.date} ${prayerTimes.maghrib}")!!
    private val ishaAsDate: Date
        get() = SimpleDateFormat(dateTimeFormat, Locale.US).parse("${prayerTimes.date} ${prayerTimes.isha}")!!

    /**
     * Fixed order the index methods rely on: 0 fajr, 1 sunrise, 2 dhuhr, 3 asr, 4 maghrib, 5 isha.
     */
    val timesAsDateList by lazy {
        listOf(
            fajrAsDate, sunriseAsDate, dhuhrAsDate, asrAsDate, maghribAsDate, ishaAsDate
        )
    }

    // Index of the first time after now (on this date's day of year), or 0 when all have passed
    fun getIndexOfNextTime(): Int {
        // Only the day of year is moved; the year and clock time stay the present ones.
        val now = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_YEAR, date.dayOfYear)
        }.time
        return timesAsDateList
            .indexOfFirst { it > now }.let {
                if (it == -1) 0 else it
            }
    }

    // Wraps around to the last time (isha) before the first one
    fun getIndexOfCurrentTime(): Int {
        return (getIndexOfNextTime() - 1).let {
            // Next index 0 (before fajr or after isha) maps to 5, isha; at 13:00 with asr next
            // (3), the current index is 2, dhuhr.
            if (it < 0) 5 else it
        }
    }
}
