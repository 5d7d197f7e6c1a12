/*
 * Holds one day's prayer times as strings read by Gson; MPrayerTimes expects date as yyyy-MM-dd
 * and each time as HH:mm.
 */
package com.alnolin.imuslim.model

import com.google.gson.annotations.SerializedName

data class PrayerTimes(
    @SerializedName("asr")
    val asr: String,
    @SerializedName("date")
    val date: String,
    @SerializedName("dhuhr")
    val dhuhr: String,
    @SerializedName("fajr")
    val fajr: String,
    @SerializedName("isha")
    val isha: String,
    @SerializedName("maghrib")
    val maghrib: String,
    @SerializedName("sunrise")
    val sunrise: String
)
