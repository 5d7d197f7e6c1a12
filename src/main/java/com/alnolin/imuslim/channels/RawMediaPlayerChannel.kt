/*
 * Plays raw audio resources by name when Dart asks, and tells Dart when playback finishes.
 * configureChannel must be called first, because it stores the context used to resolve resources.
 * At most one MediaPlayer is held in mediaPlayer: playRaw stops and releases the old one before
 * creating the next. On natural completion, "rawPlayCompleted" is sent back to Dart.
 */
package com.alnolin.imuslim.channels

import android.content.Context
import android.media.MediaPlayer
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

/**
 * Channel for managing raw media playback (audio-files).
 *
 */
object RawMediaPlayerChannel {
    private const val CHANNEL_NAME = "com.alnolin.imuslim/rawPlayer"
    var mediaPlayer: MediaPlayer? = null
    private lateinit var methodChannel: MethodChannel
    private lateinit var appContext: Context


    fun configureChannel(flutterEngine: FlutterEngine, appContext: Context) {
        this.appContext = appContext
        methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL_NAME)

        methodChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "playRaw" -> {
                    // A missing or non-string rawName skips playback, but the call still reports
                    // true.
                    val rawName = ((call.arguments as? Map<*, *>)?.get("rawName") as? String)
                    if (rawName != null) {
                        playRaw(rawName)
                    }
                    result.success(true)
                }

                "stopPlayRaw" -> {
                    stopPlayRaw()
                    result.success(true)
                }

                else -> {
                    return@setMethodCallHandler result.notImplemented()
                }
            }
        }
    }

    private fun playRaw(rawName: String) {
        stopPlayRaw()

        // getIdentifier returns 0 when no raw resource has this name.
        val rawId =
            appContext.resources.getIdentifier(
                rawName,
                "raw",
                appContext.packageName,
            )
        // MediaPlayer.create can return null, hence the safe calls that follow.
        mediaPlayer = MediaPlayer.create(appContext, rawId)
        mediaPlayer?.setOnCompletionListener {
            onCompletionListener()
        }
        mediaPlayer?.start()
    }

    private fun stopPlayRaw() {
        // stop is called only while playing, but release always runs, so the next playRaw starts
        // fresh.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer?.stop()
        }
        mediaPlayer?.release()
        mediaPlayer = null
    }

    // callback, to be invoked when raw audio completes playing
    private fun onCompletionListener() {
        methodChannel.invokeMethod("rawPlayCompleted", null)
    }
}
