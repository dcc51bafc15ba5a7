package com.drarotix.qun.activity.main

import android.util.SparseArray
import android.view.View

/**
 * A screen that keeps views of its tab fragments by id, so that helpers such as Search3Helper can
 * find the main content (R.id.ll_main_content) to slide away during a search.
 */
interface IMainSubViewContainer {
    fun getSubViewContainer(): SparseArray<View>?
}
