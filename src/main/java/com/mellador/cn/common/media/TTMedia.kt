/*
 * Links the app to an advertising conversion SDK, reports events through it, and fetches the
 * install's attribution and user source from a server. getAttribution posts device and package
 * identifiers on an IO coroutine and handles the reply asynchronously. Result codes 0 and 203 lead
 * to getMediaSource. Codes 10, 202 and 204, network failures, and empty or unparseable bodies lead
 * to retryGetAttributionInfo, which schedules getAttribution again with a growing delay.
 * getMediaSource sends app, channel, user and device identifiers, and forwards the returned source
 * fields to TAManager as one event.
 */
package com.mellador.cn.common.media

import android.content.Context
import android.text.TextUtils
import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.config.BDConvertConfig
import com.bytedance.ads.convert.event.ConvertReportHelper
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.AttributionInfo
import com.mellador.cn.common.bean.AttributionRequest
import com.mellador.cn.common.bean.UserSourceBean
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.http.NetworkClient
import com.mellador.cn.common.stat.TAManager
import com.mellador.cn.common.user.UserManager
import com.mellador.cn.common.utils.JsonUtils
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.utils.oaid.DeviceID
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

object TTMedia {
    /**
     * Set only after BDConvert.init returns, so if that call throws, a later init tries again.
     */
    private var isInit = false

    /**
     * Needs Utils.activity to be non-null at call time, because the !! throws a
     * NullPointerException otherwise. After a successful call, any repeat call returns at once.
     */
    fun init(context: Context) {
        if (isInit) return
        log(StringFog.decrypt("", ""))
        val config = BDConvertConfig().apply {
            autoSendLaunchEvent = true
            enableLog = true
            setPlaySessionEnable(true)
            enableOAID = true
        }
        BDConvert.init(context, config, Utils.activity!!)
        log(StringFog.decrypt("", ""))
        isInit = true
    }

    fun registerEvent() {
        ConvertReportHelper.onEventRegister(StringFog.decrypt("", ""), true)
    }

    /**
     * The payload must parse as a JSON object. If it doesn't, the stack trace is printed and the
     * event is dropped without reaching the SDK.
     */
    fun trackEventV3(key: String, jsonString: String) {
        try {
            ConvertReportHelper.onEventV3(key, JSONObject(jsonString))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Shared by every attribution attempt, and only ever incremented in this object. The budget of
     * five retries therefore covers the whole process, not one chain of calls.
     */
    var retryCount = 0

    /**
     * Only builds and enqueues the request; the coroutine ends right after enqueue. OkHttp calls
     * the callback on its own thread, so the follow-up calls run off the coroutine.
     */
    fun getAttribution() {
        CoroutineScope(Dispatchers.IO).launch {
            val devUserId = StringFog.decrypt("", "")
            val androidID = DeviceID.getAndroidID(Utils.context)
            val packageName = Utils.context.packageName
            val attributionInfoRequest = AttributionRequest(devUserId, androidID, packageName)
            val json = JsonUtils.getGson().toJson(attributionInfoRequest)
            val requestBody = json.toRequestBody(StringFog.decrypt("", "").toMediaTypeOrNull())
            val request = Request.Builder()
                .url(StringFog.decrypt("", ""))
                .post(requestBody)
                .build()
            val newCall = NetworkClient.client.newCall(request)
            newCall.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    log("${e.localizedMessage}")
                    retryGetAttributionInfo()
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body can be read only once, and it is null when the response has none.
                    // That case falls through to a retry.
                    val body = response.body?.string()
                    log(StringFog.decrypt("", ""))
                    if (TextUtils.isEmpty(body).not()) {
                        val attributionInfo = try {
                            JsonUtils.getGson().fromJson(body, AttributionInfo::class.java)
                        } catch (e: JsonParseException) {
                            null // 非 JSON 响应按失败重试
                        }
                        if (attributionInfo != null) {
                            // Any other result code is ignored
                            when (attributionInfo.code) {
                                0 -> {
                                    getMediaSource()
                                }

                                10 -> {
                                    retryGetAttributionInfo()
                                }

                                202 -> {
                                    retryGetAttributionInfo()
                                }

                                203 -> {
                                    getMediaSource()
                                }

                                204 -> {
                                    retryGetAttributionInfo()
                                }
                            }
                        } else {
                            retryGetAttributionInfo()
                        }
                    } else {
                        retryGetAttributionInfo()
                    }
                }
            })
        }
    }

    /**
     * Skips the request entirely, with no retry, when the app name, channel or uuid is null or
     * blank. This can happen when ConfigManager.sdkConfig hasn't been loaded yet.
     */
    fun getMediaSource() {
        CoroutineScope(Dispatchers.IO).launch {
            val appName: String? = Utils.getBmsName(Utils.context)
            val umChannel: String? = ConfigManager.sdkConfig?.um_channel
            val uuid: String? = UserManager.getUuid()

            if (appName.isNullOrBlank()
                || umChannel.isNullOrBlank()
                || uuid.isNullOrBlank()
            ) {
                return@launch
            }
            val data = mutableMapOf<String, String>()
            data[StringFog.decrypt("", "")] = appName
            data[StringFog.decrypt("", "")] = Utils.getBmsVersionName(Utils.context)
            data[StringFog.decrypt("", "")] = umChannel
            data[StringFog.decrypt("", "")] = uuid
            data[StringFog.decrypt("", "")] = DeviceID.getUniqueID(Utils.context)
            data[StringFog.decrypt("", "")] = DeviceID.getOAID()
            data[StringFog.decrypt("", "")] = DeviceID.getAndroidID(Utils.context)
            val result = NetworkClient.post(
                StringFog.decrypt("", ""),
                true,
                data,
                object : TypeToken<UserSourceBean>() {})

            // A failure is only logged. Unlike the attribution call, this request is never
            // retried.
            when (result) {
                is ApiResult.Failure -> {
                    log(StringFog.decrypt("", ""))
                }

                is ApiResult.Success -> {
                    log("获取用户来源成功: ${result.response.data}")
                    val userSourceBean = result.response.data

                    // When userSourceBean or one of its fields is null, org.json's put removes
                    // that key rather than storing null. The tracked event then carries only the
                    // fields that were present.
                    val json = JSONObject()
                    try {
                        json.put(StringFog.decrypt("", ""), userSourceBean?.source);
                        json.put(StringFog.decrypt("", ""), userSourceBean?.plan_id);
                        json.put(StringFog.decrypt("", ""), userSourceBean?.active_time);
                        json.put(StringFog.decrypt("", ""), userSourceBean?.advertiser_id);
                        json.put(StringFog.decrypt("", ""), userSourceBean?.aid_id);
                        json.put(StringFog.decrypt("", ""), userSourceBean?.campaign_id);
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    TAManager.trackEvent(StringFog.decrypt("", ""), json.toString())
                }
            }
        }
    }

    /**
     * The delay grows linearly with retryCount: 2000 ms for the first retry, 4000 ms for the
     * second, and 10000 ms for the fifth. After about 30 seconds of scheduled waiting, a sixth
     * call only increments the counter and schedules nothing.
     */
    fun retryGetAttributionInfo() {
        retryCount++
        if (retryCount <= 5) {
            // Each retry creates its own Timer, which runs the task on that Timer's own thread.
            val timer = Timer()
            val retryTask = object : TimerTask() {
                override fun run() {
                    getAttribution()
                }
            }
            timer.schedule(retryTask, retryCount * 2 * 1000L)
        }
    }
}
