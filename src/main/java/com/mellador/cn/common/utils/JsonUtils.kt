package com.mellador.cn.common.utils

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

object JsonUtils {

    // 单例Gson实例
    @JvmField
    val gson = Gson()

    /**
     * 获取Gson实例
     */
    fun getGson(): Gson = gson

    /**
     * 将对象转换为JSON字符串
     * @param obj 要转换的对象
     * @return JSON字符串
     * @throws JsonSyntaxException 转换失败时抛出异常
     */
    fun toJson(obj: Any?): String {
        return try {
            gson.toJson(obj)
        } catch (e: Exception) {
            throw JsonSyntaxException("Failed to convert object to JSON: ${e.message}")
        }
    }

    /**
     * 将JSON字符串转换为指定类型的对象
     * @param json JSON字符串
     * @param T 目标对象类型
     * @return 转换后的对象
     * @throws JsonSyntaxException 解析失败时抛出异常
     */
    inline fun <reified T> fromJson(json: String): T {
        return try {
            getGson().fromJson<T>(json, object : TypeToken<T>() {}.type)
        } catch (e: Exception) {
            throw JsonSyntaxException("Failed to convert object to JSON: ${e.message}")
        }
    }

    /**
     * 安全地将JSON字符串转换为指定类型的对象
     * @param json JSON字符串
     * @param defaultValue 解析失败时返回的默认值
     * @param T 目标对象类型
     * @return 转换后的对象或默认值
     */
    inline fun <reified T> fromJsonOrDefault(json: String, defaultValue: T): T {
        return try {
            val value = getGson().fromJson<T>(json, object : TypeToken<T>() {}.type)
            value ?: defaultValue
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }

    /**
     * 将JSON字符串转换为Map
     * @param json JSON字符串
     * @return Map对象或null
     */
    fun toMap(json: String): Map<String, Any>? {
        return try {
            gson.fromJson<Map<String, Any>>(json, object : TypeToken<Map<String, Any>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 将JSON字符串转换为List
     * @param json JSON字符串
     * @param T 列表元素类型
     * @return List对象或null
     */
    inline fun <reified T> toList(json: String): List<T>? {
        return try {
            getGson().fromJson<List<T>>(json, object : TypeToken<List<T>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 检查字符串是否为有效的JSON
     * @param json 要验证的字符串
     * @return 是否为有效JSON
     */
    fun isValidJson(json: String): Boolean {
        return try {
            gson.fromJson(json, Any::class.java)
            true
        } catch (e: JsonSyntaxException) {
            false
        }
    }

    /**
     * 深拷贝对象
     * @param obj 要拷贝的对象
     * @return 拷贝后的新对象
     */
    inline fun <reified T> deepCopy(obj: T): T? {
        return try {
            val json = toJson(obj)
            fromJson(json)
        } catch (e: Exception) {
            null
        }
    }
}
