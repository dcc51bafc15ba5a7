/*
 * Contract that each push platform agent implements for EmPusher. Only the code, notice text,
 * register calls, availability and initialisation must be written. onPushPermission,
 * onSplashCreate and onActivityResult default to the availability check, and isSupported defaults
 * to false, so an agent that keeps the default reports push as disabled.
 */
package com.drarotix.qun.push

import android.app.Application
import android.content.Context
import android.content.Intent
import com.drarotix.qun.activity.base.BaseActivity

interface IEmPushAgent {

    fun getPlatformCode(context: Context): Int

    fun getNoticeText(context: Context): String

    fun enablePush(context: BaseActivity): Boolean

    fun registerPush(context: BaseActivity): Boolean

    fun unregisterPush(context: BaseActivity): Boolean

    /**
     * 是否可以弹出系统推送权限框
     * @param context Context
     */
    fun onPushPermission(context: Context): Boolean {
        return isPlatformAvailable(context)
    }

    fun onSplashCreate(context: BaseActivity): Boolean {
        return isPlatformAvailable(context)
    }

    fun onActivityResult(context: BaseActivity,  t1:Int,  t2:Int, data: Intent?): Boolean {
        return isPlatformAvailable(context)
    }

    /**
     * 硬件是否支持该平台
     */
    fun isPlatformAvailable(context: Context): Boolean

    /**
     * 该平台推送功能是否可用
     */
    fun isSupported(context: Context):Boolean {
        // This default false makes EmPusher.isPushEnabled false unless an agent overrides it.
        return false
    }

    /**
     * 初始化该平台
     * @param context Context
     */
    fun initAgent(context: Application): Boolean

}
