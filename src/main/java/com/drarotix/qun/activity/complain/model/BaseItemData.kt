/*
 * Holds the viewType that EditPresenter's data source returns for each list row.
 */
package com.drarotix.qun.activity.complain.model

open class BaseItemData {
    var viewType: Int = 1

    companion object
}
