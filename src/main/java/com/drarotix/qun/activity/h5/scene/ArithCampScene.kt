/*
 * Claims arith header URLs before load by fixing the orientation to 1 and returning true, which
 * makes SceneManager skip its default orientation handling; the create phase does nothing.
 */
package com.drarotix.qun.activity.h5.scene

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.protocol.applyFixOrient
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.view.XnwWebView

class ArithCampScene : IScene {

    override fun handlePreCreate(activity: BaseActivity, url: String, extraData: String?): Boolean {
        if (!PathH5Util.isArithHeaderUrl(url)) return false
        activity.applyFixOrient(1)
        return true
    }

    override fun handleCreate(activity: BaseActivity, url: String, extraData: String?, webView: XnwWebView) {
    }
}
