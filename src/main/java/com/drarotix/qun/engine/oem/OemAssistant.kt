/*
 * Singleton IOemAssistant whose hooks are empty bodies; setPayResultListener is the only method
 * that keeps state. checkSdk, onActivityStart and shouldShowEntry use the interface defaults.
 */
package com.drarotix.qun.engine.oem

import android.app.Application
import android.view.View
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.model.order.OrderBean

object OemAssistant: IOemAssistant {
    private var payResultListener  : IOemPayResult? = null
    override fun init(app: Application) {
    }

    override fun setPayResultListener(listener: IOemPayResult?) {
        // Passing null clears any earlier listener, and the latest call wins.
        payResultListener = listener
    }

    override fun onViewShown(activity: BaseActivity, view: View) {
    }

    override fun onViewHidden(activity: BaseActivity, view: View) {
    }

    override fun onOrderCreated(bean: OrderBean) {
    }

}
