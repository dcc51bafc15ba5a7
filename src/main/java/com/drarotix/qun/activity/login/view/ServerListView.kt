/*
 * Turns an invisible view into a hidden switch: five clicks within five seconds clear the API logs
 * and open the site-change screen.
 */
package com.drarotix.qun.activity.login.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.ChangeSiteUtil
import com.drarotix.qun.utils.RequestServerUtil

class ServerListView : View, View.OnClickListener {
    private val intervalMs = 5000
    private val clickThreshold = 5
    private var lastClickTime = 0L
    private var clickCount = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        this.setOnClickListener(this)
    }

    // Enough clicks within the interval open the site switcher
    override fun onClick(v: View?) {
        // A window opens at the first click after the last one has expired. For example, clicks at
        // 0, 1, 2, 3 and 4 s trigger on the fifth, but a click at 6 s after a window began at 0
        // restarts the count at 1.
        if (lastClickTime + intervalMs < System.currentTimeMillis()) {
            clickCount = 0
            lastClickTime = System.currentTimeMillis()
        }
        clickCount++
        if (clickCount >= clickThreshold) {
            val xnw = Xnw.getInstance()
            RequestServerUtil.clearApiLogs(xnw.getAppDataDir())
            ChangeSiteUtil.jumpToChangeSite(context, xnw)
            clickCount = 0
            // Setting the time to zero makes the next click open a fresh window.
            lastClickTime = 0L
        }
    }
}
