/*
 * Converts sizes between pixels and dp using the display density, reads the screen size in pixels
 * and detaches a view from its parent; every method is stateless.
 */
package com.mellador.cn.common.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup

object UIUtils {

    fun px2dip(context: Context, pxValue: Float): Int {
        val density = context.resources.displayMetrics.density
        // A non-positive density falls back to 1 so the division stays finite.
        val scale = if (density <= 0) {
            1.0f
        } else {
            density
        }
        // Adding 0.5 before truncation rounds to nearest: 100 px at density 2.75 gives 36.86, so
        // 36.
        return (pxValue / scale + 0.5f).toInt()
    }

    fun dp2px(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (scale * dp + 0.5f).toInt()
    }

    fun getScreenWidthInPx(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.widthPixels
    }

    fun getScreenHeightInPx(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.heightPixels
    }

    fun removeFromParent(view: View?) {
        if (view != null) {
            val parent = view.parent
            if (parent is ViewGroup) {
                parent.removeView(view)
            }
        }
    }
}
