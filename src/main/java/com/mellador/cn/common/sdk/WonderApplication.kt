/*
 * Records itself as a static instance. Only in the main process, it then registers process and
 * activity lifecycle listeners and starts the SDK.
 */
package com.mellador.cn.common.sdk

import android.app.Application

import androidx.lifecycle.ProcessLifecycleOwner

import com.mellador.cn.common.AppLifeCycleCallbacks
import com.mellador.cn.common.AppLifecycleObserver
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.utils.Utils

open class WonderApplication : Application() {
    companion object {
        /**
         * Set in onCreate in every process, before the main-process check. getInstance throws
         * UninitializedPropertyAccessException if it is read earlier.
         */
        private lateinit var instance: WonderApplication
        fun getInstance(): WonderApplication = instance
    }
    override fun onCreate() {
        super.onCreate()
        instance = this
        if (Utils.isMainProcess(this)) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver)//监听进入后台事件
            registerActivityLifecycleCallbacks(AppLifeCycleCallbacks())//监听生命周期
            WonderSDKImpl.init()
        }
    }
}
