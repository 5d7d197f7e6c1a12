// Stand-in for androidx.activity's result types, served only as an AAR.
package androidx.activity.result

/**
 * Unlike androidx, no result intent is kept.
 */
class ActivityResult(val resultCode: Int)

fun interface ActivityResultCallback<O> {
    fun onActivityResult(result: O)
}

fun interface ActivityResultLauncher<I> {
    fun launch(input: I)
}
