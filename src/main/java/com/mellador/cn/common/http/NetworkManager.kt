/*
 * Tracks whether the device has usable network access in a LiveData flag and passes changes on to
 * registered listeners. startListeningNetwork seeds the flag from the active network's internet
 * capability, then registers one shared callback; a guard flag allows only one registration until
 * unregisterNetworkCallBack clears it. When onAvailable sees the flag false, it sets it, hides the
 * error view, notifies listeners, reloads the start config and may request a uuid. onLost
 * re-checks through isNetworkAvailable, which notifies listeners only of loss. Updates use
 * postValue, so isNetOk can read the old value until the main thread applies them.
 */
package com.mellador.cn.common.http

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.sdk.UuidListener
import com.mellador.cn.common.user.UserManager
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log
import com.mellador.cn.common.view.NetErrorView
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A singleton, so the flag, the listener set and the callback are shared across the whole process.
 */
object NetworkManager {
    //网络监听是否注册
    private val isRegister = AtomicBoolean(false)

    //网络状态 默认为可用
    private var isNetAvailable = MutableLiveData(true)

    //当前网络是否可用
    fun isNetOk() = isNetAvailable.value ?: false


    // 其他类可以注册监听器以接收网络状态更改通知
    private val networkStateListeners = CopyOnWriteArraySet<NetworkStateListener>()

    // 监听网络变化
    private val mNetworkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            log("" + network)

            // Acts only when the flag is false, so extra networks appearing while already online
            // do not re-notify listeners or reload the config.
            if (!isNetAvailable.value!!) {
                isNetAvailable.postValue(true)
                notifyNetworkAvailable()

                //初始化配置文件
                ConfigManager.loadStartConfig {
                    true
                }

                //初始化Uuid
                val uuid = UserManager.getUuid()
                // A new uuid is requested only when the stored one is non-null but blank; the
                // result passed to the listener is not used here.
                if (uuid != null && uuid.isBlank()) {
                    //创建uuid
                    UserManager.getUuid(object : UuidListener {
                        override fun onSuccess(uuid: String) {

                        }

                        override fun onFail(msg: String) {

                        }

                    })
                }
            }

        }


        override fun onLost(network: Network) {
            // Re-checks the active network instead of setting the flag to false, because losing
            // one network, such as Wi-Fi, may leave another one active.
            isNetworkAvailable()
        }
    }

    // 检查网络是否可用
    fun isNetworkAvailable(): Boolean {
        // Both checks query the current active NetworkInfo afresh, and both must pass.
        return if (isConnected(Utils.context) && isAvailable(Utils.context)) {
            log(StringFog.decrypt("", ""))
            isNetAvailable.postValue(true)
            true

        } else {
            log(StringFog.decrypt("", ""))
            isNetAvailable.postValue(false)
            // Listeners are told on every failed check, even when the flag was already false.
            notifyNetworkLost()
            false
        }
    }

    // 获取当前活动网络信息
    @Suppress("DEPRECATION")
    private fun getActiveNetworkInfo(context: Context): NetworkInfo? {
        val manager = context.getSystemService(StringFog.decrypt("", "")) as ConnectivityManager
        return manager.activeNetworkInfo
    }

    // 检查网络是否可用
    private fun isAvailable(context: Context): Boolean {
        val info = getActiveNetworkInfo(context)
        return info != null && info.isAvailable
    }

    //网络是否连接
    private fun isConnected(context: Context): Boolean {
        val info = getActiveNetworkInfo(context)
        return info != null && info.isConnected
    }

    // 开始监听网络
    @Suppress("DEPRECATION")
    fun startListeningNetwork(context: Context) {
        // Returns early so the single callback object is registered at most once.
        if (isRegister.get()) {
            return
        }

        try {

            val connectManager =
                context.getSystemService(StringFog.decrypt("", "")) as ConnectivityManager
            val network = connectManager.activeNetwork
            val capabilities = network?.let { connectManager.getNetworkCapabilities(it) }
            // No active network, or one without the INTERNET capability, gives false.
            if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
                isNetAvailable.postValue(true)
            } else {
                isNetAvailable.postValue(false)
            }

            // The request needs internet capability and accepts any of the listed transports.
            val builder = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_VPN)

            connectManager.registerNetworkCallback(builder.build(), mNetworkCallback)
            // Set only after registration succeeds, so a failed attempt can be retried by a later
            // call.
            isRegister.set(true)

        } catch (e: Exception) {
            log("Error registering network callback: ${e.message}")
        }
    }

    // 退出网络监听
    @Suppress("DEPRECATION")
    fun unregisterNetworkCallBack(context: Context) {
        if (!isRegister.get()) {
            return
        }

        try {
            val connectManager =
                context.getSystemService(StringFog.decrypt("", "")) as ConnectivityManager
            connectManager.unregisterNetworkCallback(mNetworkCallback)
            // Clearing the flag lets startListeningNetwork register the same callback again.
            isRegister.set(false)
        } catch (e: Exception) {
            log("Error unregistering network callback: ${e.message}")
        }
    }

    // 添加网络状态变化监听器
    fun addNetworkStateListener(listener: NetworkStateListener) {
        // The set ignores duplicates, and the notify loops iterate over a snapshot, so a listener
        // can remove itself during a callback.
        networkStateListeners.add(listener)
    }

    // 移除网络状态变化监听器
    fun removeNetworkStateListener(listener: NetworkStateListener) {
        networkStateListeners.remove(listener)
    }

    //网络状态变化监听
    interface NetworkStateListener {
        fun onNetworkAvailable()
        fun onNetworkLost()
    }


    //网络恢复通知监听
    private fun notifyNetworkAvailable() {
        // The error view is hidden before any listener runs.
        NetErrorView.hideNetErrorView()
        for (listener in networkStateListeners) {
            listener.onNetworkAvailable()
        }
    }

    //网络断开通知监听
    private fun notifyNetworkLost() {

        for (listener in networkStateListeners) {
            listener.onNetworkLost()
        }
    }

}
