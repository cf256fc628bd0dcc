/*
 * Holds app-wide helpers: it remembers one current activity through a soft reference, finishes it
 * and the splash activity and kills the process on exit, tells whether the running process is the
 * main one, and reads version and display names from manifest metadata, package info or the SDK
 * config. Country detection tries the SIM, then a CDMA system property or the network, then the
 * locale, accepting only two-letter codes. addActivity must run before activity or
 * finishAllActivity see anything.
 */
package com.mellador.cn.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.sdk.WonderApplication
import com.mellador.cn.common.view.SplashActivity
import java.lang.ref.SoftReference
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object Utils {

    /**
     * Single slot: each addActivity call replaces the previous activity, and the soft reference
     * lets the garbage collector drop it when memory is low.
     */
    private var activityRef: SoftReference<Activity?> = SoftReference(null)

    fun addActivity(activity: Activity) {
        this.activityRef = SoftReference(activity)
    }

    /**
     * Finishes at most the last registered activity plus the one SplashActivity holds, then clears
     * this slot so activity returns null.
     */
    fun finishAllActivity() {
        activityRef.get()?.finish()
        activityRef.clear()
        SplashActivity.activityRef.get()?.finish()
    }

    /**
     * Finishes the tracked activities first, then kills this process by its own pid.
     */
    fun exitApp() {
        finishAllActivity()
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(0)
        throw RuntimeException(StringFog.decrypt("", ""))
    }

    /**
     * Null if nothing was registered, after finishAllActivity, or once the soft reference was
     * collected.
     */
    val activity: Activity? get() = activityRef.get()

    val context: Context
        get() {
            // Fetched from WonderApplication on each access rather than cached here.
            return WonderApplication.getInstance().applicationContext
        }

    val application: Application
        get() {
            return WonderApplication.getInstance()
        }

    /**
     * 是否是主进程
     */
    fun isMainProcess(context: Context): Boolean {
        // A process counts as main only when an entry has this pid and its process name equals the
        // package name; a null process list returns false.
        val pid = android.os.Process.myPid()
        val processes =
            (context.getSystemService(StringFog.decrypt("", "")) as ActivityManager).runningAppProcesses
                ?: return false
        for (process in processes) {
            if (process.pid == pid && context.packageName == process.processName) {
                return true
            }
        }
        return false
    }

    /**
     * 获取应用 版本名
     */
    fun getVersionName(context: Context): String {
        val pm = context.packageManager
        var versionName = StringFog.decrypt("", "")
        try {
            // A null versionName or a failed lookup leaves the default set above.
            versionName = pm.getPackageInfo(context.packageName, 0).versionName ?: StringFog.decrypt("", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionName
    }

    /**
     * 获取 BMS 显示app名字
     */
    fun getBmsName(context: Context): String? {
        // Non-blank manifest metadata wins; otherwise the SDK config value is returned, which is
        // null while sdkConfig is null.
        val metaDataString = MetaDataUtils.getMetaDataString(context, StringFog.decrypt("", ""))
        if (!metaDataString.isNullOrBlank()) {
            return metaDataString
        }
        return ConfigManager.sdkConfig?.bms_app_name
    }

    /**
     * 获取 BMS 显示版本名
     */
    fun getBmsVersionName(context: Context): String {
        val metaDataString = MetaDataUtils.getMetaDataString(context, StringFog.decrypt("", ""))
        if (!metaDataString.isNullOrBlank()) {
            return metaDataString
        }
        // Same package lookup as getVersionName, reached only when the metadata is missing or
        // blank.
        val pm = context.packageManager
        var versionName = StringFog.decrypt("", "")
        try {
            versionName = pm.getPackageInfo(context.packageName, 0).versionName ?: StringFog.decrypt("", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionName
    }

    /**
     * 获取ISO-3166 国家二字码
     */
    fun getDeviceCountryCode(context: Context): String {
        var countryCode: String?
        val tm = context.getSystemService(StringFog.decrypt("", "")) as TelephonyManager?
        if (tm != null) {
            countryCode = tm.simCountryIso
            // Only two-letter codes are accepted, e.g. a SIM ISO of "DE" returns "de", while an
            // empty value moves on to the next source.
            if (countryCode != null && countryCode.length == 2)
                return countryCode.lowercase(Locale.getDefault())

            // CDMA phones read the country from a system property, other phone types from the
            // registered network.
            if (tm.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                countryCode = getCDMACountryIso()
            } else {
                countryCode = tm.networkCountryIso
            }

            if (countryCode != null && countryCode.length == 2)
                return countryCode.lowercase(Locale.getDefault())
        }

        // Last resort is the first configured locale's country; anything not two letters long
        // gives an empty string.
        countryCode = context.resources.configuration.locales[0].country
        return if (countryCode != null && countryCode.length == 2) {
            countryCode.lowercase(Locale.getDefault())
        } else ""
    }

    /**
     *  CDMA 手机通过 MCC 获取国家码
     */
    @SuppressLint("PrivateApi")
    private fun getCDMACountryIso(): String? {
        try {
            // Reflection finds a getter taking a String and invokes it statically; reflection
            // failures and a null pointer are swallowed below, giving null.
            val systemPropertyClass = Class.forName(StringFog.decrypt("", ""))
            val getMethod = systemPropertyClass.getMethod(StringFog.decrypt("", ""), String::class.java)
            val mcc = getMethod.invoke(systemPropertyClass, StringFog.decrypt("", "")) as String?
            if (!TextUtils.isEmpty(mcc) && mcc!!.length >= 3) {
                // The first three characters are the MCC, so "46001" gives 460 and matches a
                // branch below; codes with no branch fall through to null.
                val mccStr = mcc.substring(0, 3)
                when (mccStr.toInt()) {
                    204 -> return StringFog.decrypt("", "")
                    232 -> return StringFog.decrypt("", "")
                    247 -> return StringFog.decrypt("", "")
                    255 -> return StringFog.decrypt("", "")
                    262 -> return StringFog.decrypt("", "")
                    283 -> return StringFog.decrypt("", "")
                    310 -> return StringFog.decrypt("", "")
                    311 -> return StringFog.decrypt("", "")
                    312 -> return StringFog.decrypt("", "")
                    316 -> return StringFog.decrypt("", "")
                    330 -> return StringFog.decrypt("", "")
                    414 -> return StringFog.decrypt("", "")
                    434 -> return StringFog.decrypt("", "")
                    450 -> return StringFog.decrypt("", "")
                    455 -> return StringFog.decrypt("", "")
                    460 -> return StringFog.decrypt("", "")
                    619 -> return StringFog.decrypt("", "")
                    634 -> return StringFog.decrypt("", "")
                    else -> {}
                }
            }
        } catch (e: ClassNotFoundException) {
            // do nothing
        } catch (e: NoSuchMethodException) {
            // do nothing
        } catch (e: IllegalAccessException) {
            // do nothing
        } catch (e: InvocationTargetException) {
            // do nothing
        } catch (e: NullPointerException) {
            // do nothing
        }
        return null
    }
}
