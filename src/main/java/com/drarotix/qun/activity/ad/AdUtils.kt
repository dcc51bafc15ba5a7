package com.drarotix.qun.activity.ad

import android.util.Log
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.SharedAccountHelper
import com.drarotix.qun.utils.eventbus.EventBusUtils

/**
 * The login reply's "red_alert" page and "popup_event_time": a newer event time makes a
 * PopupAlert that the main screen receives as a sticky bus event and shows once.
 */
object AdUtils {
    private const val TAG = "AdUtils"

    private var redAlertUrl: String? = null

    @JvmStatic
    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    @JvmStatic
    fun putRedAlertUrl(gid: Long, url: String?, testFlag: Boolean) {
        redAlertUrl = url
        log(" putRedAlertUrl gid=$gid url=$url test=$testFlag")
        runTestUnit(testFlag)
    }

    /**
     * With the test flag set, the stored alert counts as not yet shown and is posted again.
     */
    @JvmStatic
    fun runTestUnit(testFlag: Boolean) {
        if (!testFlag) return
        val alert = PopupPresenter.popupAlert ?: return
        SharedAccountHelper.setPopupAlertShownId(Xnw.getInstance(), -1)
        EventBusUtils.postSticky(alert)
    }

    @JvmStatic
    fun checkPopup(gid: Long, eventTime: Long) {
        val url = redAlertUrl
        if (!Macro.isNotEmptyString(url)) return
        val context = Xnw.getInstance()
        if (SharedAccountHelper.getPopupEvent(context, gid) >= eventTime) return
        SharedAccountHelper.setPopupEvent(context, gid, eventTime)
        val alert = PopupAlert(eventTime, url!!)
        PopupPresenter.popupAlert = alert
        log(" checkPopup post id=$eventTime")
        EventBusUtils.postSticky(alert)
    }

    @JvmStatic
    fun isPopped(alert: PopupAlert?): Boolean {
        if (alert == null) return true
        return SharedAccountHelper.getPopupAlertShownId(Xnw.getInstance()) == alert.id
    }

    @JvmStatic
    fun setPopped(alert: PopupAlert?) {
        if (alert == null) return
        SharedAccountHelper.setPopupAlertShownId(Xnw.getInstance(), alert.id)
    }

    /**
     * The last entry of the "me" list leads to the alert page, so it is left out while the login
     * reply gave none.
     */
    @JvmStatic
    fun shouldHideLastItem(): Boolean = !Macro.isNotEmptyString(redAlertUrl)
}
