/*
 * Picks one push agent at startup and forwards lifecycle and settings calls to it. init tries
 * Vivo, Huawei, Oppo, Mi, then Meizu, keeping the first whose initAgent returns true; if none
 * succeed, the agent stays as it was, which is null on the first run. Every forwarder tolerates a
 * null agent by returning false, 0 or an empty string or by doing nothing, so callers need not
 * check the outcome of init.
 */
package com.drarotix.qun.push

import android.app.Application
import android.content.Context
import android.content.Intent
import com.drarotix.qun.activity.base.BaseActivity

/**
 * 推送的接口
 */
object EmPusher {
    /**
     * Set only by trySetAgent on success and never cleared.
     */
    private var agent: IEmPushAgent? = null

    fun init(app:Application) {
        trySetAgent(app, VivoAgent()).let {
            if( it )
                return
        }
        trySetAgent(app, HuaweiAgent()).let {
            if( it )
                return
        }
        trySetAgent(app, OppoAgent()).let {
            if( it )
                return
        }
        trySetAgent(app, MiAgent()).let {
            if( it )
                return
        }
        trySetAgent(app, MeizuAgent())
    }

    /**
     * Initialises the candidate and stores it only if initAgent returns true, which lets init stop
     * at the first match.
     */
    private fun trySetAgent(app:Application, newAgent: IEmPushAgent): Boolean {
        if(newAgent.initAgent(app)) {
            agent = newAgent
            return true
        }
        return false
    }

    fun isPushEnabled(context: Context): Boolean {
        return agent?.isSupported( context ) ?: false
    }

    fun isPlatformAvailable(context: Context): Boolean {
        return agent?.isPlatformAvailable( context ) ?: false
    }

    fun getPlatformCode(context: Context): Int {
        return agent?.getPlatformCode( context ) ?: 0
    }

    fun getNoticeText(context: Context): String {
        return agent?.getNoticeText( context ) ?: ""
    }

    fun onSplashCreate(context: BaseActivity) {
        agent?.unregisterPush( context )
    }

    fun onActivityResume(context: BaseActivity) {
        agent?.registerPush( context )
    }

    fun onTokenRequest(context: Context) {
        agent?.onPushPermission( context )
    }

    fun onMainCreate(context: BaseActivity) {
        agent?.onSplashCreate( context )
    }

    fun onActivityResult(context: BaseActivity, t1: Int, t2: Int, data: Intent?) {
        agent?.onActivityResult( context, t1, t2, data )
    }

    fun enablePush(context: BaseActivity) {
        agent?.enablePush( context )
    }
}
