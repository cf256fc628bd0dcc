package com.mellador.example

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.sdk.WonderAdSdk
import com.mellador.cn.ad.sdk.WonderAdSdkListener
import com.mellador.cn.common.WonderSDKImpl

/** The example game: the activity the manifest names, doing the game's part with the SDK. */
class GameActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "Example game" })
        WonderSDKImpl.onGameActivityCreate()
        WonderAdSdk.setAdListener(object : WonderAdSdkListener {
            override fun onBannerAdShow() = println("game: banner shown")
            override fun onBannerAdShowFail(code: Int, msg: String) = println("game: banner show failed $code")
        })
        AdManager.preInit()
        AdManager.startAd()
        WonderAdSdk.showBannerAd()
    }
}
