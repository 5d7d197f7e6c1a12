// Stand-in for androidx.activity, served only as an AAR: launchers registered on the activity
// start their contract's intent for a result, and the result comes back to their callback.
package androidx.activity

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

open class ComponentActivity : Activity() {
    // Indexed by request code.
    private val resultHandlers = ArrayList<(Int, Intent?) -> Unit>()

    /**
     * Unlike androidx, registering after the activity has started does not throw here.
     */
    fun <I, O> registerForActivityResult(
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>
    ): ActivityResultLauncher<I> {
        val requestCode = resultHandlers.size
        resultHandlers.add { resultCode, data -> callback.onActivityResult(contract.parseResult(resultCode, data)) }
        return ActivityResultLauncher { input -> startActivityForResult(contract.createIntent(this, input), requestCode) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val handler = resultHandlers.getOrNull(requestCode)
        if (handler != null) handler(resultCode, data) else super.onActivityResult(requestCode, resultCode, data)
    }
}
