/*
 * Push agent for Huawei devices, available only when the com.huawei.hwid package is installed with
 * a version code of at least 60000300. Enabling push or creating the splash screen turns on
 * HmsMessaging auto-init. registerPush and unregisterPush do nothing and return false, and
 * isSupported always reports true.
 */
package com.drarotix.qun.push

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import com.huawei.hms.push.HmsMessaging
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.utils.AppUtils

class HuaweiAgent : IEmPushAgent {

    override fun initAgent(app:Application):Boolean {
        return isPlatformAvailable(app)
    }

    /**
     * A fixed code returned through EmPusher.getPlatformCode; it differs from the code in
     * MeizuAgent.
     */
    override fun getPlatformCode(context: Context) = 65536

    override fun getNoticeText(context: Context) = context.getString(R.string.set_notice_huawei)

    override fun enablePush(context: BaseActivity): Boolean {
        if( isPlatformAvailable( context) ) {
            enableAutoInit( context )
            return true
        }
        return false
    }

    override fun registerPush(context: BaseActivity): Boolean {
        return false
    }

    override fun unregisterPush(context: BaseActivity): Boolean {
        return false
    }

    override fun onSplashCreate(context: BaseActivity): Boolean {
        // Auto-init is turned on even when HMS Core is absent; the returned value still comes from
        // the default isPlatformAvailable check.
        logDebug("onCreateSplashActivity setAutoInitEnabled")
        enableAutoInit( context )
        return super.onSplashCreate(context)
    }

    override fun onPushPermission(context: Context): Boolean {
        return super.onPushPermission(context)
    }
    override fun onActivityResult(context: BaseActivity, t1:Int,t2:Int,data: Intent?): Boolean {
        return super.onActivityResult(context, t1,t2,data)
    }
    override fun isSupported(context: Context) = true

    override fun isPlatformAvailable(context: Context): Boolean {
        return isHmsCoreInstalled(context)
    }

    private fun enableAutoInit(context: BaseActivity) {
        HmsMessaging.getInstance(context).isAutoInitEnabled = true
    }

    companion object {
        fun isHmsCoreInstalled(context: Context):Boolean {
            // A missing package is caught and counted as version 0, so the threshold test fails;
            // likewise version 60000299 fails and 60000300 passes.
            val code = try {
                val pi = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0)
                pi?.versionCode ?: 0
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                0
            }
            return code >= 60000300
        }

        /**
         * Writes each message to logcat and to two app logs under the HMSAgent tag.
         */
        fun logDebug(msg: String) {
            Log.d("HMSAgent", msg)
            SdLogUtils.writeLog("HMSAgent", msg)
            AppUtils.logInfo("HMSAgent", msg)
        }
    }
}
