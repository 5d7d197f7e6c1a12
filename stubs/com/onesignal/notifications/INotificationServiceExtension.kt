// Stand-in for the OneSignal push SDK: its extension interfaces, and its part when a push arrives,
// which hands the push to the extension class that the app's manifest names.
package com.onesignal.notifications

import android.content.Context
import android.content.pm.PackageManager
import org.json.JSONObject

interface IDisplayableMutableNotification {
    val notificationId: String?
    val title: String?
    val body: String?
    val additionalData: JSONObject?
    val launchURL: String?
    val bigPicture: String?
}

interface INotificationReceivedEvent {
    val context: Context
    val notification: IDisplayableMutableNotification
}

interface INotificationServiceExtension {
    fun onNotificationReceived(event: INotificationReceivedEvent)
}

/** A push as it arrives from the push service. */
class ReceivedNotification(
    override val notificationId: String?,
    override val title: String?,
    override val body: String?,
    override val additionalData: JSONObject? = null,
    override val launchURL: String? = null,
    override val bigPicture: String? = null
) : IDisplayableMutableNotification

object NotificationReceipt {
    private const val EXTENSION_META_DATA = "com.onesignal.NotificationServiceExtension"

    fun receive(context: Context, push: IDisplayableMutableNotification) {
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        val extensionClass = metaData?.getString(EXTENSION_META_DATA) ?: return
        val extension = Class.forName(extensionClass).getDeclaredConstructor().newInstance()
        (extension as INotificationServiceExtension).onNotificationReceived(object : INotificationReceivedEvent {
            override val context = context
            override val notification = push
        })
    }
}
