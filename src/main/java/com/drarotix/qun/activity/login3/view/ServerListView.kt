/*
 * A tap target that counts quick taps and, on the fifth tap within five seconds, clears the API
 * logs and opens the server switcher.
 */
package com.drarotix.qun.activity.login3.view

import com.drarotix.qun.utils.ChangeSiteUtil
import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.RequestServerUtil

class ServerListView : View, View.OnClickListener {
    private val intervalMillis = 5000
    private val clickThreshold = 5
    private var lastClickTime: Long = 0

    private var clickCount = 0

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setOnClickListener(this)
    }

    // Counts clicks made within intervalMillis of the first one
    override fun onClick(v: View?) {
        // A new window starts when the current one began more than intervalMillis ago.
        // lastClickTime starts at 0, so the first tap always opens a window. Taps at 0, 1, 2, 3
        // and 4 seconds reach five and trigger; a tap at 6 seconds after one at 0 restarts the
        // count at 1.
        if (lastClickTime + intervalMillis < System.currentTimeMillis()) {
            clickCount = 0
            lastClickTime = System.currentTimeMillis()
        }

        clickCount++
        if (clickCount >= clickThreshold) {
            val xnw = Xnw.getInstance()
            // Opens the server (site) switcher, after clearing the API logs.
            RequestServerUtil.clearApiLogs(xnw.getAppDataPath())
            ChangeSiteUtil.jumpToChangeSite(context, xnw)

            // Resetting both makes the next tap start a fresh window.
            clickCount = 0
            lastClickTime = 0
        }
    }
}
