/*
 * Wraps one MMKV instance in a SharedPreferences-style key-value API, with a put and get pair for
 * each type. init must run first: it initializes MMKV with the context and opens a multi-process
 * instance by ID. Until then kv is null, so every put is silently dropped and every get returns
 * its default.
 */
package com.mellador.cn.common.utils

import android.content.Context
import com.tencent.mmkv.MMKV
import com.mellador.cn.common.StringFog

object MMKVUtils {
    private var kv: MMKV? = null
    fun init(context: Context) {
        log(StringFog.decrypt("", ""))
        MMKV.initialize(context)
        kv = MMKV.mmkvWithID(StringFog.decrypt("", ""), MMKV.MULTI_PROCESS_MODE, StringFog.decrypt("", ""))
    }

    fun putString(key: String, value: String?) {
        // A null value returns without writing, so it neither stores anything nor removes an
        // existing entry; use removeValueForKey to delete.
        value ?: return
        kv?.encode(key, value)
    }

    fun getString(key: String, defaultValue: String = ""): String {
        // The elvis covers both a null kv and a null decoded string, so the caller always gets a
        // non-null String.
        return kv?.decodeString(key, defaultValue) ?: defaultValue
    }

    // 以下提供类似SharedPreferences的API接口
    // Int 类型操作
    fun putInt(key: String, value: Int) {
        kv?.encode(key, value)
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return kv?.decodeInt(key, defaultValue) ?: defaultValue
    }

    // Boolean 类型操作
    fun putBoolean(key: String, value: Boolean) {
        kv?.encode(key, value)
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return kv?.decodeBool(key, defaultValue) ?: defaultValue
    }

    // Float 类型操作
    fun putFloat(key: String, value: Float) {
        kv?.encode(key, value)
    }

    fun getFloat(key: String, defaultValue: Float = 0f): Float {
        return kv?.decodeFloat(key, defaultValue) ?: defaultValue
    }

    // Long 类型操作
    fun putLong(key: String, value: Long) {
        kv?.encode(key, value)
    }

    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return kv?.decodeLong(key, defaultValue) ?: defaultValue
    }

    // Double 类型操作
    fun putDouble(key: String, value: Double) {
        kv?.encode(key, value)
    }

    fun getDouble(key: String, defaultValue: Double = 0.0): Double {
        return kv?.decodeDouble(key, defaultValue) ?: defaultValue
    }

    // 删除指定key的值
    fun removeValueForKey(key: String) {
        kv?.removeValueForKey(key)
    }

    // 清空所有数据
    fun clearAll() {
        kv?.clearAll()
    }
}
