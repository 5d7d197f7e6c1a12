/*
 * Lets Dart check for and request the exact-alarm permission over a method channel.
 * configureChannel must run before any call: it stores the context, creates the channel, registers
 * a settings-screen launcher on the activity, then installs the handler. On API 31 and up, a
 * request without the grant parks the Dart reply in resultOfRequestPermission and opens the system
 * settings screen. When that screen returns, the launcher callback answers the parked reply with a
 * fresh check and clears it. On older APIs, or when the grant already exists, the reply is true at
 * once.
 */
package com.alnolin.imuslim.channels

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ChecksSdkIntAtLeast
import androidx.annotation.RequiresApi
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference

/**
 * Channel for Android alarm related triggers.
 * This lets Dart check for and request the exact alarm permission, which is
 * needed from Android 12 (API 31) onwards.
 *
 */
object AlarmChannel {
    private const val CHANNEL_NAME = "com.alnolin.imuslim/alarm"
    private lateinit var methodChannel: MethodChannel

    private lateinit var appContext: Context
    /**
     * Set only on API 31 and up, and only when the activity is a ComponentActivity; otherwise it
     * stays null and requestPermission launches nothing.
     */
    private var scheduleExactAlarmResultListener: ActivityResultLauncher<Intent>? = null
    /**
     * Holds the Dart reply from launch until the settings screen returns, and is cleared after use
     * so that each reply is answered once.
     */
    private var resultOfRequestPermission: MethodChannel.Result? = null

    fun configureChannel(
        flutterEngine: FlutterEngine,
        appContext: Context,
        activity: WeakReference<Activity>
    ) {
        this.appContext = appContext
        methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL_NAME)
        registerScheduleExactAlarmLauncher(activity)

        methodChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "hasExactAlarmPermission" ->
                    result.success(hasExactAlarmPermission(appContext))

                "requestExactAlarmPermission" -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (!hasExactAlarmPermission(appContext)) {
                            // Returns early so the reply is sent later from the launcher callback
                            // instead of as true below.
                            return@setMethodCallHandler showExactAlarmPermissionDialog(
                                context = appContext,
                                result = result
                            )
                        }
                    }
                    result.success(true)
                }

                else -> result.notImplemented()
            }
        }
    }

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.S)
    private fun hasExactAlarmPermission(context: Context): Boolean {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Below API 31 exact alarms need no grant, so the result is true; the short-circuit also
        // keeps canScheduleExactAlarms, which exists only from API 31, from being called there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()
    }


    // Initiate the permission request
    private fun requestPermission(context: Context) {
        val intent = Intent().apply {
            action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
            // The package URI points the settings screen at this app's own entry.
            data = Uri.parse("package:${context.packageName}")
        }
        scheduleExactAlarmResultListener?.launch(intent)
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun showExactAlarmPermissionDialog(
        context: Context,
        result: MethodChannel.Result
    ) {
        resultOfRequestPermission = result
        requestPermission(context)
    }

    private fun registerScheduleExactAlarmLauncher(activity: WeakReference<Activity>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The activity is held weakly, so a collected or non-ComponentActivity activity yields
            // a null launcher here.
            scheduleExactAlarmResultListener =
                (activity.get() as? ComponentActivity)?.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
                    // The settings screen returns a cancel code either way, so the grant itself is checked.
                    resultOfRequestPermission?.success(hasExactAlarmPermission(appContext))
                    resultOfRequestPermission = null
                }
        }
    }
}
