/*
 * Shows a URL from the launching intent in a full-screen WebView, or passes URLs with a matching
 * prefix to an external app and closes at once. The companion starter puts the URL under an extra
 * key, and initWebView reads it back under BROWSER_URL, so the two keys must agree for a page to
 * load. While a page loads, the shared LoadingView dialog covers the screen until onPageFinished
 * or onDestroy hides it. The close icon and the custom back press both just finish the activity.
 */
package com.mellador.cn.common.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.mellador.cn.common.AppLifecycleObserver
import com.mellador.cn.common.R
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.utils.Utils

class BrowserActivity : BaseActivity() {

    companion object {
        @JvmField
        val BROWSER_URL = StringFog.decrypt("", "")

        fun startActivity(activity: Activity, url: String) {
            val intent = Intent(activity, BrowserActivity::class.java)
            intent.putExtra(StringFog.decrypt("", ""), url)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)

        initWebView()

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // With no URL extra the method returns before any WebView setup, which leaves an empty
        // screen where only the close icon works.
        val url = intent.getStringExtra(BROWSER_URL) ?: return

        // 特定前缀的链接交给外部应用打开
        if (url.startsWith(StringFog.decrypt("", ""), true)) {
            // Opens the URL through an implicit intent action. The observer flag is set before
            // this activity finishes, so the flag is already in place when the activity goes away.
            startActivity(Intent(StringFog.decrypt("", ""), Uri.parse(url)))
            AppLifecycleObserver.isFromBrowserOut = true
            finish()
            return // 立即返回，不继续加载网页
        }

        // 只有需要加载网页时才显示 Loading View
        Utils.activity?.let { LoadingView.showLoading(it) }

        findViewById<WebView>(R.id.web_view).apply {
            settings.apply {
                // 基础配置
                javaScriptEnabled = true // 启用 JavaScript
                cacheMode = WebSettings.LOAD_NO_CACHE // 不使用缓存

                // 不支持多窗口
                setSupportMultipleWindows(false)
                // 允许 JS 自动打开窗口
                javaScriptCanOpenWindowsAutomatically = true

                // 允许文件访问
                allowFileAccess = true

                // 概述加载
                loadWithOverviewMode = true

                // 允许混合内容（http + https）
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }

            // 加载 URL
            loadUrl(url)

            // 链接在当前 WebView 内打开，页面加载完成后关闭 Loading View
            webViewClient = object : WebViewClient() {
                // This callback can fire more than once for one page, and later hideLoading calls
                // return at their first check because the dialog is no longer flagged as showing.
                override fun onPageFinished(view: WebView?, url: String?) {
                    LoadingView.hideLoading()
                }
            }
        }
    }

    override fun onCustomBackPress() {
        super.onCustomBackPress()
        finish()
    }

    override fun onDestroy() {
        // Hides the dialog before super.onDestroy, so a dialog shown for a page that never
        // finished loading does not outlive the browser screen.
        LoadingView.hideLoading()
        super.onDestroy()
    }
}
