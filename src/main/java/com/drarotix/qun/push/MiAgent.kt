package com.drarotix.qun.push

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import com.drarotix.qun.activity.base.BaseActivity

/**
 * Xiaomi (MIUI) push. The MiPush registration itself is done by the application
 * (MiPushApplication.registerMiPush / unregisterMiPush), so this agent only reports the platform;
 * register / unregister leave it to the application and return false.
 *
 * The platform code (0x20000) is not known from the sources; it follows the pattern of Huawei
 * (0x10000) and Meizu (0x50000).
 */
class MiAgent : IEmPushAgent {

    override fun initAgent(app: Application) = isPlatformAvailable(app)

    override fun getPlatformCode(context: Context) = 131072

    // No vendor-specific hint text exists for this platform: empty, as when no agent is set.
    override fun getNoticeText(context: Context) = ""

    override fun enablePush(context: BaseActivity) = isPlatformAvailable(context)

    override fun registerPush(context: BaseActivity): Boolean = false

    override fun unregisterPush(context: BaseActivity): Boolean = false

    override fun onActivityResult(context: BaseActivity, t1: Int, t2: Int, data: Intent?): Boolean {
        return super.onActivityResult(context, t1, t2, data)
    }

    override fun isSupported(context: Context) = isPlatformAvailable(context)

    override fun isPlatformAvailable(context: Context): Boolean {
        val brand = (Build.BRAND ?: "").lowercase()
        val maker = (Build.MANUFACTURER ?: "").lowercase()
        return maker.contains("xiaomi") || brand.contains("xiaomi") || brand.contains("redmi")
    }
}
