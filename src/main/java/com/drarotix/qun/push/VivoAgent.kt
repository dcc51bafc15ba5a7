package com.drarotix.qun.push

import android.app.Application
import android.content.Context
import com.drarotix.qun.activity.base.BaseActivity

/**
 * vivo push. The vendor's push SDK is not part of this build, so the platform always reports itself
 * unavailable and EmPusher moves on to the next vendor; nothing is registered.
 *
 * The platform code (0x40000) is not known from the sources; it follows the pattern of Huawei
 * (0x10000) and Meizu (0x50000).
 */
class VivoAgent : IEmPushAgent {

    override fun initAgent(app: Application) = isPlatformAvailable(app)

    override fun getPlatformCode(context: Context) = 262144

    // No vendor-specific hint text exists for this platform: empty, as when no agent is set.
    override fun getNoticeText(context: Context) = ""

    override fun enablePush(context: BaseActivity) = false

    override fun registerPush(context: BaseActivity) = false

    override fun unregisterPush(context: BaseActivity) = false

    override fun isPlatformAvailable(context: Context) = false
}
