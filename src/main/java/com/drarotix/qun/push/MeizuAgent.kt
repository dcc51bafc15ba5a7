/*
 * Push agent for Meizu devices, chosen when MeizuManager.isMeizuBrand reports the brand.
 * registerPush and unregisterPush each call MeizuManager only when the brand check passes and
 * return whether they did, and enablePush reuses this class's unregisterPush. The agent keeps the
 * interface defaults, so isSupported is false and the callback hooks return the brand check.
 */
package com.drarotix.qun.push

import android.app.Application
import android.content.Context
import android.content.Intent
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity

/**
 * 魅族平台
 */
class MeizuAgent : IEmPushAgent {

    override fun initAgent(app:Application) = isPlatformAvailable(app)

    /**
     * A fixed code returned through EmPusher.getPlatformCode.
     */
    override fun getPlatformCode(context: Context) = 327680

    override fun getNoticeText(context: Context) = context.getString(R.string.set_notice_meizu)

    override fun enablePush(context: BaseActivity) = unregisterPush( context )

    override fun registerPush(context: BaseActivity): Boolean {
        if( isPlatformAvailable( context) ) {
            MeizuManager.unregisterPush( context )
            return true
        }
        return false
    }

    override fun unregisterPush(context: BaseActivity): Boolean {
        if( isPlatformAvailable( context) ) {
            MeizuManager.registerPush( context )
            return true
        }
        return false
    }

    override fun onSplashCreate(context: BaseActivity): Boolean {
        return super.onSplashCreate(context)
    }

    override fun onPushPermission(context: Context): Boolean {
        return super.onPushPermission(context)
    }
    override fun onActivityResult(context: BaseActivity, t1:Int,t2:Int,data: Intent?): Boolean {
        return super.onActivityResult(context, t1,t2,data)
    }
    /**
     * Delegates to the interface default, which returns false.
     */
    override fun isSupported(context: Context) : Boolean {
        return super.isSupported(context)
    }

    override fun isPlatformAvailable(context: Context): Boolean {
        return MeizuManager.isMeizuBrand(context)
    }
}
