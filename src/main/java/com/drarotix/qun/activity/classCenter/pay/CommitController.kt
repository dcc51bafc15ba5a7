/*
 * Wraps a confirm-payment TextView. Clicking it runs every registered check in order and calls
 * commit only if all pass. setPriceText writes the confirm label with the price to two decimals,
 * e.g. 12.5 becomes "12.50", followed by the currency word.
 */
package com.drarotix.qun.activity.classCenter.pay

import android.widget.TextView
import com.drarotix.qun.R
import java.text.DecimalFormat

class CommitController(
        private val view: TextView,
        private val commit: () -> Unit) {

    private val mCheckListeners: ArrayList<OnCheckListener> = ArrayList()

    interface OnCheckListener {
        fun isChecked(): Boolean
    }

    init {
        view.setOnClickListener { checkAndCommit() }
    }

    private fun formatPrice(price: Double) = DecimalFormat("0.00").format(price)

    /**
     * Stops at the first failing listener, so later checks are not asked. With no listeners,
     * commit runs at once.
     */
    private fun checkAndCommit() {
        for (listener in mCheckListeners) {
            if (!listener.isChecked()) {
                return
            }
        }

        commit()
    }

    fun addCheckListener(listener: OnCheckListener) {
        mCheckListeners.add(listener)
    }

    fun setPriceText(price: Float) {
        view.text = "${view.context.getString(R.string.pay_confirm)}${formatPrice(price.toDouble())}${view.context.getString(R.string.yuan)}"
    }
}
