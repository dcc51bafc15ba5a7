package com.drarotix.qun.activity.ad

/**
 * The pop-ups waiting for the main screen: the current alert and one group pop-up per slot
 * (top first). peekNext gives the next one to show after a pop-up closes.
 */
object PopupPresenter {
    @JvmStatic
    var popupAlert: PopupAlert? = null

    @JvmStatic
    var topQuan: PopupQuanBean? = null

    @JvmStatic
    var normalQuan: PopupQuanBean? = null

    @JvmStatic
    fun peekNext(): Any? {
        val alert = popupAlert
        if (alert != null && !AdUtils.isPopped(alert)) {
            return alert
        }
        return topQuan ?: normalQuan
    }
}
