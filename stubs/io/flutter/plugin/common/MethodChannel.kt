// Stand-in for Flutter's method channels. The messenger routes calls by channel name between the
// Kotlin side and the Dart side, here the example and the tests; there is no message codec.
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?)

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.handlers[name] = handler
    }

    /**
     * Records the call instead of sending it; unlike Flutter, no Dart code runs.
     */
    fun invokeMethod(method: String, arguments: Any?) {
        messenger.callsToDart.add(name to MethodCall(method, arguments))
    }
}

class BinaryMessenger {
    internal val handlers = HashMap<String, MethodChannel.MethodCallHandler?>()

    /** Calls that Kotlin made on Dart with invokeMethod, as channel name and call, oldest first. */
    val callsToDart = ArrayList<Pair<String, MethodCall>>()

    /** Dart's side: calls [method] on [channel]; the answer arrives now or later. */
    fun callFromDart(channel: String, method: String, arguments: Any? = null): DartAnswer {
        val answer = DartAnswer()
        handlers[channel]?.onMethodCall(MethodCall(method, arguments), answer) ?: answer.notImplemented()
        return answer
    }
}

/** What Dart receives for one call. */
class DartAnswer : MethodChannel.Result {
    var answered = false
        private set
    var value: Any? = null
        private set
    var notImplemented = false
        private set

    override fun success(result: Any?) {
        answered = true
        value = result
    }

    override fun notImplemented() {
        answered = true
        notImplemented = true
    }

    override fun toString() = if (!answered) "(no answer yet)" else if (notImplemented) "notImplemented" else "$value"
}
