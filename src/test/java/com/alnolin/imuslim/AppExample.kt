package com.alnolin.imuslim

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: launches MainActivity under Robolectric and plays the Dart side, calling one method
 * on each of its three channels. Run with `mvn test -Dtest=AppExample`.
 */
@RunWith(RobolectricTestRunner::class)
class AppExample {
    @Test
    fun start() {
        val (_, dart) = launchMainActivity()
        for ((channel, method) in listOf(
            "rawPlayer" to "stopPlayRaw",
            "alarm" to "hasExactAlarmPermission",
            "pushNotification" to "getLastPushNotification"
        )) {
            // DartAnswer.toString prints "(no answer yet)" for a call still held back, so a
            // pending call shows here rather than failing.
            println("com.alnolin.imuslim/$channel $method -> ${dart.callFromDart("com.alnolin.imuslim/$channel", method)}")
        }
    }
}
