/*
 * Holds a nullable repair view and presenter pair; toString prints both under short labels.
 */
package com.drarotix.qun.activity.room.repair

data class RepairMvpHolder(
        var view: RepairContract.IView? = null,
        var presenter: RepairContract.IPresenter? = null) {
    override fun toString(): String {
        return "RepairMvpHolder(v=$view, p=$presenter)"
    }
}
