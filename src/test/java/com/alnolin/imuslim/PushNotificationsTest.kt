/*
 * Tests how received pushes are stored and served to Dart. The push SDK's receipt hands each push
 * to the extension named in the manifest, which stores it, and the pushNotification channel
 * returns the stored list as JSON text or clears it. Each read launches a new activity, so stored
 * pushes outlast the activity that read them.
 */
package com.alnolin.imuslim

import com.google.gson.JsonParser
import com.onesignal.notifications.NotificationReceipt
import com.onesignal.notifications.ReceivedNotification
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushNotificationsTest {
    private val channel = "com.alnolin.imuslim/pushNotification"
    private val context = RuntimeEnvironment.getApplication()

    private fun storedPushes() = JsonParser.parseString(
        launchMainActivity().second.callFromDart(channel, "getLastPushNotification").value as String
    ).asJsonArray.map { it.asJsonObject }

    @Test
    fun receivedPushesAreServedToDartAndCleared() {
        val before = System.currentTimeMillis()
        NotificationReceipt.receive(
            context, ReceivedNotification(
                "id-1", "Jumu'ah", "Friday prayer",
                JSONObject(mapOf("type" to "n", "url_en" to "https://example.org/en", "image_tr" to "tr.png"))
            )
        )
        // A missing title is stored as an empty string, and with no additional data the type falls
        // back to m, while the first push keeps its own n.
        NotificationReceipt.receive(context, ReceivedNotification("id-2", null, "no_content"))

        val (first, second) = storedPushes()
        assertEquals("id-1", first["notification_id"].asString)
        assertEquals("Jumu'ah", first["title"].asString)
        assertEquals("Friday prayer", first["content"].asString)
        assertEquals("n", first["type"].asString)
        assertEquals("https://example.org/en", first["url_en"].asString)
        assertEquals("tr.png", first["image_tr"].asString)
        // added_at holds epoch milliseconds at receipt.
        assertTrue(first["added_at"].asLong >= before)
        assertEquals("id-2", second["notification_id"].asString)
        assertEquals("", second["title"].asString)
        assertEquals("m", second["type"].asString)

        val (_, dart) = launchMainActivity()
        assertEquals(true, dart.callFromDart(channel, "clearLastPushNotifications").value)
        assertEquals("[]", dart.callFromDart(channel, "getLastPushNotification").value)
    }

    @Test
    fun repeatedOrIdlessPushesAreNotStoredAndArabicLinksWin() {
        val withArabic = JSONObject(mapOf("url_ar" to "https://example.org/ar", "image_ar" to "ar.png"))
        NotificationReceipt.receive(context, ReceivedNotification("id-1", "A", "a", withArabic, "https://launch", "big.png"))
        // A second push with an id already stored is dropped, so the first title stays; a push
        // with no id is not stored.
        NotificationReceipt.receive(context, ReceivedNotification("id-1", "A again", "a"))
        NotificationReceipt.receive(context, ReceivedNotification(null, "No id", "b"))
        // With no Arabic fields in its data, the launch URL and big picture fill url_ar and
        // image_ar; the push above, which has those fields, keeps its own values.
        NotificationReceipt.receive(context, ReceivedNotification("id-3", "C", "c", null, "https://launch", "big.png"))

        val pushes = storedPushes()
        assertEquals(listOf("A", "C"), pushes.map { it["title"].asString })
        assertEquals("https://example.org/ar", pushes[0]["url_ar"].asString)
        assertEquals("ar.png", pushes[0]["image_ar"].asString)
        assertEquals("https://launch", pushes[1]["url_ar"].asString)
        assertEquals("big.png", pushes[1]["image_ar"].asString)
    }
}
