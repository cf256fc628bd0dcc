package com.mellador.example

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.TestApp
import com.mellador.cn.ad.sdk.WonderAdSdk
import com.mellador.cn.common.WonderSDKImpl
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.common.utils.Utils
import com.mellador.cn.common.view.PrivacyActivity
import com.mellador.cn.common.view.SplashActivity
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.system.exitProcess

/**
 * The start: Robolectric hosts the app as Android would (Application, launcher, game activity) and this prints
 * what each step showed. Where a hidden (empty) string or the risk check stops a step, it says so and goes on behind it.
 * Run it with `mvn -B -q test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class Start {
    private fun step(name: String, block: () -> Any?) {
        try {
            println("$name: ${block() ?: "done"}")
        } catch (e: Throwable) {
            var cause = e
            while (cause.cause != null) cause = cause.cause!!
            println("$name: stopped, ${cause.javaClass.simpleName}: ${cause.message}")
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the ad loads (on their own threads, up to 10 s apart) and their answers on the main thread run. */
    private fun waitFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun shown(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else listOf("${view.javaClass.simpleName}(${(view as? android.widget.TextView)?.text ?: ""})")

    @org.junit.Test
    fun start() {
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> println("${thread.name} stopped: $e") }
        println("app: ${Utils.application.javaClass.superclass.simpleName}, config package ${ConfigManager.sdkConfig?.package_name}")
        step("launcher SplashActivity") { Robolectric.buildActivity(SplashActivity::class.java).setup(); "shown" }
        step("privacy PrivacyActivity") { Robolectric.buildActivity(PrivacyActivity::class.java).setup(); "shown" }
        step("privacy accepted, start the game") { WonderSDKImpl.startGameActivity() }
        println("behind those stops, the game activity starts as the SDK would start it")
        val game = Robolectric.buildActivity(GameActivity::class.java)
        Utils.addActivity(game.get()) // as AppLifeCycleCallbacks does for the activity the (hidden) meta-data names
        step("game GameActivity") { game.setup(); shown(game.get().window.decorView) }
        waitFor(11_000)
        val content = game.get().findViewById<ViewGroup>(android.R.id.content)
        step("game shows a banner") { WonderAdSdk.showBannerAd(); null }
        step("game shows a feed ad") { WonderAdSdk.showFeedAd(); null }
        step("game shows a splash ad") { AdManager.showSplashAd(); null }
        step("game shows a reward video") { WonderAdSdk.showRewardVideoAd(); null }
        step("game shows a full-screen video") { WonderAdSdk.showFullScreenVideoAd(); null }
        step("on screen") { shown(content) }
        step("player closes the ads") {
            generateSequence { content.findViewWithTag<View>("ad_close") }.take(10).forEach { it.performClick() }
            shown(content)
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
