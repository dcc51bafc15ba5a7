package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import android.util.SparseArray
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext

/**
 * Builds and caches one presenter per integer tag for the correcting screen, all sharing the same
 * activity context. getPresenter creates a presenter lazily on first request and then returns the
 * cached instance. preload creates the start, header and left-fragment presenters up front, while
 * tags 20 and 31 are created on first use. removePresenter drops an entry, so the next request
 * builds a new instance.
 */
class CachePoolPresenter(private val context: ICorrectActivityContext) {

    private val presenterCache = SparseArray<BasePresenter>()

    // tags: 1-6 header parts, 20 more window, 30/31 left/right fragment, 100 start
    private fun createPresenter(tag: Int): BasePresenter? {
        return when (tag) {
            1 -> HeaderPresenter.create(context)
            3 -> HeaderContentPresenter.create(context)
            4 -> HeaderSearchPresenter.create(context)
            2 -> HeaderTitleBarPresenter.create(context)
            6 -> HeaderSubmitPresenter.create(context)
            5 -> HeaderLittleClassPresenter.create(context)
            100 -> CorrectStartPresenter.create(context)
            30 -> FragmentLeftPresenter.create(context)
            31 -> FragmentRightPresenter.create()
            20 -> MoreWindowPresenter.create(context)
            else -> null
        }
    }

    /**
     * Unknown tags return null and are not cached, so each such request runs createPresenter
     * again.
     */
    fun <T : BasePresenter> getPresenter(tag: Int): T? {
        var presenter = presenterCache[tag]
        if (presenter == null) {
            presenter = createPresenter(tag)
            if (presenter != null) {
                presenterCache.put(tag, presenter)
            }
        }
        return try {
            presenter as T
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Creates fresh instances even for tags already cached and replaces those entries; a null
     * result is stored too, and getPresenter then retries creation for that tag.
     */
    fun preload() {
        val array = intArrayOf(
            100,
            1,
            2,
            3,
            4,
            5,
            6,
            30
        )
        val size = array.size
        for (i in 0 until size) {
            val tag = array[i]
            val presenter = createPresenter(tag)
            presenterCache.put(tag, presenter)
        }
    }

    fun removePresenter(tag: Int) {
        presenterCache.remove(tag)
    }
}
