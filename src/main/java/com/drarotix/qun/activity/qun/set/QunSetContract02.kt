/*
 * Pairs a view that displays loaded group info with an empty presenter marker.
 */
package com.drarotix.qun.activity.qun.set

class QunSetContract02 {
    interface View {
        fun showQunInfo(qunBean: QunBean, qunTitle: String?)
    }

    interface Presenter
}
