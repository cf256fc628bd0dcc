/*
 * Shows one full-screen, non-cancelable network error dialog at a time through static show and
 * hide calls. The companion holds the current dialog, a showing flag and a weak reference to the
 * host Activity. showNetErrorView sets these and hideNetErrorView clears them together. The
 * confirm button hides the dialog when NetworkManager reports a connection, and otherwise shows a
 * short toast and keeps the dialog up.
 */
package com.mellador.cn.common.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.mellador.cn.common.R
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.http.NetworkManager
import java.lang.ref.WeakReference

/**
 * 网络错误弹窗
 */
class NetErrorView private constructor(context: Context, theme: Int) : Dialog(context, theme) {
    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Dismisses only while showing and catches exceptions from a window that is already gone, so
     * the state reset in hideNetErrorView still runs.
     */
    private fun tryDismiss() {
        try {
            if (isShowing) {
                dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private var instance: NetErrorView? = null
        // 是否正在显示
        private var isDialogShowing = false

        /**
         * Weak, so the static companion does not keep the Activity alive after it finishes.
         */
        private var contextRef: WeakReference<Context>? = null // 持有 Context 的弱引用

        fun showNetErrorView(context: Context) {
            // 1. 尝试获取 Activity Context
            val activity = context as? Activity ?: return

            // 2. 检查 Dialog 状态和 Activity 状态
            if (isDialogShowing || activity.isFinishing || activity.isDestroyed) return

            contextRef = WeakReference(context) // 保存 Context
            val dialog = NetErrorView(activity, R.style.loading_dialog) // 使用 activity context
            dialog.run {
                setCanceledOnTouchOutside(false)
                // Back presses and outside taps cannot close it, which leaves the confirm button
                // as the only way to close it.
                setCancelable(false)
                setContentView(R.layout.activity_net_error)

                window?.attributes?.let { params ->
                    params.gravity = Gravity.CENTER
                    params.dimAmount = 0.5f
                    // Covers the whole screen, and the content behind it is dimmed by half.
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                    window?.attributes = params
                }

                findViewById<TextView>(R.id.tv_sure).setOnClickListener {
                    // The network is checked on each tap, so the user can retry after
                    // reconnecting. For example, a tap with no network shows the toast and leaves
                    // isDialogShowing true.
                    if (NetworkManager.isNetworkAvailable()){
                        hideNetErrorView()
                    } else {
                        Toast.makeText(context, StringFog.decrypt("", ""), Toast.LENGTH_SHORT).show()
                    }
                }

                try {
                    show()
                    // The flag is set only once show returns without throwing.
                    isDialogShowing = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    hideNetErrorView() // 异常时清理状态
                }
            }
            // Assigned whether or not show succeeded, because the catch branch does not return.
            instance = dialog
        }

        fun hideNetErrorView() {
            // With no dialog flagged as showing, the call does nothing, so repeated calls from the
            // button or from outside return here.
            if (!isDialogShowing || instance == null) return

            // 尝试获取 Activity 来检查其状态
            val activity = contextRef?.get() as? Activity
            // Whether or not the Activity can still be reached, the dialog is dismissed and all
            // three fields are reset; the null branch just returns sooner.
            if (activity == null) {
                // 如果 Activity 已经被回收，直接清理状态并返回
                instance?.tryDismiss()
                instance = null
                contextRef = null
                isDialogShowing = false
                return
            }

            instance?.tryDismiss()
            // 清理全局引用
            instance = null
            contextRef = null
            isDialogShowing = false
        }
    }
}
