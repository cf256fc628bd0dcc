/*
 * Base for DeviceInfo and Event, storing the type's dType and the timestamp's decimal text, e.g.
 * ts 1700 gives t "1700".
 */
package com.mellador.cn.common.bean

open class EventBase(eventType: EventType, ts: Long) {
    //事件类型
    var d_type: String? = eventType.dType
    //时间（格式化成时间戳）
    var t: String = ts.toString()

    override fun toString(): String {
        return "EventBase(d_type=$d_type$t)"
    }
}
