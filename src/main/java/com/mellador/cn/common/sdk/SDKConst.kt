/*
 * Defines a singleton that holds only string constants, grouped by prefix into KV_, USER_ and
 * EVENT_ names. Each value comes from a StringFog.decrypt call made once, when the object is first
 * initialized, and is never reassigned.
 */
package com.mellador.cn.common.sdk

import com.mellador.cn.common.StringFog

/**
 * All initializers run together on the first access to any member. An exception from one decrypt
 * call therefore makes that access, and every later access to SDKConst, fail.
 */
object SDKConst {
    @JvmField
    val KV_PRIVACY_ACCEPT = StringFog.decrypt("", "")
//SDK 内部隐私权限是否通过

    @JvmField
    val KV_AUTH_ACCEPT = StringFog.decrypt("", "")
    @JvmField
    val KV_AUTH_NAME = StringFog.decrypt("", "")
    @JvmField
    val KV_AUTH_ID_CARD = StringFog.decrypt("", "")
    @JvmField
    val KV_AUTH_IS_MINOR = StringFog.decrypt("", "")
    @JvmField
    val KV_AUTH_LATER = StringFog.decrypt("", "")

    @JvmField
    val KV_HOLIDAY_JSON = StringFog.decrypt("", "")
    @JvmField
    val KV_USER_PLAY_TIME = StringFog.decrypt("", "")
//用户游戏剩余时长

    @JvmField
    val KV_USER_UUID = StringFog.decrypt("", "")
    @JvmField
    val KV_USER_UUID_LOCAL = StringFog.decrypt("", "")

    @JvmField
    val KV_USER_CREATE_TIME = StringFog.decrypt("", "")
//SDK 内部用户创建时间

    @JvmField
    val KV_NET_TIME_MILLS = StringFog.decrypt("", "")
//网络时间戳

    @JvmField
    val KV_NET_TIME_SYSTEM_MILLS = StringFog.decrypt("", "")
//启动时记录系统时间戳

    @JvmField
    val KV_USER_LOGIN_EVENT_DATE = StringFog.decrypt("", "")
//MMKV 存储最新一次登录时间的 key

    @JvmField
    val KV_BASE_INSTALL_EVENT = StringFog.decrypt("", "")

    @JvmField
    val KV_IS_FIRST_ENTER = StringFog.decrypt("", "")

    // 自定义属性
    @JvmField
    val USER_ADD = StringFog.decrypt("", "")
//累加的用户属性集

    @JvmField
    val USER_APPEND = StringFog.decrypt("", "")
//向用户属性中的列表对象追加元素。如果对应的属性本身不存在，会被设置为列表并初始化第一个元素。 这里不能存在重复元素

    @JvmField
    val USER_UNIQ_APPEND = StringFog.decrypt("", "")
//功能、参数描述及规范同 USER_APPEND。

    @JvmField
    val USER_SET_ONCE = StringFog.decrypt("", "")
//第一次设置此用户属性的值（该类属性值无法被覆盖），默认值可设置为数字类型 0。如果已设置，则忽略。

    @JvmField
    val USER_SET = StringFog.decrypt("", "")
//用户属性中指定的属性名设置成指定值。如果属性已存在，则覆盖；否则，新建该属性。

    // 自定义事件名
    @JvmField
    val EVENT_U_AC_USER_LOGIN = StringFog.decrypt("", "")
// 用户登录事件

    @JvmField
    val EVENT_U_AC_BASE_INSTALL = StringFog.decrypt("", "")
// 新用户安装事件

    @JvmField
    val EVENT_U_AC_BASE_JSON = StringFog.decrypt("", "")
// 新用户配置接口事件

    @JvmField
    val EVENT_U_AC_BASE_PRIVACY = StringFog.decrypt("", "")
// 新用户协议同意事件

    @JvmField
    val EVENT_U_AC_BASE_PRIVACY_CLICK = StringFog.decrypt("", "")

    /**
     * No initializer here reads another constant, so reordering or adding fields changes only the
     * order in which the decrypt calls run.
     */
    @JvmField
    val EVENT_U_AC_REALNAME_JSON = StringFog.decrypt("", "")
// 实名事件
    @JvmField
    val EVENT_U_AC_REALNAME_INFO_SHOW = StringFog.decrypt("", "")
// 实名界面展示事件
    @JvmField
    val EVENT_U_AC_REALNAME_INFO_CLICK = StringFog.decrypt("", "")
// 实名界面点击事件
    @JvmField
    val EVENT_U_AC_REALNAME_VERIFY_SUCCESS = StringFog.decrypt("", "")
// 实名认证成功事件

    @JvmField
    val EVENT_U_AC_BASE_GAME_START = StringFog.decrypt("", "")

    @JvmField
    val EVENT_U_OP_ACTIVE = StringFog.decrypt("", "")
// 活跃用户事件

    @JvmField
    val EVENT_AD_AC_AD_APPID = StringFog.decrypt("", "")

}
