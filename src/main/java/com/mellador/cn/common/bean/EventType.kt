/*
 * Event categories; dType is the constant's own name, for example adAction.
 */
package com.mellador.cn.common.bean

enum class EventType {
    userInfo, userAction, adAction, inAppPay, userOption;

    val dType: String get() = name
}
