/*
 * Gives the recycler loading callbacks that do nothing on refresh or load-more.
 */
package com.drarotix.qun.activity.room.note.teacher2.presenter

import com.drarotix.qun.widget.recycle.XRecyclerView

internal class RecyclerLoadingListener : XRecyclerView.LoadingListener {
    override fun onRefresh() {

    }

    override fun onLoadMore() {

    }
}
