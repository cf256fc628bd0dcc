/*
 * Provides one full-screen, non-cancelable loading dialog through static showLoading and
 * hideLoading calls. The companion keeps the shown instance, a showing flag and a weak reference
 * to the owning Activity. A second showLoading while one is up is ignored, and hideLoading clears
 * all three together. Each dialog starts a coroutine that reveals a close button after five
 * seconds, so the user can dismiss a dialog that never gets hidden.
 */
package com.mellador.cn.common.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.mellador.cn.common.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * 加载弹窗
 */
class LoadingView private constructor(context: Context, theme: Int) : Dialog(context, theme) {
    /**
     * Cancels the close-button timer on every dismissal, including ones not made through
     * hideLoading.
     */
    override fun dismiss() {
        timeJob?.cancel()
        super.dismiss()
    }

    /**
     * Dismisses only while showing and catches exceptions, such as from a window that is already
     * gone, so the state reset in hideLoading still runs.
     */
    private fun tryDismiss(){
        try {
            if (isShowing) {
                dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private var instance: LoadingView? = null
        // 是否正在显示
        private var isDialogShowing = false
        /**
         * Weak, so the static companion does not keep a finished Activity alive, and hideLoading
         * reads it to check the Activity's state.
         */
        private var contextRef: WeakReference<Context>? = null // 持有 Context 的弱引用
        private var timeJob: Job? =null

        fun showLoading(context: Context) {
            // Contexts that are not an Activity are ignored, because a dialog needs an Activity
            // window.
            val activity = context as? Activity ?: return

            // Refuses a second dialog while one is flagged as showing, and skips activities that
            // are finishing or destroyed.
            if (isDialogShowing || activity.isFinishing || activity.isDestroyed) return

            contextRef = WeakReference(context) // 保存 Context
            val dialog = LoadingView(activity, R.style.loading_dialog) // 使用 activity context
            dialog.run {

                // Neither a back press nor an outside tap dismisses it; only hideLoading, the
                // close button or a direct dismiss ends it.
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                setContentView(R.layout.wsdk_loading_dialog)

                // 配置 Window
                window?.attributes?.let { params ->
                    params.gravity = Gravity.CENTER
                    // With MATCH_PARENT on both axes the dialog covers the whole screen, and the
                    // content behind it is dimmed by half.
                    params.dimAmount = 0.5f
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                    window?.attributes = params
                }

                // 关闭按钮逻辑
                findViewById<ImageView>(R.id.iv_close).apply {
                    visibility = View.GONE
                    // The close button starts hidden and calls hideLoading, so the companion state
                    // is reset along with the dismissal.
                    setOnClickListener { hideLoading() }
                }

                // 5秒后显示关闭按钮
                timeJob = CoroutineScope(Dispatchers.Main).launch {
                    delay(5000)
                    // Looks the button up through instance, which showLoading assigns at its end,
                    // long before the 5000 ms delay runs out.
                    instance?.findViewById<ImageView>(R.id.iv_close)?.visibility = View.VISIBLE
                }

                // 安全 show
                try {
                    show()
                    // The flag is set only after show returns without throwing, so a failed show
                    // leaves it false.
                    isDialogShowing = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    hideLoading() // 异常时清理状态
                    timeJob?.cancel()
                    return
                }
            }
            // Stored only when show succeeded, because the catch branch returns before this line.
            instance = dialog
        }

        fun hideLoading() {
            // Returns early when nothing is flagged as showing, so repeated calls, and calls
            // before any showLoading, do nothing.
            if (!isDialogShowing || instance == null) return

            // 尝试获取 Activity 来检查其状态
            val activity = contextRef?.get() as? Activity
            if (activity == null) {
                // 如果 Activity 已经被回收，直接清理状态并返回
                instance?.tryDismiss()
                instance = null
                contextRef = null
                isDialogShowing = false
                return
            }

            // 检查 Activity 是否仍处于活动状态
            if (!activity.isFinishing && !activity.isDestroyed) {
                timeJob?.cancel() // <-- 在这里取消任务
            }
            // Dismissing also cancels the timer through the overridden dismiss, whether or not the
            // Activity is still active.
            instance?.tryDismiss()
            // 清理全局引用
            instance = null
            contextRef = null
            isDialogShowing = false
        }
    }
}
