/*
 * Stores analytics events in a local database and uploads them in batches. addEvent inserts a row,
 * then starts an upload either at once or only when the stored count reaches MAX_EVENT_COUNT.
 * triggerReportEvents runs the upload on a background IO scope under a mutex, so uploads never
 * overlap. reportToServer sends every stored event in one POST and deletes the sent rows only on
 * success, so failed or skipped batches stay stored for a later attempt. reportDeviceInfoToServer
 * sends a caller's device-info list the same way but stores nothing.
 */
package com.mellador.cn.common.stat.room

import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.DeviceInfo
import com.mellador.cn.common.bean.Event
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.http.NetworkClient
import com.mellador.cn.common.sdk.UuidListener
import com.mellador.cn.common.stat.BmsStatManger
import com.mellador.cn.common.user.UserManager
import com.mellador.cn.common.utils.JsonUtils
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.utils.oaid.DeviceID
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * 数据库事件表管理类
 */
class EventManager {

    private val eventDao = EventDatabase.getDatabase(Utils.context).eventDao()
    /**
     * Held for a whole upload so two triggers cannot read and send the same rows together and then
     * delete them twice.
     */
    private val reportMutex = Mutex()
    private val reportJob = Job()
    private val reportScope = CoroutineScope(Dispatchers.IO + reportJob)
    companion object {
        // Threshold of stored rows for a batch upload: with 14 rows stored, the 15th insert gives
        // a count of 15 and starts a report.
        const val MAX_EVENT_COUNT = 15
    }
    /**
     * The upload is launched, not awaited, so this returns once the row is stored.
     */
    suspend fun addEvent(event: Event, isQuickly: Boolean = false) {
        eventDao.insert(event)
        log(StringFog.decrypt("", ""), "BMS事件入库成功，event: ${JsonUtils.toJson(event)}")
        if (isQuickly) {
            triggerReportEvents()
        } else {
            checkAndReportEvents()
        }

    }

    private suspend fun checkAndReportEvents() {
        val count = eventDao.getEventCount()
        // Rows stay after a failed upload, so while the count remains at or above the threshold
        // every further insert starts another attempt.
        if (count >= MAX_EVENT_COUNT) {
            triggerReportEvents()
        }
    }
    fun triggerReportEvents() {
        reportScope.launch {
            // lock suspends instead of refusing, so triggers arriving during an upload queue up
            // and run one after another.
            reportMutex.lock()
            try {
                // Set before the upload, so it records the attempt even when nothing is sent or
                // the request fails.
                BmsStatManger.mLastUploadTime = System.currentTimeMillis()
                reportEvents()
            }catch (e: Exception){
                log(StringFog.decrypt("", ""),"BMS上报任务异常：${e.message}")
            } finally {
                reportMutex.unlock()
            }
        }
    }
    private suspend fun reportEvents() {
        // Reads all stored rows, not just MAX_EVENT_COUNT of them, so a backlog goes out in one
        // request.
        val events = eventDao.getAllEvents()
        if (events.isNotEmpty()) {
            reportToServer(events)
        } else{
            log(StringFog.decrypt("", ""))
        }
    }

    private suspend fun reportToServer(events: List<Event>) {
        withContext(Dispatchers.IO) {
            val bmsName = Utils.getBmsName(Utils.context)
            val umChannel = ConfigManager.sdkConfig?.um_channel
            val uuid = UserManager.getUuid()
            if(uuid.isNullOrBlank()){
                // Fetch the uuid now; these events are reported on a later attempt
                UserManager.getUuid(object :UuidListener{
                    override fun onSuccess(uuid: String) {
                    }

                    override fun onFail(msg: String?) {
                    }

                })
                return@withContext
            }
            // A missing name or channel also leaves the events stored without sending anything.
            if(bmsName.isNullOrBlank() || umChannel.isNullOrBlank()){
                return@withContext
            }
            // The event list is sent as one JSON string, and the last entry uses t of the first
            // event; reportEvents only calls this with a non-empty list.
            val params = mutableMapOf(
                StringFog.decrypt("", "") to bmsName,
                StringFog.decrypt("", "") to umChannel,
                StringFog.decrypt("", "") to Utils.getVersionName(Utils.context),
                StringFog.decrypt("", "") to uuid,
                StringFog.decrypt("", "") to JsonUtils.toJson(events),
                StringFog.decrypt("", "") to DeviceID.getMac(Utils.context),
                StringFog.decrypt("", "") to events[0].t
            )
            // Each request carries a fresh random trace_id.
            val result = NetworkClient.post<Any>(
                "https://stats.example/common/user-op/op-merge-report?trace_id=${UUID.randomUUID()}",
                true, params, object : TypeToken<Any>() {}
            )
            when (result) {
                is ApiResult.Failure -> {
                    log(StringFog.decrypt("", ""), "BMS事件上报失败：${JsonUtils.toJson(events)}")
                }
                is ApiResult.Success -> {
                    log(StringFog.decrypt("", ""), "BMS事件上报成功：${JsonUtils.toJson(events)}")
                    // Deletes only the ids read before sending, so events inserted during the
                    // upload survive for the next batch.
                    val eventIds = events.map { it.id }
                    eventDao.deleteEventsInTransaction(eventIds)
                }
            }
        }
    }
    /**
     * Uses the same checks and request as reportToServer, but the list is not stored here, so on
     * failure or missing values it is only logged or dropped.
     */
    suspend fun reportDeviceInfoToServer(events: List<DeviceInfo>) {
        withContext(Dispatchers.IO) {
            val bmsName = Utils.getBmsName(Utils.context)
            val umChannel = ConfigManager.sdkConfig?.um_channel
            val uuid = UserManager.getUuid()
            if(bmsName.isNullOrBlank() ||
                umChannel.isNullOrBlank() || uuid.isNullOrBlank()){
                return@withContext
            }
            val params = mutableMapOf(
                StringFog.decrypt("", "") to bmsName,
                StringFog.decrypt("", "") to umChannel,
                StringFog.decrypt("", "") to Utils.getVersionName(Utils.context),
                StringFog.decrypt("", "") to uuid,
                StringFog.decrypt("", "") to JsonUtils.toJson(events),
                StringFog.decrypt("", "") to DeviceID.getMac(Utils.context),
                StringFog.decrypt("", "") to events[0].t
            )
            val result = NetworkClient.post<Any>(
                "https://stats.example/common/user-op/op-merge-report?trace_id=${UUID.randomUUID()}",
                true, params, object : TypeToken<Any>() {}
            )
            when (result) {
                is ApiResult.Failure -> {
                    log(StringFog.decrypt("", ""), "事件上报失败：${JsonUtils.toJson(events)}")
                }
                is ApiResult.Success -> {
                    log(StringFog.decrypt("", ""), "事件上报成功：${JsonUtils.toJson(events)}")
                }
            }
        }
    }
}
