/*
 * Behavior keyed by an order code that adds a stored JSON report to requests; configure must run
 * before matches or applyTo, since both fields are lateinit.
 */
package com.drarotix.qun.engine.behavior

import com.drarotix.qun.controller.ApiEnqueue

class PopupBuy : IBehavior {
    private lateinit var orderCode: String
    private lateinit var report: String

    override fun matches(key: String): Boolean {
        return key == orderCode
    }

    override fun applyTo(builder: ApiEnqueue.Builder) {
        BehaviorReporter.appendReport(report, builder)
    }

    fun configure(key: String, value: String): PopupBuy {
        orderCode = key
        report = value
        return this
    }
}
