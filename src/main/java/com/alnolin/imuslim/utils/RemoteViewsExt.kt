/*
 * Shorthand RemoteViews setters for visibility, text and background.
 */
package com.alnolin.imuslim.utils

import android.view.View
import android.widget.RemoteViews
import androidx.annotation.DrawableRes

fun RemoteViews.hideView(viewId: Int) {
    setViewVisibility(viewId, View.GONE)
}

fun RemoteViews.showView(viewId: Int) {
    setViewVisibility(viewId, View.VISIBLE)
}

fun RemoteViews.setText(viewId: Int, string: String) {
    setTextViewText(viewId, string)
}

fun RemoteViews.setBackgroundDrawable(viewId: Int, @DrawableRes drawable: Int) {
    // RemoteViews invokes the view's setBackgroundResource method by name, passing the drawable
    // resource id.
    setInt(viewId, "setBackgroundResource", drawable)
}
