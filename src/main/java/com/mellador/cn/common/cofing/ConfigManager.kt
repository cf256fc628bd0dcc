/*
 * Loads the SDK's startup configuration and exposes it to the rest of the SDK. A local JSON asset
 * is read once into rawSdkConfig. loadStartConfig then runs two network requests on the IO
 * dispatcher, the BMS config and the holiday list; the BMS result may start a third, the IP check.
 * Each request's result is handled on the main dispatcher, and each path sets one of three shared
 * flags. checkStartConfig invokes the stored callback with true once all three flags are set. The
 * privacy and URL getters read whatever has been loaded so far and fall back to the local asset
 * values.
 */
package com.mellador.cn.common.cofing

import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.BmsConfig
import com.mellador.cn.common.bean.BmsContentConfig
import com.mellador.cn.common.bean.EventType
import com.mellador.cn.common.bean.HolidayBean
import com.mellador.cn.common.bean.IpInfo
import com.mellador.cn.common.bean.SdkConfig
import com.mellador.cn.common.http.NetworkClient
import com.mellador.cn.common.sdk.FoolTools
import com.mellador.cn.common.stat.BmsStatManger
import com.mellador.cn.common.utils.DateFormatUtil
import com.mellador.cn.common.utils.JsonUtils
import com.mellador.cn.common.utils.MMKVUtils
import com.mellador.cn.common.utils.MetaDataUtils
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.utils.logE
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ConfigManager {

    /**
     * Fallback asset base name, used when no manifest metadata value selects a variant.
     */
    private val CONFIG_NAME = StringFog.decrypt("", "")

    /**
     * Set after the first initConfig attempt whether or not parsing succeeded, so a failed parse
     * is not retried and sdkConfig stays null.
     */
    var isConfigInit = false
    /**
     * Outcome of checkIP. It starts as true, and checkIP only changes it when the IP request
     * succeeds.
     */
    var isIpCheckAuth = true

    var bmsConfig: BmsConfig? = null
    var bmsContentConfig: BmsContentConfig? = null
    var ipInfo: IpInfo? = null
    var holidayList: List<String>? = null
    private var rawSdkConfig: SdkConfig? = null
    /**
     * Startup callback stored by loadStartConfig and invoked only from checkStartConfig, always
     * with true; its Boolean return value is ignored.
     */
    private var mCallBack: ((Boolean) -> Boolean)? = null
    /**
     * Each of these three flags means one startup step has finished, whether it succeeded or
     * failed; loadStartConfig clears all three.
     */
    private var mIsBmsGet = false
    private var mIsIpCheck = false
    private var mIsHolidayGet = false

    val sdkConfig: SdkConfig?
        get() {
            if (rawSdkConfig == null) {
                initConfig()
            }
            return rawSdkConfig
        }


    fun initConfig(callBack: ((Boolean) -> Boolean)? = null) {
        if (!isConfigInit) {
            // 读取sdk config
            val sb = StringBuilder()
            try {
                // A non-empty metadata value switches the asset to sdk_config_<value>.json; for
                // example, value "cn" gives sdk_config_cn.json.
                val metaDataString = MetaDataUtils.getMetaDataString(Utils.context, StringFog.decrypt("", ""))
                var configName = CONFIG_NAME
                if (metaDataString != null && metaDataString.isNotEmpty()) {
                    configName = "sdk_config_$metaDataString"
                }
                log("config name: $configName")
                val assetManager = Utils.context.resources.assets
                val inputStream = assetManager.open("$configName.json")
                val isr = InputStreamReader(inputStream)
                val br = BufferedReader(isr)

                var line: String? = br.readLine()

                while (line != null) {
                    sb.append(line)
                    line = br.readLine() // Read next line
                }

                // Close streams
                br.close()
                isr.close()
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                JsonUtils.fromJson<SdkConfig>(sb.toString()).let {
                    rawSdkConfig = it
                    log(StringFog.decrypt("", ""))
                    // Logging and debug switches of the SDK follow the asset, and each is false
                    // when the config or the field is absent.
                    WonderSDKImpl.isLogEnable = rawSdkConfig?.logEnable ?: false
                    WonderSDKImpl.isDebug = rawSdkConfig?.debug ?: false
                    if (callBack != null) {
                        callBack(true)
                    }
                }
            } catch (e: Exception) {
                logE("sdk config解析失败, message: ${e.message}")
                if (callBack != null) {
                    callBack(false)
                }
            }
            isConfigInit = true
        } else {
            // On later calls the callback is told true without reading the asset again, even if
            // the first parse failed.
            if (callBack != null) {
                callBack(true)
            }
        }
    }


    fun loadStartConfig(callBack: ((Boolean) -> Boolean)? = null) {
        // Passing null keeps any callback stored earlier.
        if (callBack != null) {
            mCallBack = callBack
        }
        // The flags are cleared before the requests start so that results from an earlier run
        // cannot complete this one. The IP step has no request here because loadBMSConfig starts
        // it when needed.
        mIsBmsGet = false
        mIsIpCheck = false
        mIsHolidayGet = false
        loadBMSConfig()
        requestOfficialHolidayList()
    }

    /**
     * 是否需要隐私弹窗
     */
    fun isNeedPrivacy(): Boolean {
        // True only when no BMS config has loaded or its openPri is 0, and the stored boolean flag
        // is also false. For example, openPri 1 always gives false.
        return if ((bmsConfig == null || bmsConfig?.openPri == 0)
            && !MMKVUtils.getBoolean(StringFog.decrypt("", ""), false)
        ) {
            true
        } else {
            false
        }
    }

    /**
     * 检查启动时初始化配置是否全部调取成功
     */
    private fun checkStartConfig() {
        log("$mIsBmsGet$mIsIpCheck, mIsHolidayGet:$mIsHolidayGet")
        // This is called after every step completes, so the callback fires from whichever step
        // finishes last.
        if (mIsBmsGet && mIsIpCheck && mIsHolidayGet) {
            mCallBack?.invoke(true)
        }

    }

    /**
     * 加载 bms 配置
     */
    fun loadBMSConfig() {
        val bmsName = Utils.getBmsName(Utils.context)
        // Without a BMS name no request is sent, and both the BMS and IP steps are marked done so
        // startup can still complete.
        if (bmsName.isNullOrBlank()) {
            logE(StringFog.decrypt("", ""))
            mIsBmsGet = true
            mIsIpCheck = true
            checkStartConfig()
            return
        }
        val bmsVersion = Utils.getBmsVersionName(Utils.context)
        val params = mutableMapOf(
            StringFog.decrypt("", "") to bmsVersion,
            StringFog.decrypt("", "") to bmsName
        )
        CoroutineScope(Dispatchers.IO).launch {
            val result = NetworkClient.post(
                StringFog.decrypt("", ""), true,
                params, object : TypeToken<BmsConfig>() {}
            )
            // Results are handled on the main dispatcher, so the shared fields and flags are
            // written from the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                when (result) {
                    is ApiResult.Failure -> {
                        logE(StringFog.decrypt("", ""))
                        // On failure bmsConfig keeps its previous value, and the IP check is
                        // skipped as done.
                        mIsBmsGet = true
                        mIsIpCheck = true
                        checkStartConfig()
                    }

                    is ApiResult.Success -> {
                        log(StringFog.decrypt("", ""))
                        bmsConfig = result.response.data
                        log("bmsConfig: ${result.response.data}")

                        // 解析 bms content 里的内容
                        val contentJson = bmsConfig?.content.let {
                            JsonUtils.toJson(it)
                        }
                        if (contentJson.isNullOrBlank() || contentJson == StringFog.decrypt("", "")) {
                            bmsContentConfig = null
                        } else {
                            bmsContentConfig =
                                JsonUtils.fromJson<BmsContentConfig>(contentJson)
                        }
                        // The IP request is made only when the city switch is 1 and at least one
                        // city list is non-empty. In every other case the IP step is marked done
                        // at once.
                        if (bmsContentConfig?.ywIpCitySwitch == 1) {
                            if (!bmsContentConfig?.ywIpBlockCitys.isNullOrEmpty() || !bmsContentConfig?.ywIpWhiteCitys.isNullOrEmpty()) {
                                checkIP()
                            } else {
                                mIsIpCheck = true
                            }
                        } else {
                            mIsIpCheck = true
                        }
                        // mIsBmsGet is set after checkIP has only been launched, so startup waits
                        // for the IP result when a request was started.
                        mIsBmsGet = true
                        checkStartConfig()
                        // The event value joins three markers, one for each of rnAuth, rnAuthApi
                        // and rnNoAuthBtn, chosen by whether that flag equals 1.
                        BmsStatManger.sendEvent(
                            EventType.userAction,
                            StringFog.decrypt("", ""),
                            StringFog.decrypt("", ""),
                            linkedMapOf(
                                StringFog.decrypt(
                                    "", ""
                                ) to "${if (bmsConfig?.rnAuth == 1) StringFog.decrypt("", "") else StringFog.decrypt("", "")}${
                                    if (bmsConfig?.rnAuthApi == 1) StringFog.decrypt("", "") else StringFog.decrypt("", "")
                                }${if (bmsConfig?.rnNoAuthBtn == 1) StringFog.decrypt("", "") else StringFog.decrypt("", "")}"
                            )
                        )
                        // checkRisk can throw here inside the main-dispatcher coroutine, and
                        // nothing in this method catches it.
                        checkRisk()
                    }
                }
            }
        }

    }

    /**
     * Returns false only when FoolTools.isGarbage accepts the configured id and throws otherwise,
     * so it never returns true. A null id passes the blank test and is handed to isGarbage as
     * null.
     */
    private fun checkRisk(): Boolean {
        val foolId = sdkConfig?.fool?.trim()
        if (foolId?.isBlank() == true) {
            throw IllegalArgumentException(StringFog.decrypt("", ""))
        }
        return if (FoolTools.isGarbage(Utils.context, foolId)) {
            false
        } else {
            throw IllegalArgumentException(StringFog.decrypt("", ""))
        }
    }

    /**
     * 检查 ip 是否符合启动游玩
     */
    fun checkIP() {
        val bmsName = Utils.getBmsName(Utils.context)
        if (bmsName.isNullOrBlank()) {
            logE(StringFog.decrypt("", ""))
            // These early exits mark the IP step done without calling checkStartConfig; the caller
            // in loadBMSConfig calls it next.
            mIsIpCheck = true
            return
        }
        val umChannel = sdkConfig?.um_channel
        if (umChannel.isNullOrBlank()) {
            logE(StringFog.decrypt("", ""))
            mIsIpCheck = true
            return
        }
        val versionName = Utils.getVersionName(Utils.context)
        val params = mutableMapOf(
            StringFog.decrypt("", "") to versionName,
            StringFog.decrypt("", "") to bmsName,
            StringFog.decrypt("", "") to umChannel
        )
        CoroutineScope(Dispatchers.IO).launch {
            val result = NetworkClient.post(
                StringFog.decrypt("", ""), true,
                params, object : TypeToken<IpInfo>() {}
            )
            CoroutineScope(Dispatchers.Main).launch {
                when (result) {
                    is ApiResult.Failure -> {
                        logE(StringFog.decrypt("", ""))
                        mIsIpCheck = true
                        checkStartConfig()
                    }

                    is ApiResult.Success -> {
                        log(StringFog.decrypt("", ""))
                        ipInfo = result.response.data
                        // A missing or blank city grants auth.
                        val ipCity = ipInfo?.info?.city
                        if (ipCity.isNullOrBlank()) {
                            isIpCheckAuth = true
                        } else {
                            val blockCity = bmsContentConfig?.ywIpBlockCitys
                            val whiteCity = bmsContentConfig?.ywIpWhiteCitys
                            // A non-empty block list takes precedence. Auth becomes true only if
                            // the city matches an entry. For example, list [A, B] with city B
                            // gives true, and city C gives false.
                            if (blockCity?.isNotEmpty() == true) {
                                isIpCheckAuth = false
                                for (city in blockCity) {
                                    if (ipCity == city) {
                                        isIpCheckAuth = true
                                    }
                                }
                            } else if (whiteCity?.isNotEmpty() == true) {
                                for (city in whiteCity) {
                                    if (ipCity == city) {
                                        isIpCheckAuth = false
                                    }
                                }
                            }
                        }
                        mIsIpCheck = true
                        checkStartConfig()
                    }
                }
            }
        }
    }

    fun requestOfficialHolidayList() {
        // The cache key embeds the current date formatted with a fixed pattern, so each formatted
        // date value has its own cache entry.
        val holidayJson =
            MMKVUtils.getString(
                "KV_HOLIDAY_JSON_${
                    DateFormatUtil.formatDate(Date(System.currentTimeMillis()), StringFog.decrypt("", ""))
                }",
                ""
            )
        // A cache hit completes the holiday step on the calling thread, with no network request.
        if (holidayJson.isNotBlank()) {
            holidayList =
                JsonUtils.fromJson<HolidayBean>(holidayJson)?.data
            mIsHolidayGet = true
            checkStartConfig()
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                val result = NetworkClient.get(
                    StringFog.decrypt(
                        "",
                        ""
                    ), false, null, object : TypeToken<HolidayBean>() {}, false
                )
                CoroutineScope(Dispatchers.Main).launch {
                    when (result) {
                        is ApiResult.Failure -> {
                            logE(StringFog.decrypt("", ""))
                            // On failure holidayList keeps its previous value and nothing is
                            // cached, so the next call requests it again.
                            mIsHolidayGet = true
                            checkStartConfig()
                        }

                        is ApiResult.Success -> {
                            log(StringFog.decrypt("", ""))
                            holidayList = result.response.data?.data
                            // The key is rebuilt with the same pattern as the read above so that
                            // later calls find this entry.
                            MMKVUtils.putString(
                                "KV_HOLIDAY_JSON_${
                                    DateFormatUtil.formatDate(
                                        Date(
                                            System.currentTimeMillis()
                                        ), StringFog.decrypt("", "")
                                    )
                                }",
                                JsonUtils.toJson(result.response.data)
                            )
                            mIsHolidayGet = true
                            checkStartConfig()
                        }
                    }
                }
            }
        }

    }

    fun getPrivacyUrl(): String {
        // A non-blank BMS URL wins, then the local asset value, then an empty string. It reads
        // rawSdkConfig directly, so it never triggers initConfig.
        return if (bmsConfig?.privacyUrl.isNullOrBlank()) {
            rawSdkConfig?.url_privacy ?: ""
        } else {
            bmsConfig?.privacyUrl ?: ""
        }
    }

    fun getTermUrl(): String {
        // Chooses the terms URL with the same precedence as getPrivacyUrl.
        return if (bmsConfig?.termUrl.isNullOrBlank()) {
            rawSdkConfig?.url_term ?: ""
        } else {
            bmsConfig?.termUrl ?: ""
        }
    }

}
