/*
 * Activity lifecycle hooks that log each transition and single out the game activity. When an
 * activity is created, its class name is compared with a string read from the app's meta-data.
 * Only a match gets its orientation from WonderSDKImpl.mOrientation, is registered through
 * Utils.addActivity, and triggers WonderSDKImpl.onGameActivityCreate. The other callbacks only
 * log, and saving instance state does nothing.
 */
package com.mellador.cn.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.mellador.cn.common.utils.MetaDataUtils
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.utils.log

class AppLifeCycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        log("AppLifeCycleCallbacks onActivityCreated activity: ${activity.javaClass.name}")
        // The meta-data is read again on every activity creation; when nothing matches, the
        // activity is only logged.
        val activityName = MetaDataUtils.getMetaDataString(Utils.context,StringFog.decrypt("",""))
        // This is an exact class-name comparison, so a subclass of the game activity does not
        // match.
        if (activity.javaClass.name == activityName){
            // The orientation is applied before the activity is registered and before the create
            // hook runs.
            activity.requestedOrientation = WonderSDKImpl.mOrientation
            Utils.addActivity(activity)
            WonderSDKImpl.onGameActivityCreate()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        log("AppLifeCycleCallbacks onActivityStarted activity: ${activity.javaClass.name}")
    }

    override fun onActivityResumed(activity: Activity) {
        log("AppLifeCycleCallbacks onActivityResumed activity: ${activity.javaClass.name}")
    }

    override fun onActivityPaused(activity: Activity) {
        log("AppLifeCycleCallbacks onActivityPaused activity: ${activity.javaClass.name}")
    }

    override fun onActivityStopped(activity: Activity) {
        log("AppLifeCycleCallbacks onActivityStopped activity: ${activity.javaClass.name}")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        log("AppLifeCycleCallbacks onActivityDestroyed activity: ${activity.javaClass.name}")
    }
}
