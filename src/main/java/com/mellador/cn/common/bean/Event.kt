/*
 * Records one tracked event whose base fills d_type and t, while act and the other nullable
 * strings are assigned after construction.
 */
package com.mellador.cn.common.bean

data class Event(var eventType: EventType, var ts: Long) : EventBase(eventType, ts) {
    /**
     * id stays 0 until assigned, and as a body property it does not affect data-class equality.
     */
    var id: Long = 0
    //事件id
    var act: String? = null
    var wds: String? = null
    var tab1: String? = null
    var tab2: String? = null
    var tab3: String? = null
    var tab4: String? = null
    var tab5: String? = null
    var ad_t: String? = null
    var pdi: String? = null
    var pdt: String? = null
    var pdn: String? = null
    var odn: String? = null

    override fun toString(): String {
        // Only eventType and ts are printed, joined with no separator.
        return "Event(eventType=$eventType$ts)"
    }
}
