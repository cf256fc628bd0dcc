/*
 * Provides the shared setup for the SDK's screens: on creation it subscribes to network state,
 * applies the SDK orientation, optionally makes the window transparent, sends back presses to an
 * overridable hook, and shows the network error view when the network is down. The listener added
 * in onCreate is removed in onDestroy. SplashActivity is excluded from the network error view in
 * onCreate, on network loss and in onDestroy.
 */
package com.mellador.cn.common.view

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.http.NetworkManager

open class BaseActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; touching it earlier would throw.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetworkManager.addNetworkStateListener(networkStateListener)
        requestedOrientation = WonderSDKImpl.mOrientation
        if (isTransparent()) {
            setTransparent()
        }

        // 创建 OnBackPressedCallback 并添加到 OnBackPressedDispatcher
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onCustomBackPress()
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        if(!NetworkManager.isNetOk() && this !is SplashActivity){
            NetErrorView.showNetErrorView(this)
        }
    }

    /**
     * On API 30 and above content is laid out under transparent status and navigation bars; older
     * versions use the translucent window flags instead.
     */
    private fun setTransparent() {
        window.setBackgroundDrawableResource(android.R.color.transparent)
        // 仅针对 Android 11 及以上的版本进行调整
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 确保布局内容延伸到状态栏和导航栏下方
            window.setDecorFitsSystemWindows(false)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        } else {
            // Android 11 以下透明处理
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    open fun onCustomBackPress() {

    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations makes the screen close with no transition.
        overridePendingTransition(0,0)
    }

    override fun onDestroy() {
        if(this !is SplashActivity){
            NetErrorView.hideNetErrorView()
        }
        NetworkManager.removeNetworkStateListener(networkStateListener)
        super.onDestroy()
    }

    /**
     * Subclasses return false to keep an opaque window; the default makes every screen
     * transparent.
     */
    open fun isTransparent():Boolean{
        return true
    }

    /**
     * Initialized as a property during construction, so it already exists when onCreate registers
     * it; onNetworkAvailable does nothing, so the error view is not hidden when the network comes
     * back.
     */
    val networkStateListener = object : NetworkManager.NetworkStateListener{
        override fun onNetworkLost() {
            if(this@BaseActivity !is SplashActivity ){
                NetErrorView.showNetErrorView(this@BaseActivity)
            }
        }

        override fun onNetworkAvailable() {
        }

    }

}
