package com.mellador.example

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.sdk.WonderAdSdk
import com.mellador.cn.ad.sdk.WonderAdSdkListener
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.sdk.WonderCommonSdk
import java.lang.reflect.Proxy

/** The example game: the activity the manifest names, doing the game's part with the SDK. */
class GameActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "Example game, SDK ${WonderCommonSdk.getSDKVersionName()}" })
        WonderSDKImpl.onGameActivityCreate()
        // the game hears every ad callback and prints it
        WonderAdSdk.setAdListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WonderAdSdkListener::class.java)) { _, method, args ->
            println("game: ad callback ${method.name}${args?.toList() ?: ""}")
        } as WonderAdSdkListener)
        AdManager.preInit()
        AdManager.startAd()
        WonderAdSdk.showBannerAd()
    }
}
