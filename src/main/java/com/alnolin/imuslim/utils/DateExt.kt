/*
 * Date extensions that format clock times and compare calendar days, using the device's default
 * time zone through SimpleDateFormat and Calendar.
 */
package com.alnolin.imuslim.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

val Date.formattedTime: String
    get() = SimpleDateFormat("HH:mm", Locale.US).format(this)

fun Date.formattedTime(is24Format: Boolean): String =
    SimpleDateFormat(if (is24Format) "HH:mm" else "hh:mm a", Locale.US).format(this)

val Date.isToday: Boolean
    get() {
        val cal = Calendar.getInstance()
        cal.time = this

        val today = Calendar.getInstance()
        // This compares calendar days, not a 24-hour span: 23:59 and 00:01 the next day do not
        // match.
        return today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)
                && today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)
    }

val Date.dayOfYear: Int
    get() {
        val cal = Calendar.getInstance()
        cal.time = this
        return cal.get(Calendar.DAY_OF_YEAR)
    }
