/*
 * Provides a device-level user id to callers by checking storage first and allowing only one
 * request at a time. The plain getUuid returns whatever MMKV holds. The listener overload answers
 * at once when that value is present; otherwise it queues the listener and, once WonderSDKImpl
 * reports device-ID registration and no request is running, starts sdkLogin. sdkLogin runs on a
 * Main-dispatcher scope, polls DeviceID for a client id, then either uses a local id or calls
 * login, which posts device identifiers through NetworkClient on the IO dispatcher. Results reach
 * every queued listener through notifyListenersSuccess or notifyListenersFail, and
 * resetRequestState lets a later call start a new request.
 */
package com.mellador.cn.common.user

import com.google.gson.reflect.TypeToken
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.LoginResponse
import com.mellador.cn.common.http.NetworkClient
import com.mellador.cn.common.sdk.UuidListener
import com.mellador.cn.common.utils.MMKVUtils
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.utils.logE
import com.mellador.cn.common.utils.oaid.DeviceID
import java.security.MessageDigest
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * UserManager 管理SDK的用户身份
 */
object UserManager {

    // 内存缓存
    private var currentUuid: String? = null
    //回调列表
    private val mTempListenerList = mutableListOf<UuidListener>()
    //并发控制
    private var isRequesting = false
    // 协程作用域
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * 获取本地缓存的uuid
     */
    fun getUuid(): String? {
        // Reads MMKV on every call rather than currentUuid; a null or blank result sends the
        // listener overload down the request path.
        return MMKVUtils.getString(StringFog.decrypt("", ""))
    }

    /**
     * 获取uuid
     * 保证获取uuid的并发安全
     */
    fun getUuid(listener: UuidListener) {
        val uuid = getUuid()

        // A stored non-blank value is delivered on the caller's thread without taking the lock.
        if (!uuid.isNullOrBlank()) {
            listener.onSuccess(uuid)
            return
        }

        // 2. SDK未初始化，加入等待列表
        if (!WonderSDKImpl.isDeviceIDRegister) {
            // Listeners queued here get a callback only when some later request delivers its
            // outcome.
            synchronized(this) { mTempListenerList.add(listener) }
            return
        }

        // 3. 同步块：防止并发
        synchronized(this) {
            // 正在请求 → 只加入监听器，不重复请求
            if (isRequesting) {
                // Checking and setting isRequesting under one lock means two concurrent callers
                // cannot both reach sdkLogin; the second only joins the queue and gets the first
                // request's outcome.
                mTempListenerList.add(listener)
                return
            }

            // 开始请求（保留 SDK 初始化前等待的监听器）
            isRequesting = true
            // sdkLogin only launches a coroutine, so the lock is held briefly and the request runs
            // after this block returns.
            mTempListenerList.add(listener)

            // 发起网络请求
            sdkLogin()
        }
    }

    /**
     * SDK 登录 + UUID 获取流程
     */
    private fun sdkLogin() {
        log(StringFog.decrypt("", ""))
        scope.launch {
            // 2. 获取 clientId，为空串时重试
            var clientId: String? = ""
            // Up to five attempts: a blank non-null id waits 200 ms and retries, so at most about
            // 1000 ms are spent; a null or non-blank id ends the loop at once.
            for (i  in 0 until  5){
                clientId = DeviceID.getClientId()
                if (clientId != null && clientId.isBlank()){
                    delay(200)
                    log("getClientId() retry times: ${i + 1}" )
                }else {
                    break;
                }
            }
            // A null or still-blank id skips the server and gives listeners a value read from
            // MMKV, generating one when that value is missing or blank.
            if (clientId.isNullOrBlank()) {
                log(StringFog.decrypt("", ""))
                //先尝试从缓存中获取，避免每次生成不一致
                var cacheUuid = MMKVUtils.getString(StringFog.decrypt("", ""),"")
                if (cacheUuid.isNullOrBlank()) {
                    //生成id
                    cacheUuid = generateLocalUuid()
                }
                notifyListenersSuccess(cacheUuid)
                return@launch
            }

            // 3. 登录获取 UUID
            login(clientId)
        }
    }

    /**
     * 网络登录（协程 + Result，无回调）
     */
    private suspend fun login(clientId: String) {
        // Without a value from getBmsName no request is sent; queued listeners get onFail and the
        // request flag is cleared so a later call can try again.
        val bmsName = Utils.getBmsName(Utils.context)
        if (bmsName.isNullOrBlank()){
            notifyListenersFail(StringFog.decrypt("", ""))
            resetRequestState()
            return
        }
        val reqParams = mutableMapOf<String, String>(
            StringFog.decrypt("", "") to clientId,
            StringFog.decrypt("", "") to bmsName,
            StringFog.decrypt("", "") to StringFog.decrypt("", ""),
            StringFog.decrypt("", "") to DeviceID.getUniqueID(Utils.context),
            StringFog.decrypt("", "") to DeviceID.getOAID(),
            StringFog.decrypt("", "") to DeviceID.getAndroidID(Utils.context),
            StringFog.decrypt("", "") to DeviceID.getMac(Utils.context),
            StringFog.decrypt("", "") to DeviceID.getSerialNo(),
        )

        // 发起网络请求（IO 线程）
        val result = withContext(Dispatchers.IO) {
            // Runs the post on the IO dispatcher so it stays off the Main thread, with
            // LoginResponse supplied as a Gson TypeToken for the expected response type.
            NetworkClient.post(
                StringFog.decrypt("", ""),
                true,
                reqParams,
                object : TypeToken<LoginResponse>() {}
            )
        }

        // 处理结果
        when (result) {
            is ApiResult.Success -> {
                val data = result.response.data
                if (data != null) {
                    if (data.uuid != null && data.uuid.isNotEmpty()) {
                        log(StringFog.decrypt("", ""))
                        // A non-empty server uuid is written to MMKV together with its created_at
                        // value before listeners are told.
                        MMKVUtils.putString(StringFog.decrypt("", ""), data.uuid)
                        MMKVUtils.putLong(StringFog.decrypt("", ""), data.created_at) // 记录uuid 创建时间
                        notifyListenersSuccess(data.uuid)
                    } else {
                        // 服务器返回的uuid为空→降级本地UUID
                        logE(StringFog.decrypt("", ""))
                        fallbackToLocalUuid()
                    }
                } else {
                    // 服务器返回异常数据→降级本地UUID
                    logE(StringFog.decrypt("", ""))
                    fallbackToLocalUuid()
                }
            }

            is ApiResult.Failure -> {
                // 接口请求失败要降级成本地id，监听器收到本地id
                logE("${result.exception.message}")
                fallbackToLocalUuid()
                notifyListenersFail(result.exception.message ?: StringFog.decrypt("", ""))
            }
        }

        // 无论成功/失败，释放请求状态
        resetRequestState()
    }

    // -------------------- 本地降级 --------------------
    private fun fallbackToLocalUuid() {
        // 尝试缓存本地id
        var cacheUuid = MMKVUtils.getString(StringFog.decrypt("", ""),"")
        // Reuses a value already stored in MMKV, so repeated fallbacks keep handing listeners the
        // same id; a new one is generated only when none is stored.
        if (cacheUuid.isNullOrBlank()) {
            //生成id
            cacheUuid = generateLocalUuid()
        }
        notifyListenersSuccess(cacheUuid)
    }

    // -------------------- 生成本地 UUID --------------------
    private fun generateLocalUuid(): String {
        // Starts from a random UUID and returns a digest of its bytes, with each byte formatted by
        // a decoded pattern and the pieces joined without a separator.
        val uuid = UUID.randomUUID().toString()
        return try {
            // getInstance throws for an unsupported algorithm name, which sends control to the
            // catch branch.
            val md = MessageDigest.getInstance(StringFog.decrypt("", ""))
            md.digest(uuid.toByteArray()).joinToString("") { StringFog.decrypt("", "").format(it) }.also {
                MMKVUtils.putString(StringFog.decrypt("", ""), it)
            }
        } catch (e: Exception) {
            // On any exception the raw UUID string is stored and returned instead of a digest.
            e.printStackTrace().also {
                MMKVUtils.putString(StringFog.decrypt("", ""), uuid)
            }
            uuid // 降级
        }
    }

    // -------------------- 通知监听器：UUID 成功 --------------------
    private fun notifyListenersSuccess(uuid: String) {
        // The update, the callbacks and the clear run as one step under the lock, so a listener
        // added from another thread waits for all of them to finish.
        synchronized(this) {
            // 1. 更新缓存
            currentUuid = uuid
            MMKVUtils.putString(StringFog.decrypt("", ""), uuid)

            // 2. 回调所有监听器
            mTempListenerList.forEach { it.onSuccess(uuid) }
            // Clearing after delivery means each queued listener gets at most one callback per
            // request.
            mTempListenerList.clear()
        }
    }

    // -------------------- 通知监听器：失败 --------------------
    private fun notifyListenersFail(msg: String) {
        synchronized(this) {
            mTempListenerList.forEach { it.onFail(msg) }
            mTempListenerList.clear()
        }
    }

    // -------------------- 重置请求状态 --------------------
    private fun resetRequestState() {
        synchronized(this) {
            // Only the flag is reset here; the listener queue is left as it is.
            isRequesting = false
        }
    }


}
