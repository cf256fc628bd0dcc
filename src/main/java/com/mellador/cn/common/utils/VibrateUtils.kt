/*
 * Vibrates the device for a duration or a pattern, or cancels vibration, fetching the vibrator
 * anew on each call: the default one from VibratorManager on API S and later, otherwise the legacy
 * Vibrator service.
 */
package com.mellador.cn.common.utils

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import com.mellador.cn.common.StringFog

object VibrateUtils {

    fun vibrate(context: Context, milliseconds: Long) {
        var vibrator: Vibrator? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(StringFog.decrypt("", "")) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            vibrator = context.getSystemService(StringFog.decrypt("", "")) as Vibrator
        }
        vibrator!!.vibrate(milliseconds)
    }

    /**
     * pattern alternates wait and vibrate durations in milliseconds, starting with a wait; repeat
     * is the index to loop from, or -1 to play once.
     */
    fun vibrate(context: Context, pattern: LongArray, repeat: Int) {
        var vibrator: Vibrator? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(StringFog.decrypt("", "")) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            vibrator = context.getSystemService(StringFog.decrypt("", "")) as Vibrator
        }
        vibrator!!.vibrate(pattern,repeat)
    }

    fun vibrateCancel(context: Context) {
        var vibrator: Vibrator? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(StringFog.decrypt("", "")) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            vibrator = context.getSystemService(StringFog.decrypt("", "")) as Vibrator
        }
        // Errors from cancel are caught and printed, whereas failures in the vibrate calls reach
        // the caller.
        try{
            vibrator!!.cancel()
        }catch(ex : Exception){
            ex.printStackTrace()
        }
    }
}
