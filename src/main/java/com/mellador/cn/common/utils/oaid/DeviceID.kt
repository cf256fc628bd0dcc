package com.mellador.cn.common.utils.oaid

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import java.util.UUID

/** Device identifiers from what Android itself gives; no outside OAID service. */
object DeviceID {
    private var application: Application? = null

    fun register(application: Application) {
        this.application = application
    }

    /** No OAID provider is linked in: empty, as on a device without one. */
    fun getOAID(): String = ""

    fun getAndroidID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @SuppressLint("HardwareIds", "MissingPermission")
    fun getMac(context: Context): String = try {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        wifi?.connectionInfo?.macAddress ?: ""
    } catch (e: Exception) {
        ""
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    fun getSerialNo(): String = try {
        Build.getSerial()
    } catch (e: Exception) {
        Build.UNKNOWN
    }

    /** IMEI is not readable by apps since Android 10: a stable id from the Android ID stands for it. */
    fun getUniqueID(context: Context): String {
        val androidId = getAndroidID(context)
        return if (androidId.isEmpty()) "" else UUID.nameUUIDFromBytes(androidId.toByteArray()).toString()
    }

    /** The best id there is: OAID, else Android ID; empty before [register]. */
    fun getClientId(): String? {
        val context = application ?: return ""
        return getOAID().ifEmpty { getAndroidID(context) }
    }
}
