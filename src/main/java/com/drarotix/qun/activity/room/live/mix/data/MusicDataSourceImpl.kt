/*
 * Loads the background music list from the server 50 items at a time and keeps the loaded rows in
 * one list. After each request, it passes that list and the server's total to the callback.
 * loadFirstPage replaces the list, loadMore appends the next page, and a successful delete reloads
 * page one. Each kind of request has its own listener, so failures end in onRefreshFinished or
 * onLoadFinished after the unchanged list is re-sent. Responses that arrive before setCallback
 * still update the list but notify no one.
 */
package com.drarotix.qun.activity.room.live.mix.data

import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.live.mix.bean.MusicBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

class MusicDataSourceImpl(private val activity: BaseActivity) : MusicDataSource.ISource {

    private var callback: MusicDataSource.ICallback? = null
    private var totalCount = 0
    private val pageSize = 50
    private val musicList = ArrayList<MusicBean>()

    /**
     * On failure, the old list and total are re-sent unchanged before onRefreshFinished(false).
     */
    private val listListener: BaseOnApiModelListener<ResponseBackMusicList> = object : BaseOnApiModelListener<ResponseBackMusicList>() {
        override fun onErrorMessage(list: ResponseBackMusicList, code: Int, message: String) {
            super.onErrorMessage(list, code, message)
            callback?.onListUpdated(totalCount, musicList)
            callback?.onRefreshFinished(false)
        }

        override fun onSuccess(result: ResponseBackMusicList) {
            musicList.clear()
            appendList(result)
            callback?.onRefreshFinished(true)
        }
    }

    private val moreListener: BaseOnApiModelListener<ResponseBackMusicList> = object : BaseOnApiModelListener<ResponseBackMusicList>() {
        override fun onErrorMessage(list: ResponseBackMusicList, code: Int, message: String) {
            super.onErrorMessage(list, code, message)
            callback?.onListUpdated(totalCount, musicList)
            callback?.onLoadFinished(false)
        }

        override fun onSuccess(result: ResponseBackMusicList) {
            // keep only the complete pages before appending the loaded one
            if(musicList.size >= pageSize){
                // Example: with 130 rows, pageCount is 2, so the 30 rows of the partial third page
                // are dropped before page 3 is appended again, which avoids duplicates.
                val pageCount = musicList.size / pageSize

                val bkList = ArrayList(musicList.subList(0, pageCount * pageSize))
                musicList.clear()
                musicList.addAll(bkList)
            }else{
                // Fewer than 50 rows means no complete page, and loadMore would have asked for
                // page 1, so the list starts empty.
                musicList.clear()
            }
            appendList(result)
            callback?.onLoadFinished(true)
        }
    }

    private val addListener: BaseOnApiModelListener<ResponseBackMusicList> = object : BaseOnApiModelListener<ResponseBackMusicList>() {
        override fun onSuccess(result: ResponseBackMusicList) {
            loadFirstPage()
        }
    }

    private fun appendList(list: ResponseBackMusicList) {
        musicList.addAll(list.list)
        // A null total counts as 0, so the next loadMore finishes without a request.
        totalCount = list.total ?: 0
        callback?.onListUpdated(totalCount, musicList)
    }

    override fun loadFirstPage() {
        val builder = ApiEnqueue.Builder("/v1/live/background_music_list")
        builder.addInt("page", 1)
        builder.addInt("limit", pageSize)
        ApiWorkflow.request(activity, builder, listListener)
    }

    override fun deleteMusic(id: Long) {
        val builder = ApiEnqueue.Builder("/v1/live/background_music_delete")
        builder.addLong("id", id)
        ApiWorkflow.request(activity, builder, object : BaseOnApiModelListener<ApiResponse>() {
            override fun onSuccess(result: ApiResponse) {
                // The callback hears of the deletion before the list is reloaded from page one.
                callback?.onItemDeleted(id)
                loadFirstPage()
            }
        })
    }

    override fun setCallback(callback: MusicDataSource.ICallback) {
        this.callback = callback
    }

    override fun loadMore() {
        // Once the list holds the server total, it re-reports the current state and succeeds
        // without a request.
        if(totalCount <= musicList.size){
            callback?.onListUpdated(totalCount, musicList)
            callback?.onLoadFinished(true)
            return
        }

        val builder = ApiEnqueue.Builder("/v1/live/background_music_list")
        // The page number is the count of complete pages plus one; for example, 100 rows asks for
        // page 3.
        builder.addInt("page", musicList.size / pageSize + 1)
        builder.addInt("limit", pageSize)
        ApiWorkflow.request(activity, builder, moreListener)

    }
}
