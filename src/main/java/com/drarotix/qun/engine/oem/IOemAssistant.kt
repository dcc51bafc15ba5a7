/*
 * Contract for hooks that receive app init, activity start, view show and hide events, created
 * orders and a pay-result listener. The checkSdk default returns false and the shouldShowEntry
 * default returns true, so implementers may leave them out.
 */
package com.drarotix.qun.engine.oem

import android.app.Application
import android.view.View
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.model.order.OrderBean

interface IOemAssistant {

    fun init(app: Application)

    fun checkSdk(activity: BaseActivity, listener: ICheckSdkResult): Boolean{
        return false
    }

    fun setPayResultListener(listener: IOemPayResult?)

    fun onActivityStart(activity: BaseActivity) {}

    fun shouldShowEntry(activity: BaseActivity): Boolean {
        return true
    }

    fun onViewShown(activity: BaseActivity, view: View)

    fun onViewHidden(activity: BaseActivity, view: View)

    fun onOrderCreated(bean: OrderBean)
}
