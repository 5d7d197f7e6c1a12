/*
 * Holds one push message read by Gson from snake_case JSON keys, with optional url and image
 * fields for each of ar, en and tr.
 */
package com.alnolin.imuslim.model

import com.google.gson.annotations.SerializedName

/**
 * Subtitle, urls and images are nullable, while the other fields are declared non-null, though
 * Gson can still leave those null when a key is missing.
 */
data class PushMessage(
    @SerializedName("notification_id")
    val notificationId: String,
    @SerializedName("title")
    val titleString: String,
    @SerializedName("subtitle")
    val subtitleString: String?,
    @SerializedName("url_ar")
    val urlAr: String?,
    @SerializedName("url_en")
    val urlEn: String?,
    @SerializedName("url_tr")
    val urlTr: String?,
    @SerializedName("image_ar")
    val imageAr: String?,
    @SerializedName("image_en")
    val imageEn: String?,
    @SerializedName("image_tr")
    val imageTr: String?,
    @SerializedName("content")
    val content: String,
    @SerializedName("type")
    val typePushMessageType: String,
    @SerializedName("added_at")
    val addedAtDateTime: Long,
)
