/*
 * Tests the activity's three method channels: the alarm channel answers the exact-alarm permission
 * at once or once the system settings screen returns, and the raw player channel plays a named
 * sound, reports its end to Dart and stops. Each test launches the activity through setup, so the
 * engine and its handlers exist before the test plays Dart with callFromDart and reads the
 * DartAnswer or callsToDart.
 */
package com.alnolin.imuslim

import android.app.Activity
import android.net.Uri
import android.provider.Settings
import com.alnolin.imuslim.activities.MainActivity
import com.alnolin.imuslim.channels.RawMediaPlayerChannel
import io.flutter.plugin.common.BinaryMessenger
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer

/** Launches MainActivity as Android does and hands back the Dart side of its engine. */
fun launchMainActivity(): Pair<MainActivity, BinaryMessenger> {
    // setup runs onCreate, which creates and configures the engine, so flutterEngine is already
    // set on the next line.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    return activity to activity.flutterEngine!!.dartExecutor.binaryMessenger
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startedActivityAnswersOnItsThreeChannels() {
        val (_, dart) = launchMainActivity()
        assertEquals(true, dart.callFromDart("com.alnolin.imuslim/rawPlayer", "stopPlayRaw").value)
        assertTrue(dart.callFromDart("com.alnolin.imuslim/alarm", "hasExactAlarmPermission").value is Boolean)
        // With no push stored, the list comes back as the JSON text of an empty array.
        assertEquals("[]", dart.callFromDart("com.alnolin.imuslim/pushNotification", "getLastPushNotification").value)
        // The alarm channel has a handler, so this checks that the handler itself answers
        // notImplemented for a method it does not know.
        assertTrue(dart.callFromDart("com.alnolin.imuslim/alarm", "noSuchMethod").notImplemented)
    }
}

@RunWith(RobolectricTestRunner::class)
class AlarmChannelTest {
    private val channel = "com.alnolin.imuslim/alarm"

    @Test
    fun allowedAnswersTrueAtOnce() {
        // The shadow's permission flag is static, so it is set before launch and read by whichever
        // call comes next.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val (activity, dart) = launchMainActivity()
        assertEquals(true, dart.callFromDart(channel, "hasExactAlarmPermission").value)
        assertEquals(true, dart.callFromDart(channel, "requestExactAlarmPermission").value)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun notAllowedOpensTheSettingsScreenAndAnswersWhetherItWasGranted() {
        // One activity serves both rounds, so its launcher must answer a second request after the
        // first one has returned.
        val (activity, dart) = launchMainActivity()
        for (granted in listOf(true, false)) {
            ShadowAlarmManager.setCanScheduleExactAlarms(false)
            val answer = dart.callFromDart(channel, "requestExactAlarmPermission")
            assertFalse(answer.answered)
            val screen = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, screen.action)
            assertEquals(Uri.parse("package:com.alnolin.imuslim"), screen.data)
            // The settings screen always returns a cancel code, granted or not.
            ShadowAlarmManager.setCanScheduleExactAlarms(granted)
            // receiveResult reaches the launcher's callback through onActivityResult; the answer
            // follows the permission flag at that moment, not the result code.
            shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, null)
            assertEquals(granted, answer.value)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class RawMediaPlayerChannelTest {
    private val channel = "com.alnolin.imuslim/rawPlayer"

    @Test
    fun playsARawSoundUntilItEndsOrIsStopped() {
        // Every media source reports a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        val (_, dart) = launchMainActivity()
        assertEquals(true, dart.callFromDart(channel, "playRaw", mapOf("rawName" to "ezan")).value)
        assertTrue(RawMediaPlayerChannel.mediaPlayer!!.isPlaying)
        // 200 ms runs past the 100 ms end, so completion fires and the channel calls
        // rawPlayCompleted on Dart.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(listOf(channel to "rawPlayCompleted"), dart.callsToDart.map { it.first to it.second.method })

        dart.callFromDart(channel, "playRaw", mapOf("rawName" to "sabah"))
        val player = RawMediaPlayerChannel.mediaPlayer!!
        assertEquals(true, dart.callFromDart(channel, "stopPlayRaw").value)
        // Stopping leaves the player released, in state END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        // The stopped player sends no completion, so the count stays at the one call from the
        // first sound.
        assertEquals(1, dart.callsToDart.size)
    }

    @Test
    fun unknownNamePlaysNothingAndAnswersTrue() {
        val (_, dart) = launchMainActivity()
        assertEquals(true, dart.callFromDart(channel, "playRaw", mapOf("rawName" to "no_such_sound")).value)
        assertNull(RawMediaPlayerChannel.mediaPlayer)
    }
}
