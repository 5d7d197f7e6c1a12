/*
 * Records incoming OneSignal pushes as a JSON list of PushMessage in a private preferences file,
 * so the app can read them back later through the companion helpers. Each received push is first
 * checked against a short list of recently seen notification ids, which is kept in the same file
 * under a second key. Only an id not in that list is turned into a PushMessage and appended to the
 * stored list. The check must run before the save, because it also records the id that later
 * deliveries are compared against.
 */
package com.alnolin.imuslim.services

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alnolin.imuslim.model.PushMessage
import com.onesignal.notifications.IDisplayableMutableNotification
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension
import java.util.LinkedList
import java.util.Locale

class NotificationServiceExtension : INotificationServiceExtension {
    companion object {
        /**
         * Both the stored messages and the recent-id list live in this one preferences file.
         */
        fun getNotificationsSharedPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("pushes", Context.MODE_PRIVATE)
        }

        fun getNotificationsListAsJson(sharedPreferences: SharedPreferences): String {
            // An absent key gives the empty string, which callers read as no stored list.
            return sharedPreferences.getString("last_", "") ?: ""
        }

        /**
         * Unreadable JSON is swallowed and treated as an empty list, so the next save overwrites
         * the corrupt entry instead of failing.
         */
        fun getNotificationsList(sharedPreferences: SharedPreferences): ArrayList<PushMessage> {
            val json = getNotificationsListAsJson(sharedPreferences)
            if (json.isNotBlank()) {
                try {
                    return Gson().fromJson(
                        json,
                        object : TypeToken<ArrayList<PushMessage>>() {}.type
                    )
                } catch (e: Exception) {
                }
            }
            return arrayListOf()
        }

        fun saveNotificationsList(
            sharedPreferences: SharedPreferences,
            lastNotifs: ArrayList<PushMessage>
        ) {
            // The whole list is serialised again on every save, and apply writes it in the
            // background.
            sharedPreferences.edit()
                .putString("last_", Gson().toJson(lastNotifs))
                .apply()
        }
    }

    override fun onNotificationReceived(event: INotificationReceivedEvent) {
        val notification = event.notification
        // Without an id the push can be neither deduplicated nor stored, so it is ignored.
        if (notification.notificationId == null) return

        val sharedPreferences = getNotificationsSharedPreferences(event.context)

        try {
            val lastNotifGuid = notification.notificationId!!
            // This check also records the id, so a second delivery of the same push returns here
            // and no duplicate is saved.
            if (checkLastNotificationExists(sharedPreferences, lastNotifGuid)) {
                return
            }

            // pushes marked "no_content" or without a title are stored as well
            if ((notification.body?.lowercase(Locale.ROOT) == "no_content"
                        || notification.title.isNullOrBlank() || notification.title?.lowercase(Locale.ROOT) == "no_content")
            ) {
                saveNotificationToDatabase(sharedPreferences, notification)
                return
            }

            saveNotificationToDatabase(sharedPreferences, notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keys missing from the additional data keep their defaults: type "m" and null for every url
     * and image.
     */
    private fun saveNotificationToDatabase(
        sharedPreferences: SharedPreferences,
        notification: IDisplayableMutableNotification
    ) {
        try {
            val additionalData = notification.additionalData
            var type = "m"

            // per-language urls from the additional data
            var urlAr: String? = null
            var urlEn: String? = null
            var urlTr: String? = null

            // per-language images from the additional data
            var imageAr: String? = null
            var imageEn: String? = null
            var imageTr: String? = null

            val imageUrl = notification.bigPicture

            if (additionalData != null) {
                // Each value is read only when its key is present, and otherwise keeps the default
                // above.
                type = if (additionalData.has("type"))
                    additionalData.getString("type") else type
                urlAr = if (additionalData.has("url_ar"))
                    additionalData.getString("url_ar") else urlAr
                urlEn = if (additionalData.has("url_en"))
                    additionalData.getString("url_en") else urlEn
                urlTr = if (additionalData.has("url_tr"))
                    additionalData.getString("url_tr") else urlTr

                imageAr = if (additionalData.has("image_ar")) additionalData.getString("image_ar") else imageAr
                imageEn = if (additionalData.has("image_en")) additionalData.getString("image_en") else imageEn
                imageTr = if (additionalData.has("image_tr")) additionalData.getString("image_tr") else imageTr
            }

            // Only urlAr and imageAr fall back, to the launch URL and the big picture. For
            // example, a push with a big picture and no image_ar stores that picture as imageAr,
            // while imageEn stays null.
            val pushMessage = PushMessage(
                notification.notificationId!!,
                notification.title ?: "",
                subtitleString = null,
                urlAr = urlAr ?: notification.launchURL,
                urlEn = urlEn,
                urlTr = urlTr,
                imageAr = imageAr ?: imageUrl,
                imageEn = imageEn,
                imageTr = imageTr,
                content = notification.body ?: "",
                typePushMessageType = type,
                addedAtDateTime = System.currentTimeMillis()
            )

            // The new message is added at the end, so the stored list runs oldest first.
            val messages = getNotificationsList(sharedPreferences).apply {
                add(pushMessage)
            }
            saveNotificationsList(sharedPreferences, messages)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the eight most recent ids, newest first. An unseen id is added at the front, and when
     * that makes nine the oldest is dropped from the back. For example, with ids 1 to 8 stored, id
     * 9 is added at the front and 1 is dropped, so a later repeat of 1 counts as new.
     */
    private fun checkLastNotificationExists(
        sharedPreferences: SharedPreferences,
        lastNotifGuid: String
    ): Boolean {
        val lastNotifs = getLastNotificationsForCheck(sharedPreferences)
        if (lastNotifs.contains(lastNotifGuid)) {
            return true
        } else {
            lastNotifs.addFirst(lastNotifGuid)
            if (lastNotifs.size > 8) lastNotifs.removeLast()

            setLastNotificationsForCheck(sharedPreferences, lastNotifs)
            return false
        }
    }

    private fun getLastNotificationsForCheck(sharedPreferences: SharedPreferences): LinkedList<String> {
        // An absent or unreadable value gives an empty list, so the dedup check starts fresh
        // instead of failing.
        sharedPreferences.getString("KEY_LAST_NOTIFS", "")?.let {
            if (it.isNotBlank()) {
                try {
                    return Gson()
                        .fromJson(it, object : TypeToken<LinkedList<String>>() {}.type)
                } catch (e: Exception) {
                }
            }
        }
        return LinkedList()
    }

    private fun setLastNotificationsForCheck(
        sharedPreferences: SharedPreferences,
        lastNotifs: LinkedList<String>
    ) {
        sharedPreferences.edit()
            .putString("KEY_LAST_NOTIFS", Gson().toJson(lastNotifs))
            .apply()
    }
}
