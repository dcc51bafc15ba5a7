/*
 * Drives the handout pane for a chapter's audio: it finds the current chapter in the list by the
 * bundle's chapter id, asks the server for that handout's preview slices, and pages through them
 * one image at a time. Responses arrive through handoutListener, which stores the slice list,
 * shows the first slice and preloads each slice image. sliceList and slicePosition are shared by
 * the previous and next calls and the response handler, so paging does nothing until a response
 * has filled sliceList. Without a handout, the chapter cover is shown instead.
 */
package com.drarotix.qun.activity.classCenter.courseDetail

import android.view.View
import com.bumptech.glide.Glide
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterItem
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.live.model.Handout
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

class ChapterAudioPresenter(private val context: BaseActivity, private val iView: ChapterAudioContract.View,
                            private val list: List<ChapterItem>, private val chapterBundle: ChapterBundle) : ChapterAudioContract.Presenter {
    /**
     * Null when no chapter in the list has the bundle's id; it changes only through selectChapter.
     */
    var currentChapter: ChapterItem?
        private set

    private var sliceList: List<Slice>? = null
    /**
     * Reset to 0 by updateHandoutView and otherwise changed only by showSlice, which accepts only
     * in-range positions.
     */
    private var slicePosition: Int = 0

    init {
        currentChapter = findChapter(chapterBundle.chapterId)
    }

    /**
     * Linear search that returns the first chapter with an equal id, or null when none matches,
     * including for an empty list.
     */
    private fun findChapter(id: String): ChapterItem? {
        for (chapter in list) {
            if (id == chapter.id) {
                return chapter
            }
        }
        return null
    }

    override fun showPreviousSlice() {
        showSlice(slicePosition - 1)
    }

    override fun updateHandoutView() {
        // The dereferences below hold because hasNoHandout returns false only when currentChapter
        // and its handout are both non-null.
        if (!hasNoHandout()) {
            // Restarts paging at the first slice; the response handler later shows slice 0 as
            // well.
            slicePosition = 0
            val handout = currentChapter!!.handout
            requestPreviewAudio(handout!!.id)
            iView.setHandoutVisibility(View.VISIBLE)
        } else {
            showCover()
            iView.setHandoutVisibility(View.GONE)
        }
    }

    override fun showNextSlice() {
        showSlice(slicePosition + 1)
    }

    override fun showCover() {
        if (currentChapter != null) {
            // An empty chapter cover falls back to the course cover, and nothing is shown when the
            // course is also null.
            if (currentChapter!!.cover.isEmpty()) {
                if (currentChapter!!.courseBean != null) {
                    iView.showHandout(currentChapter!!.courseBean!!.cover)
                }
            } else {
                iView.showHandout(currentChapter!!.cover)
            }
        }
    }

    /**
     * Returns false only for a handout with a nonzero itemId, and requests its preview slices as a
     * side effect, so every call repeats the request.
     */
    override fun hasNoHandout(): Boolean {
        if (currentChapter != null) {
            val baseItemBean = currentChapter!!.handout
            if (baseItemBean != null && baseItemBean.id != 0) {
                requestPreviewAudio(baseItemBean.id)
                return false
            }
        }
        return true
    }

    override fun selectChapter(id: String) {
        // Writing the id into the shared bundle makes later preview requests send this chapter as
        // chapter_id.
        chapterBundle.chapterId = id
        currentChapter = findChapter(id)
    }

    /**
     * Runs on the UI thread. The stored list is replaced even when it is empty, and after that
     * showSlice ignores every position until another response arrives.
     */
    private val handoutListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val handout = Handout(json)

            sliceList = handout.list
            if (sliceList!!.size > 0) {
                showSlice(0)
                loadHandout(handout)
            }
        }
    }

    private fun requestPreviewAudio(handoutId: Int) {
        // Every parameter except the handout id comes from the shared chapterBundle, so chapter_id
        // is whatever selectChapter last stored.
        val builder = ApiEnqueue.Builder("/v1/live/preview_audio_handout")
        builder.addParam("qid", chapterBundle.qid)
        builder.addParam("course_id", chapterBundle.courseId)
        builder.addParam("chapter_id", chapterBundle.chapterId)
        builder.addParam("handout_id", handoutId)
        ApiWorkflow.request(context, builder, handoutListener, false, false, false)
    }

    /**
     * Out-of-range positions are ignored, so stepping past either end does nothing. The counter
     * reads, for example, "3/10" for position 2 of 10 slices. Nothing happens while sliceList is
     * still null.
     */
    private fun showSlice(position: Int) {
        if (sliceList != null && position < sliceList!!.size && position >= 0) {
            slicePosition = position
            val url = sliceList!![slicePosition].imageUrl
            iView.showHandout(url ?: "")
            iView.setPageText("" + (position + 1) + '/'.toString() + sliceList!!.size)
        }
    }

    // Preloads the slice images of the handout.
    private fun loadHandout(handout: Handout?) {
        if (handout != null) {
            val chapterSlices = handout.list
            if (chapterSlices != null) {
                for (slice in chapterSlices) {
                    Glide.with(context)
                            .load(slice.imageUrl)
                            .preload()
                }
            }
        }
    }
}
