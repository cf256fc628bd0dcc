/*
 * Reads values by key from the app's own manifest meta-data, with one method for each type. Each
 * method fetches the ApplicationInfo for its own package name with GET_META_DATA. It returns null
 * when that lookup fails or when there is no meta-data bundle.
 */
package com.mellador.cn.common.utils

import android.content.Context
import android.content.pm.PackageManager

object MetaDataUtils {

    fun getMetaDataString(context: Context, key: String): String? {
        try {
            // 获取ApplicationInfo，GET_META_DATA 标志确保返回元数据
            val app = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // 返回指定键的元数据值
            return app.metaData?.getString(key)
        } catch (e: PackageManager.NameNotFoundException) {
            // 当找不到指定包名的包时打印堆栈跟踪
            e.printStackTrace()
            // 发生异常时返回空值
            return null
        }
    }

    /**
     * Bundle.getInt gives 0 for a missing or non-int key, so null here only means no bundle or a
     * failed lookup.
     */
    fun getMetaDataInt(context: Context, key: String): Int? {
        try {
            // 获取ApplicationInfo，GET_META_DATA 标志确保返回元数据
            val app = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // 返回指定键的元数据值
            return app.metaData?.getInt(key)
        } catch (e: PackageManager.NameNotFoundException) {
            // 当找不到指定包名的包时打印堆栈跟踪
            e.printStackTrace()
            // 发生异常时返回空值
            return null
        }
    }

    /**
     * Bundle.getBoolean likewise gives false for a missing key rather than null.
     */
    fun getMetaDataBoolean(context: Context, key: String): Boolean? {
        try {
            // 获取ApplicationInfo，GET_META_DATA 标志确保返回元数据
            val app = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // 返回指定键的元数据值
            return app.metaData?.getBoolean(key)
        } catch (e: PackageManager.NameNotFoundException) {
            // 当找不到指定包名的包时打印堆栈跟踪
            e.printStackTrace()
            // 发生异常时返回空值
            return null
        }
    }
}
