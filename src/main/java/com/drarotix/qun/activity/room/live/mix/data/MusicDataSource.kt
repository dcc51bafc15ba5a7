/*
 * Declares the paged music list contract: ISource loads pages and deletes items, then reports
 * results through the ICallback it was given.
 */
package com.drarotix.qun.activity.room.live.mix.data

import com.drarotix.qun.activity.room.live.mix.bean.MusicBean

class MusicDataSource {

    interface ISource {
        fun loadFirstPage()
        fun loadMore()
        fun setCallback(callback: ICallback)
        fun deleteMusic(id: Long)
    }

    interface ICallback {
        fun onListUpdated(total: Int, list: ArrayList<MusicBean>)
        fun onLoadFinished(success: Boolean)
        fun onItemDeleted(id: Long)
        fun onRefreshFinished(success: Boolean)
    }
}
