/*
 * Declares the showQun callback the presenter uses to hand loaded group data to the screen.
 */
package com.drarotix.qun.activity.qun.set

class MultiChatSetContract {
    interface View {
        fun showQun(qunBean: QunBean)
    }

    interface Presenter {

    }
}
