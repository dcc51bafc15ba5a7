/*
 * Runs hidden numeric or scheme commands typed into the PIN dialog of LogSetActivity.
 * handleCommand matches exact codes. These codes write counter and switch values through
 * SettingHelper, open test rooms or screens, change the shared lastUrl, or report the current
 * settings in a toast. Any id that begins with the xnw scheme prefix is also passed to
 * SchemeStart. lastUrl lives in the companion, so every helper instance and every caller of
 * getLastUrl see the same value.
 */
package com.drarotix.qun.activity.set

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.interact.event.MyIconManager
import com.drarotix.qun.activity.room.live.virtual.InteractVirtualFragment
import com.drarotix.qun.activity.set.fragment.InteractIconFragment
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.protocol.SchemeStart
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.SettingHelper
import com.drarotix.qun.utils.ToastUtil

class LogSetHelper(private val activity: BaseActivity) {
    companion object {
        /**
         * Empty by default and after command 7310; command 7311 sets it to a fixed video address.
         */
        private var lastUrl = ""

        fun getLastUrl() = lastUrl
    }

    /**
     * Declared before the init block, so it already exists when init runs, because Kotlin runs
     * initializers in source order.
     */
    private val schemeStarter = SchemeStart(activity)

    init {
        // Activity.runOnUiThread runs the block at once when called on the UI thread, so when the
        // activity builds this helper as a field, the icon update happens during construction.
        activity.runOnUiThread {
            updateAccountIcon(this)
        }
    }

    private fun updateAccountIcon(helper: LogSetHelper) {
        val id = CacheMyAccountInfo.getShortDisplayName2(helper.activity, OnlineData.getGid())
        MyIconManager.updateIcon(helper.activity, id)
    }

    fun handleCommand(id: String) {
        when (id) {
            "2140" -> {
                // Codes 2140 to 2142 store 0 to 2, and 2161 stores 61; the 9999 summary maps these
                // values back to the same codes.
                SettingHelper.setCounter2141(activity, 0)
            }
            "2141" -> {
                SettingHelper.setCounter2141(activity, 1)
            }
            "2142" -> {
                SettingHelper.setCounter2141(activity, 2)
            }
            "2161" -> {
                SettingHelper.setCounter2141(activity, 61)
            }
            "4440" -> {
                // 4440 turns the switch off and 4441 turns it on; if the switch is already in the
                // requested state, the code is only echoed in a toast.
                if (!SettingHelper.getSwitch1234(activity)) {
                    ToastUtil.show(id)
                } else {
                    SettingHelper.setSwitch1234(activity, false)
                }
            }
            "4441" -> {
                if (SettingHelper.getSwitch1234(activity)) {
                    ToastUtil.show(id)
                } else {
                    SettingHelper.setSwitch1234(activity, true)
                }
            }
            "1201" -> { //角色变更
                ChangeCharacterActivity.start(activity)
            }
            "9999" -> {
                // Example: counter 2 with the switch on gives "2142,4441,", and counter 0 with the
                // switch off gives "non"; the trailing comma is kept.
                val sb = StringBuilder()
                getToastCounter(sb, SettingHelper.getCounter2141(activity))
                if (SettingHelper.getSwitch1234(activity)) {
                    sb.append("4441").append(',')
                }
                if (sb.isEmpty()) {
                    sb.append("non")
                }
                ToastUtil.show(sb.toString(), 1)
            }
            "7310" -> {
                lastUrl = ""
            }
            "7311" -> {
                lastUrl = "https://cdn.appimg.example/down/f:%7B530F4673-6288-9592-971D-FB3CE9A7C52F%7D/ct:0/pm2.5US.mp4"
            }
            "8008" -> {
                val scheme =
                    "xnw://com.drarotix.xnw/webview/internal?target=https%3A%2F%2Fp1.app.example%2Fdbm%2F%23%2Fformex%2Fmall_feedback%2F4&title_bar=1&back=1&status_bar=1&status_bar_hor=1"
                schemeStarter.handleScheme(scheme)
            }
            "9724" -> {
                InteractVirtualFragment.openLiveRoom(activity)
            }
            "9722" -> {
                InteractVirtualFragment.openSubLiveRoom(activity)
            }
            "9725" -> {
                InteractVirtualFragment.openMajorVideo(activity, true)
            }
            "9726" -> {
                InteractVirtualFragment.openMajorVideo(activity, false)
            }
            "9733" -> {
                InteractVirtualFragment.openClassRoom(activity, false)
            }
            "9734" -> {
                InteractVirtualFragment.openClassRoom(activity, true)
            }
            "9735" -> {
                InteractVirtualFragment.openClassRoom(activity, false, 120)
            }
            "9736" -> {
                InteractVirtualFragment.openClassRoom(activity, true, 600)
            }
            "9753" -> {
                val fragment = InteractIconFragment.newInstance(activity)
                fragment.show(activity.supportFragmentManager, id)
            }
        }
        // Checked after the when rather than as a branch, so a scheme id is handled here even
        // though no listed code matches it.
        if (id.startsWith("xnw://")) {
            schemeStarter.handleScheme(id)
        }
    }

    private fun getToastCounter(sb: StringBuilder, counter: Int) {
        // Counters 1 to 9 map to 2140+counter and 10 or more map to 2100+counter (61 gives 2161);
        // a zero or negative counter appends nothing.
        if (counter in 1 until 10) {
            sb.append(2140 + counter).append(',')
        } else if (counter >= 10) {
            sb.append(2100 + counter).append(',')
        }
    }

}
