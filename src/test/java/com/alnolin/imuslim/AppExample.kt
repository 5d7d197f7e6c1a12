package com.alnolin.imuslim

import com.alnolin.imuslim.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start: launches MainActivity under Robolectric and plays the Dart side, calling one method
 * on each of its three channels. Run with `mvn test -Dtest=AppExample`.
 */
@RunWith(RobolectricTestRunner::class)
class AppExample {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = activity.flutterEngine!!.dartExecutor.binaryMessenger
        for ((channel, method) in listOf(
            "rawPlayer" to "stopPlayRaw",
            "alarm" to "hasExactAlarmPermission",
            "pushNotification" to "getLastPushNotification"
        )) {
            println("com.alnolin.imuslim/$channel $method -> ${dart.callFromDart("com.alnolin.imuslim/$channel", method)}")
        }
    }
}
