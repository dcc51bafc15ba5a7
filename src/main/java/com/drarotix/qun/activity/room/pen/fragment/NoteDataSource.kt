/*
 * Loads a paged list of note units for one course and qid, keeps them merged in units, and reports
 * to an ICallback. refresh, loadNextPage and keyword changes from observeSearch all go through
 * requestPage. Its response reaches requestListener, which clears units on page 1, merges the page
 * onto the end and reports whether more remain. The loading flag is shared by all of these: while
 * a request is in flight, refresh and loadNextPage only show a toast, and a keyword change is held
 * in keywordPending until the response returns. requestCover fetches one chapter and patches its
 * fileId in place through requestItemListener.
 */
package com.drarotix.qun.activity.room.pen.fragment

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.room.pen.fragment.data.NoteBean
import com.drarotix.qun.activity.room.pen.fragment.data.UnitBean
import com.drarotix.qun.activity.room.pen.livedata.SearchLiveData
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.ToastUtil

class NoteDataSource(
    private val fragment: BaseFragment,
    private val courseId: Long,
    private val qid: Long,
    private val callback: ICallback
) {
    /**
     * onItemUpdated gets the unit index and the note index within that unit's list, so a view can
     * redraw a single note.
     */
    interface ICallback {
        fun onLoadComplete(hasMore: Boolean)

        fun onLoadError()

        fun onItemUpdated(item: NoteBean, unitIndex: Int, noteIndex: Int)
    }

    /**
     * The caller passes this same list to its adapters; it is cleared and refilled in place and
     * never replaced.
     */
    val units = ArrayList<UnitBean>()
    /**
     * Taken from the response only when units was empty before the merge, as on the first load;
     * any later load, including a page-1 refresh over a filled list, sets it to null.
     */
    var lastChapter2: LastChapterBean? = null
        private set
    /**
     * The page sent to the server, starting at 1; loadNextPage increments it before requesting and
     * a failed request steps it back.
     */
    private var page: Int = 1
    private var keyword: String = ""
    private var loading: Boolean = false
    /**
     * True when the keyword changed while a request was in flight; the next response, success or
     * error, is then discarded and page 1 is requested with the new keyword.
     */
    private var keywordPending: Boolean = false

    private val requestListener = object : BaseOnApiModelListener<ResponseBean>() {


        override fun onErrorMessage(bean: ResponseBean?, errorCode: Int, errorMsg: String?) {
            super.onErrorMessage(bean, errorCode, errorMsg)
            // The failed response belongs to the old keyword, so no error is reported; loading
            // stays true because requestPage sets it again.
            if (keywordPending) {
                keywordPending = false
                page = 1
                requestPage()
                return
            }
            callback.onLoadError()
            // Undoes the increment from loadNextPage so a retry asks for the same page; e.g. a
            // failed request for page 3 leaves page at 2, and the next loadNextPage asks for 3
            // again.
            if (page > 1) {
                page--
            }
            loading = false
        }

        override fun onSuccess(model: ResponseBean) {
            if (keywordPending) {
                keywordPending = false
                page = 1
                requestPage()
                return
            }
            if (units.isEmpty()) {
                lastChapter2 = model.lastChapter
            } else {
                lastChapter2 = null
            }
            // A refresh or new keyword replaces the list; later pages are appended by mergeUnits.
            if (page == 1) {
                units.clear()
            }
            model.list?.let { mergeUnits(units, it) }

            val size = units.size
            // Counts the units held after the merge; e.g. 10 units with total 12 gives hasMore
            // true.
            val hasMore = size < model.total
            callback.onLoadComplete(hasMore)
            loading = false
        }
    }

    private val requestItemListener = object : BaseOnApiModelListener<ResponseItem>() {
        override fun onSuccess(model: ResponseItem) {
            val newNote = model.info
            if (newNote!=null) {
                // Only the first note with a matching id is patched, because the return leaves
                // onSuccess itself, as forEachIndexed is inline. Only fileId is copied into the
                // stored note, while the callback receives the new object.
                units.forEachIndexed { i, unit ->
                    unit.list?.forEachIndexed { j, oldNote ->
                        if (oldNote.id == newNote.id){
                            oldNote.fileId = newNote.fileId
                            callback.onItemUpdated(newNote,i,j)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends one page of units to dst. When the page starts with the unit id that dst ends with,
     * that unit spans two pages, so its notes go onto the existing last unit and only the
     * remaining units are added; e.g. dst ending with unit 7 plus a page of units 7 and 8 gives
     * one unit 7 holding both pages' notes, then unit 8. An empty source leaves dst unchanged.
     */
    private fun mergeUnits(dst: ArrayList<UnitBean>, source: ArrayList<UnitBean>) {
        if (source.isNotEmpty()) {
            if (dst.isEmpty()) {
                dst.addAll(source)
            } else {
                val dstLast = dst[dst.size - 1]
                val firstUnit = source[0]
                if (firstUnit.id == dstLast.id) {
                    //合并2个list
                    firstUnit.list?.let { dstLast.list?.addAll(it) }
                    source.forEachIndexed { i, unitBean ->
                        if (i > 0) {
                            dst.add(unitBean)
                        }
                    }
                } else {
                    dst.addAll(source)
                }
            }
        }
    }

    /**
     * An equal keyword is ignored, so a repeated value does not reload.
     */
    private fun onKeywordChanged(keyword: String) {
        if (keyword != this.keyword) {
            this.keyword = keyword
            // The response already in flight will start the new search when it returns.
            if (loading) {
                keywordPending = true
                return
            }
            page = 1
            refresh()
        }
    }

    private fun requestPage() {
        loading = true
        val builder: ApiEnqueue.Builder = ApiEnqueue.Builder("/v2/class/note/chapter/list")
        builder.addLong("course_id", courseId)
        builder.addLong("qid", qid)
        // An empty keyword is left out of the request.
        if (keyword.isNotEmpty()){
            builder.addString("keyword", keyword)
        }
        builder.addInt("page", page)
        builder.addInt("limit", 30)
        ApiWorkflow.request(fragment, builder, requestListener,
            false,
            false,
            false)
    }

    /**
     * Refuses while a request is in flight, so page is advanced only for a request that is
     * actually sent.
     */
    fun loadNextPage() {
        if (loading) {
            ToastUtil.showToastById(R.string.search_net_str)
            return
        }
        page++
        requestPage()
    }

    /**
     * The observer is bound to owner and stops receiving keywords once that lifecycle is
     * destroyed.
     */
    fun observeSearch(owner: LifecycleOwner, search: SearchLiveData) {
        search.observe(owner, Observer {
            onKeywordChanged(it)
        })
    }

    fun refresh() {
        if (loading) {
            ToastUtil.showToastById(R.string.search_net_str)
            return
        }
        page = 1
        requestPage()
    }

    /**
     * Leaves loading and page alone, so it can run alongside a list request.
     */
    fun requestCover(chapterId: Long) {
        val builder: ApiEnqueue.Builder = ApiEnqueue.Builder("/v2/class/note/chapter/cover")
        builder.addLong("chapter_id",chapterId)
        builder.addLong("qid", qid)
        ApiWorkflow.request(fragment, builder, requestItemListener,
            false,
            false,
            false)
    }

    companion object {
        @Keep
        data class ResponseBean (
            @SerializedName("last_chapter") var lastChapter : LastChapterBean?,
            var total: Int, @SerializedName("unit_list")
            var list: ArrayList<UnitBean>? = ArrayList()
        ): ApiResponse()

        @Keep
        data class LastChapterBean(
            var id: Long,
            var name: String,
            @SerializedName("unit_list")
            var unitId: Long,
        )

        /**
         * equals and hashCode compare only info.
         */
        class ResponseItem: ApiResponse() {
            @SerializedName("chapter_info") var info : NoteBean? = null
                private set
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ResponseItem) return false

                if (info != other.info) return false

                return true
            }

            override fun hashCode(): Int {
                return info?.hashCode() ?: 0
            }

            override fun toString(): String {
                return "ResponseItem(info=$info)"
            }
        }
    }
}
