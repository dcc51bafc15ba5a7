/*
 * Posts the given xid to the share growth-value API path through ApiWorkflow; this method does not
 * handle the result.
 */
package com.drarotix.qun.engine.stat

import android.app.Activity

import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

object GrowthUtils {
    @JvmStatic
    fun addShareGrowthValue(activity: Activity, xid: Long) {
        val builder = ApiEnqueue.Builder("/v1/weibo/add_share_growth_value")
        builder.addLong("xid", xid)
        ApiWorkflow.request(activity, builder, null, false, false, false)
    }
}
