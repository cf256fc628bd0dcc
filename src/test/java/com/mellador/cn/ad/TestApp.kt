package com.mellador.cn.ad

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.Room
import com.mellador.cn.common.AppLifeCycleCallbacks
import com.mellador.cn.common.AppLifecycleObserver
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.sdk.WonderApplication
import com.mellador.cn.common.stat.room.EventDatabase

/**
 * The SDK's Application, begun behind the stops that hidden (empty) strings put in its way: the process check
 * reads an empty service name, and Room refuses the event store's empty file name, so the store is opened in memory.
 */
class TestApp : WonderApplication() {
    override fun onCreate() {
        EventDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
            .set(null, Room.inMemoryDatabaseBuilder(this, EventDatabase::class.java).build())
        try {
            super.onCreate()
        } catch (e: NullPointerException) {
            println("WonderApplication.onCreate stopped at the process check (${e.message}); going on behind it")
            ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver)
            registerActivityLifecycleCallbacks(AppLifeCycleCallbacks())
            WonderSDKImpl.init()
        }
    }
}
