/*
 * Describes a device as an event: EventBase turns the type and timestamp into d_type and t, and
 * the nullable identifier fields are set after construction.
 */
package com.mellador.cn.common.bean

data class DeviceInfo(var eventType: EventType, var ts: Long) : EventBase(eventType, ts) {
    //平台
    var platform: String? = null
    //操作系统版本
    var os: String? = null
    //imei
    var imei: String? = null
    //安卓设备
    var android_id: String? = null
    //设备Mac地址
    var mac: String? = null
    //ios设备
    var idfa: String? = null
    //手机型号
    var d_m: String? = null
    //手机唯一标识
    var oaid: String? = null
    var ct: String? = null
    var st_id: String? = null

    /**
     * Only the constructor values are printed; body properties such as os or oaid are left out,
     * and as body properties they also play no part in the data-class equals, hashCode or copy.
     */
    override fun toString(): String {
        return "DeviceInfo(eventType=$eventType, ts=$ts)"
    }
}
