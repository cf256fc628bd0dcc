/*
 * Shows a blocking tips screen for minor players and, when the confirm button is tapped, decides
 * whether play may continue. isMinorsCanPlay allows play only during hour 20 on a Friday, Saturday
 * or Sunday, or on a date listed in ConfigManager.holidayList. It uses network time unless a
 * manifest meta-data flag selects device time. A positive result finishes the screen and calls
 * WonderSDKImpl.afterMinorTipsCheck, and otherwise the app exits.
 */
package com.mellador.cn.common.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.mellador.cn.common.AppLifecycleObserver
import com.mellador.cn.common.R
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.utils.MetaDataUtils
import com.mellador.cn.common.utils.TimeUtil
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.logE
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 防沉迷弹窗
 */
class MinorTipsActivity : BaseActivity() {

    companion object {
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, MinorTipsActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * 检查当前时间是否允许未成年人游戏。
         * 规则：
         * 1. 仅周五、周六、周日或节假日开放。
         * 2. 仅晚上 20 点开放。
         *
         * @return true 表示允许游戏。
         */
        fun isMinorsCanPlay(): Boolean {
            // 1. 获取时间 (ms)
            val netTime = TimeUtil.getNetTime()
            // A missing meta-data value counts as false, which selects the network time from
            // TimeUtil.
            val check = MetaDataUtils.getMetaDataBoolean(Utils.context, StringFog.decrypt("", "")) ?: false
            val rightTimeMillis = if (check) System.currentTimeMillis() else netTime

            // 2. 使用 Calendar 提取具体时间信息
            val calendar = Calendar.getInstance().apply { timeInMillis = rightTimeMillis }

            // 3. 核心判定

            // 3.1 检查小时是否为 20 点 (24小时制)
            if (calendar.get(Calendar.HOUR_OF_DAY) != 20) {
                StringFog.decrypt("", "").logE()
                return false
            }

            // 3.2 检查是否为周五、周末或节假日
            val todayDate = SimpleDateFormat(StringFog.decrypt("", "")).format(Date(rightTimeMillis))

            // A null holiday list counts as no holiday, so only the weekday rule applies.
            val isHoliday = ConfigManager.holidayList?.contains(todayDate) == true

            // 检查周几 (Calendar.FRIDAY=6, Calendar.SATURDAY=7, Calendar.SUNDAY=1)
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            val isWeekend = dayOfWeek == Calendar.FRIDAY || dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY

            // 4. 返回结果：允许游戏的条件是 (是周五或周末 OR 是节假日)
            return isWeekend || isHoliday
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_minor_tips)

        // 在防沉迷界面不计时
        AppLifecycleObserver.isCanStartTime = false

        findViewById<TextView>(R.id.tv_sure).setOnClickListener{
            // The check runs again at tap time, so a tap made after hour 20 has ended leads to
            // exit, even if the screen opened within that hour.
            if (isMinorsCanPlay()){
                finish()
                WonderSDKImpl.afterMinorTipsCheck()
            }else {
                finish()
                Utils.exitApp()
            }
        }
    }

    /**
     * An empty body swallows back presses, so the confirm button is the only way to leave this
     * screen.
     */
    override fun onCustomBackPress() {
        // 屏蔽返回事件
    }
}
