/*
 * Builds analytics events and hands them to one shared EventManager for storage and reporting, and
 * also sends each event to TAManager when the remote config flag sdk_bms_to_ta is true. Each event
 * starts from a type and a server-time timestamp, and parameter map keys are then copied by
 * reflection onto matching Event fields. Device details are gathered into a DeviceInfo snapshot
 * and reported on their own path, and checkEventUpload asks the EventManager to report what it
 * holds. All work runs in IO coroutines, so every public call returns before anything is stored or
 * sent.
 */
package com.mellador.cn.common.stat

import android.os.Build
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.bean.DeviceInfo
import com.mellador.cn.common.bean.Event
import com.mellador.cn.common.bean.EventType
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.stat.room.EventManager
import com.mellador.cn.common.utils.JsonUtils
import com.mellador.cn.common.utils.TimeUtil
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.utils.oaid.DeviceID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object BmsStatManger {

    /**
     * One instance receives every event and device-info report, so storage and upload state live
     * in one place.
     */
    private val mEventManager = EventManager()

    /**
     * SupervisorJob keeps one failing launch from cancelling the other jobs in this scope.
     */
    private val mCoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    var mLastUploadTime: Long = System.currentTimeMillis()

    fun sendEvent(
        eventType: EventType,
        act: String,
        wds: String,
        params: Map<String, Any>?
    ) {
        // The short overload always queues the event with isQuickly set to false.
        sendEvent(
            eventType, act, wds, params, false
        )
    }

    fun sendEvent(
        eventType: EventType,
        act: String,
        wds: String,
        params: Map<String, Any>?,
        isQuickly: Boolean
    ) {
        // This runs in a new scope, not in mCoroutineScope. The event is stored first and then
        // mirrored, and a missing config counts as off because the check is "== true".
        CoroutineScope(Dispatchers.IO).launch {
            val event = genEvent(eventType, act, wds, params)
            mEventManager.addEvent(event, isQuickly)
            if (ConfigManager.bmsContentConfig?.sdk_bms_to_ta == true) {
                // The whole map becomes one JSON string for TAManager. A null map uses a fixed
                // fallback string instead.
                val paramsStr = params?.let { JsonUtils.toJson(it) } ?: StringFog.decrypt("", "")
                TAManager.trackEvent(act, paramsStr)
            }else{
                log(StringFog.decrypt("", ""))
            }
        }
    }

    private fun genEvent(
        eventType: EventType,
        act: String,
        wds: String,
        params: Map<String, Any>?
    ): Event {
        // getNetTime is divided by 1000, so Event gets whole seconds, e.g. 1700000000123 becomes
        // 1700000000.
        val event =
            Event(
                eventType, TimeUtil.getNetTime() / 1000
            )

        event.act = act
        event.wds = wds

        // 通过反射把参数写入同名字段
        if (params != null && params.isNotEmpty()) {
            for (key in params.keys) {
                try {
                    // getDeclaredField only looks at fields declared on the runtime class itself.
                    // A key with no such field is printed and skipped, and the remaining keys are
                    // still applied.
                    val field = event.javaClass.getDeclaredField(key)
                    field.isAccessible = true
                    // Kotlin's indexed set on Field calls Field.set, which writes the raw map
                    // value into that field.
                    field[event] = params[key]
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
            }
        }
        return event
    }

    //上报设备信息
    fun sendDeviceInfo() {
        mCoroutineScope.launch {
            val arr = ArrayList<DeviceInfo>()
            val deviceInfo: DeviceInfo =
                DeviceInfo(EventType.userInfo, TimeUtil.getNetTime() / 1000)
            deviceInfo.platform = StringFog.decrypt("", "")
            // Gives e.g. "Android 13".
            deviceInfo.os = "Android " + Build.VERSION.RELEASE
            deviceInfo.imei = DeviceID.getUniqueID(Utils.context)
            deviceInfo.android_id = DeviceID.getAndroidID(Utils.context)
            deviceInfo.mac = DeviceID.getMac(Utils.context)
            // Brand and model are joined with a slash, e.g. "Google/Pixel 7".
            deviceInfo.d_m = Build.BRAND + "/" + Build.MODEL
            deviceInfo.oaid = DeviceID.getOAID()
            deviceInfo.ct = Utils.getDeviceCountryCode(Utils.context)
            arr.add(deviceInfo)
            // The list always holds exactly one snapshot.
            mEventManager.reportDeviceInfoToServer(arr)
        }
    }


    fun checkEventUpload() {
        mCoroutineScope.launch {
            mEventManager.triggerReportEvents()
        }
    }

}
