/*
 * Runs the startup sequence behind a loading view. It waits for ConfigManager.initConfig, then
 * runs a package-name check and a check through FoolTools, then pre-initialises UMManager and ads,
 * then waits for ConfigManager.loadStartConfig. When that finishes, it reports an event and either
 * opens PrivacyActivity and hides the loading view, or calls WonderSDKImpl.startGameActivity
 * directly. A soft reference in the companion exposes the current splash instance until onDestroy
 * clears it.
 */
package com.mellador.cn.common.view

import android.app.Activity
import android.os.Bundle

import com.mellador.cn.common.R
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.bean.EventType
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.sdk.FoolTools
import com.mellador.cn.common.sdk.WonderCommonSdk
import com.mellador.cn.common.stat.BmsStatManger
import com.mellador.cn.common.stat.UMManager
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.utils.Utils

import java.lang.ref.SoftReference

class SplashActivity : BaseActivity() {

    companion object {
        /**
         * Holds the most recently created splash instance; onCreate replaces it and onDestroy
         * clears it, and as a SoftReference it can also be emptied by the garbage collector.
         */
        var activityRef = SoftReference<Activity?>(null)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        activityRef = SoftReference<Activity?>(this)
        val activity = this
        LoadingView.showLoading(activity)


        // Everything after this point runs inside the config callback, so no checks or
        // initialisation happen until initConfig reports back.
        ConfigManager.initConfig { success ->

            //检查包名
            fun checkPackageName(): Boolean {
                // If the config or its package_name is missing, hope is null and the comparison
                // fails, so a missing config throws just as a mismatched package name does.
                val hope = ConfigManager.sdkConfig?.package_name?.trim()
                if (Utils.context.packageName != hope) {
                    throw IllegalArgumentException(
                        StringFog.decrypt(
                            "",
                            ""
                        )
                    )
                }

                return true
            }


            fun checkRisk(): Boolean {

                // A null value skips the blank check and goes straight to FoolTools.isYou, while a
                // non-null value that trims to empty throws here.
                val foolPackageName = ConfigManager.sdkConfig?.fool?.trim()
                if (foolPackageName != null && foolPackageName.isBlank()) {
                    throw IllegalArgumentException(
                        StringFog.decrypt(
                            "",
                            ""
                        )
                    )
                }

                if (!FoolTools.isYou(Utils.context, foolPackageName)) {
                    throw IllegalArgumentException(
                        StringFog.decrypt(
                            "",
                            ""
                        )
                    )
                }

                // Returning false lets the caller continue; the failing cases leave by throwing
                // instead.
                return false
            }

            if (!checkPackageName()) {
                return@initConfig false
            }
            if (checkRisk()) {
                return@initConfig false
            }

            val bmsName = Utils.getBmsName(Utils.context)
            val bmsVersionName = Utils.getBmsVersionName(Utils.context)

            log(
                "" + WonderCommonSdk.getSDKVersionName() +
                        "" + bmsName + "" + bmsVersionName
            )

            // These pre-initialisations run only after both checks pass, and before the start
            // config is requested.
            UMManager.preInit()
            WonderSDKImpl.preInitAd()

            ConfigManager.loadStartConfig { success ->
                log(
                    StringFog.decrypt(
                        "",
                        ""
                    )
                )
                BmsStatManger.sendEvent(
                    EventType.userAction, StringFog.decrypt(
                        "",
                        ""
                    ), StringFog.decrypt(
                        "",
                        ""
                    ), null
                )

                // Only the privacy branch hides the loading view here; on the other branch the
                // view stays up until onDestroy hides it.
                if (ConfigManager.isNeedPrivacy()) {
                    PrivacyActivity.startActivity(activity)
                    LoadingView.hideLoading()
                } else {
                    WonderSDKImpl.startGameActivity()
                }

                true
            }

            true
        }
    }

    override fun onCustomBackPress() {
        // back press is ignored while the splash screen is shown
    }

    override fun onDestroy() {
        // Hiding the loading view here covers the path where the game is started without showing
        // the privacy screen.
        LoadingView.hideLoading()
        activityRef.clear()
        super.onDestroy()
    }

}
