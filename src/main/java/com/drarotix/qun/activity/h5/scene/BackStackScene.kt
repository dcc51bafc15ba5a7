/*
 * Reads the back query parameter of a page URL and, when it asks to unwind more than one page,
 * posts a Quit2Stack event carrying that count.
 */
package com.drarotix.qun.activity.h5.scene

import android.net.Uri
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.protocol.Quit2Stack
import com.drarotix.qun.protocol.scheme.SchemeDelegate
import com.drarotix.qun.utils.eventbus.EventBusUtils

object BackStackScene {
    private fun log(text: String) {
        SceneManager.log(" BackStck $text ")
    }

    fun handleBackUrl(activity: BaseActivity, argumentUrl: String) {
        val uri = Uri.parse(argumentUrl)
        val stack = SchemeDelegate.parseIntParam(uri, "back")
        // A value of 1 or less posts no event; back=3 posts Quit2Stack with 3.
        if (stack <= 1) return
        log(" onCreate back=$stack  ")

        //按回退层数关闭页面
        EventBusUtils.post(Quit2Stack.newInstance(activity, stack))
    }
}
