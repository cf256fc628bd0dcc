/*
 * Runs a game app's startup as a singleton. init starts network listening, the key-value store and
 * a network-time request. startGameActivity opens the activity class named in manifest metadata
 * from the splash screen, and onGameActivityCreate then closes the splash and runs
 * initAfterPrivacy. That method registers the device ID, media and stats modules, asks for a uuid,
 * and after 800 ms starts a chain: auth check, then minor-tips check, then afterMinorTipsCheck. Ad
 * calls go through reflection and only log when the class, field or method is missing.
 */
package com.mellador.cn.common

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.widget.Toast

import com.mellador.cn.common.bean.EventType
import com.mellador.cn.common.http.NetworkManager
import com.mellador.cn.common.media.TTMedia
import com.mellador.cn.common.sdk.UuidListener
import com.mellador.cn.common.stat.BmsStatManger
import com.mellador.cn.common.stat.TAManager
import com.mellador.cn.common.stat.UMManager
import com.mellador.cn.common.user.UserManager
import com.mellador.cn.common.utils.DateFormatUtil
import com.mellador.cn.common.utils.IDCardValidate
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.utils.MMKVUtils
import com.mellador.cn.common.utils.MetaDataUtils
import com.mellador.cn.common.utils.TimeUtil
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.oaid.DeviceID
import com.mellador.cn.common.view.AuthActivity
import com.mellador.cn.common.view.MinorTipsActivity
import com.mellador.cn.common.view.NetErrorView
import com.mellador.cn.common.view.SplashActivity

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object WonderSDKImpl {
    @JvmField
    val TAG=StringFog.decrypt("", "")
    var isDebug=false
    /**
     * Set to true only at the end of the module setup in initAfterPrivacy.
     */
    var isDeviceIDRegister=false
    var mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    var isLogEnable=true

    /**
     * Must run before the other methods here, since they read and write MMKVUtils, which is only
     * initialised in this method.
     */
    fun init(){
        NetworkManager.startListeningNetwork(Utils.context)
        MMKVUtils.init(Utils.context)
        TimeUtil.requestNetTime()

    }

    fun onGameActivityCreate(){

        // The splash screen is held by a weak reference, so both calls are skipped if it is
        // already gone. Passing 0,0 turns off the exit animation.
        SplashActivity.activityRef.get()?.finish()
        SplashActivity.activityRef.get()?.overridePendingTransition(0,0)

        initAfterPrivacy()
        // A one-time flag: the event is sent only while the flag is unset. The flag is written
        // before sending, so later launches skip it.
        if(!MMKVUtils.getBoolean(StringFog.decrypt("", ""))){
            MMKVUtils.putBoolean(StringFog.decrypt("", ""),true)

            BmsStatManger.sendEvent(EventType.userAction,StringFog.decrypt("", ""),StringFog.decrypt("", ""),null)
        }


    }

    fun startGameActivity(){
        // The game activity is named by manifest metadata rather than a class reference.
        val mainClassName=MetaDataUtils.getMetaDataString(Utils.context,StringFog.decrypt("", ""))

        // A missing or blank value throws, which stops startup instead of failing quietly.
        if(mainClassName.isNullOrBlank()){
            throw RuntimeException(StringFog.decrypt("", ""))
        }else{
            // The splash activity is the launch context; if it has already been released, the call
            // only logs.
            SplashActivity.activityRef.get()?.let { activity ->
                try {
                    log("$mainClassName")
                    val intent = Intent().apply {
                        component = ComponentName(activity, mainClassName)
                    }
                    activity.startActivity(intent)
                    activity.overridePendingTransition(0,0)

                } catch (e: ActivityNotFoundException) {
                    // 捕获活动未找到异常
                    e.printStackTrace()
                    // A wrong class name in the metadata ends up here and shows a toast. Other
                    // exceptions are only logged.
                    Toast.makeText(activity, StringFog.decrypt("", ""), Toast.LENGTH_SHORT).show()
                }catch (e: Exception) {
                    // 捕获其他可能的异常
                    log("${e.message}")
                    e.printStackTrace()
                }
            } ?: log(StringFog.decrypt("", ""))


        }


    }


    fun initAfterPrivacy(){
        DeviceID.register(Utils.application)
        TTMedia.init(Utils.context)
        TAManager.initTa()
        UMManager.init()
        // The uuid request below runs through a listener, so its events may arrive after the auth
        // check starts.
        isDeviceIDRegister=true
        checkLogin()
        // A new main-thread scope is created on each call and never cancelled. The 800 ms delay
        // runs before the auth screen or the next checks.
        CoroutineScope(Dispatchers.Main).launch {
            delay(800)
            checkAuth()
        }

        startAd()

    }

    private fun checkAuth(){
        // If auth is needed, only AuthActivity starts; the minor-tips step is not reached from
        // here. With no current activity, nothing happens.
        if(AuthActivity.checkIsNeedAuth()){
            Utils.activity?.let { AuthActivity.startActivity(it) }
        }else{
            checkMinorsTips()
        }
    }

    /**
     * 检查是否需要展示未成年人提示
     */

    fun checkMinorsTips(){
        val needTips=IDCardValidate.checkIsMinor()
        // The result is stored before branching, so the flag is set whether or not the tips screen
        // opens.
        MMKVUtils.putBoolean(StringFog.decrypt("", ""),needTips)
        if(needTips){
            Utils.activity?.let { MinorTipsActivity.startActivity(it) }
        }else{
            afterMinorTipsCheck()
        }
    }

    fun afterMinorTipsCheck(){
        //未成年提示检查后，允许AppLifecycleObserver开始计时
        AppLifecycleObserver.isCanStartTime = true


        // The default is true, so a missing key counts as the first pass. Setting it to false
        // sends every later call to the else branch. Each branch sends one event with a
        // single-entry map.
        if(MMKVUtils.getBoolean(StringFog.decrypt("", ""),true)){
            MMKVUtils.putBoolean(StringFog.decrypt("", ""),false)
            val maps=linkedMapOf<String, Any>()
            maps[StringFog.decrypt("", "")]=StringFog.decrypt("", "")

            BmsStatManger.sendEvent(EventType.userAction,StringFog.decrypt("", ""),StringFog.decrypt("", ""),maps)
        }else{
            val maps=linkedMapOf<String, Any>()
            maps[StringFog.decrypt("", "")]=StringFog.decrypt("", "")

            BmsStatManger.sendEvent(EventType.userAction,StringFog.decrypt("", ""),StringFog.decrypt("", ""),maps)
        }
        //检查网络状态，没网络显示提示浮窗
        if(!NetworkManager.isNetOk()){
            // The offline view needs a current activity; without one, no prompt is shown.
            Utils.activity?.let { NetErrorView.showNetErrorView(it) }
        }
    }

    /**
     * 获取uuid，成功后登录统计并上报事件
     */
    fun checkLogin(){


        UserManager.getUuid(object :UuidListener{
            override fun onSuccess(uuid: String) {
                log(StringFog.decrypt("", ""))

                // Runs only after a uuid is obtained: media events and attribution, TA login with
                // the uuid, device info, two events, then a stored date.
                TTMedia.registerEvent()
                TTMedia.getAttribution()
                TAManager.loginTa(uuid)
                BmsStatManger.sendDeviceInfo()
                BmsStatManger.sendEvent(EventType.userAction,StringFog.decrypt("", ""),StringFog.decrypt("", ""),null)
                BmsStatManger.sendEvent(EventType.userOption,StringFog.decrypt("", ""),StringFog.decrypt("", ""),null)
                // The date comes from network time, not the device clock.
                MMKVUtils.putString(StringFog.decrypt("", ""), DateFormatUtil.formatDate(
                    Date(TimeUtil.getNetTime()), StringFog.decrypt("", "")))

            }

            override fun onFail(msg: String) {
                // On failure the uuid steps are skipped and only a log is written.
                log(StringFog.decrypt("", ""))
            }

        })


    }


    fun preInitAd(){
        try {
            // Loads a class by name, reads a static field (get(null)) as its instance, and calls a
            // declared no-argument method on it.
            val clazz = Class.forName(StringFog.decrypt("", ""))
            val getAdSdkMethod = clazz.getDeclaredMethod(StringFog.decrypt("", ""))

            val adSdkInstance = clazz.getDeclaredField(StringFog.decrypt("", "")).get(null)
            getAdSdkMethod.invoke(adSdkInstance)

        } catch (e: ClassNotFoundException) {
            log("${e.message}")
        } catch (e: NoSuchMethodException) {
            log("方法未找到：${e.message}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called at the end of initAfterPrivacy and uses the same reflective pattern as preInitAd.
     */
    private fun startAd(){
        try {
            val clazz = Class.forName(StringFog.decrypt("", ""))
            val getAdSdkMethod = clazz.getDeclaredMethod(StringFog.decrypt("", ""))
            val adSdkInstance = clazz.getDeclaredField(StringFog.decrypt("", "")).get(null)
            getAdSdkMethod.invoke(adSdkInstance)
        } catch (e: ClassNotFoundException) {
            log("${e.message}")
        } catch (e: NoSuchMethodException) {
            log("方法未找到：${e.message}")
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }



    /**
     * Same reflective pattern. Failures are logged, so a missing class causes no crash.
     */
    fun checkSplashHot(){
        try {
            val clazz = Class.forName(StringFog.decrypt("", ""))
            val getAdSdkMethod = clazz.getDeclaredMethod(StringFog.decrypt("", ""))
            val adSdkInstance = clazz.getDeclaredField(StringFog.decrypt("", "")).get(null)
            getAdSdkMethod.invoke(adSdkInstance)
        } catch (e: ClassNotFoundException) {
            log("${e.message}")
        } catch (e: NoSuchMethodException) {
            log("方法未找到：${e.message}")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
