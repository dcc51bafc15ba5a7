/*
 * Behavior keyed by a class id that adds a stored JSON report to requests. handleOrder moves it to
 * an order: it finds the registered PopupBuyClass for classId, registers a PopupBuy for orderCode
 * with the same report, then removes the class-level one.
 */
package com.drarotix.qun.engine.behavior

import com.drarotix.qun.controller.ApiEnqueue

class PopupBuyClass : IBehavior {
    private lateinit var classId: String
    private lateinit var report: String

    companion object {
        private fun newBuy(pbc: PopupBuyClass, key: String): PopupBuy {
            return PopupBuy().configure(key, pbc.report)
        }

        @JvmStatic
        fun handleOrder(classId: String, orderCode: String) {
            val clz = PopupBuyClass::class.java
            val clzName = clz.name
            val base = BehaviorReporter.findBehavior(clzName, classId)
            if(base != null) {
                BehaviorReporter.addBehavior(newBuy(base as PopupBuyClass, orderCode))
                // The removal searches only PopupBuyClass instances, so the PopupBuy just added
                // stays registered.
                BehaviorReporter.removeBehavior(clzName, classId)
            }
        }
    }

    override fun matches(key: String): Boolean {
        return key == classId
    }

    override fun applyTo(builder: ApiEnqueue.Builder) {
        BehaviorReporter.appendReport(report, builder)
    }

    fun configure(key: String, value: String): PopupBuyClass {
        classId = key
        report = value
        return this
    }
}
