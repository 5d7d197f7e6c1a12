/*
 * Lets the Flutter Dart side read and clear the push notifications kept in
 * NotificationServiceExtension's shared preferences, over one method channel. configureChannel
 * must run first: it stores the context and registers the handler that answers both calls.
 */
package com.alnolin.imuslim.channels

import android.content.Context
import android.content.SharedPreferences
import com.alnolin.imuslim.services.NotificationServiceExtension
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

object PushNotificationChannel {
    private const val CHANNEL_NAME = "com.alnolin.imuslim/pushNotification"
    /**
     * Both lateinit fields are set only in configureChannel, so reading them earlier throws.
     */
    private lateinit var appContext: Context
    private lateinit var methodChannel: MethodChannel

    fun configureChannel(flutterEngine: FlutterEngine, appContext: Context) {
        this.appContext = appContext
        methodChannel = MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            CHANNEL_NAME
        )
        methodChannel.setMethodCallHandler { call, result ->
            if (call.method == "getLastPushNotification") {
                result.success(getLastNotificationsSavedAsJson(appContext))
            } else if (call.method == "clearLastPushNotifications") {
                clearLastPushNotifications(appContext)
                result.success(true)
            } else {
                // Any other method name replies notImplemented instead of staying silent.
                result.notImplemented()
            }
        }
    }

    private fun getLastNotificationsSavedAsJson(context: Context): String {
        val notificationsSharedPreferences: SharedPreferences =
            NotificationServiceExtension.getNotificationsSharedPreferences(context)
        val notificationsListAsJson =
            NotificationServiceExtension.getNotificationsListAsJson(notificationsSharedPreferences)
        // A blank stored value becomes "[]", so Dart gets a JSON array even when nothing was
        // saved.
        return notificationsListAsJson.ifBlank { "[]" }
    }

    private fun clearLastPushNotifications(context: Context) {
        val notificationsSharedPreferences: SharedPreferences =
            NotificationServiceExtension.getNotificationsSharedPreferences(context)
        // Clears by saving an empty list rather than removing the preference.
        NotificationServiceExtension.saveNotificationsList(
            notificationsSharedPreferences, ArrayList()
        )
    }
}
