package com.alnolin.imuslim.activities

import com.alnolin.imuslim.channels.AlarmChannel
import com.alnolin.imuslim.channels.PushNotificationChannel
import com.alnolin.imuslim.channels.RawMediaPlayerChannel
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import java.lang.ref.WeakReference

/**
 * Main activity class for the Muslim app.
 *
 * This activity is responsible for configuring the Flutter engine and managing
 * communication channels between Dart code and Android components.
 */
class MainActivity : FlutterFragmentActivity() {
    /**
     * Configures the Flutter engine for this activity.
     *
     * This method sets up various method channels for communication between Dart code
     * and Android components.
     *
     * @param flutterEngine The Flutter engine instance to be configured.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Register generated plugins with the Flutter engine
        GeneratedPluginRegistrant.registerWith(flutterEngine)

        // Configure various method channels
        RawMediaPlayerChannel.configureChannel(
            flutterEngine = flutterEngine,
            appContext = applicationContext
        )

        // Only a weak reference is handed over, so the channel object never keeps this activity
        // alive after it is destroyed.
        AlarmChannel.configureChannel(
            flutterEngine = flutterEngine,
            appContext = applicationContext,
            activity = WeakReference(this)
        )
        // Each channel binds its own name on the same engine, so this ordering does not change
        // routing.
        PushNotificationChannel.configureChannel(flutterEngine, applicationContext)
    }
}
