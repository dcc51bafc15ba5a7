package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import android.util.SparseArray
import android.view.View
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext

/**
 * Builds, anchors and starts the parts of the correcting screen by integer tag, caching one view
 * per tag. getView creates a view lazily. Each time the view reports itself shown, getView
 * re-attaches it to its anchor and calls start again. Tags 1 and 100 hang on the activity's decor
 * view, and tags 2 to 6 hang on sub-views of the header view at tag 1. Resolving those anchors
 * therefore goes through getView(1).
 */
class CachePoolView(private val context: ICorrectActivityContext) {

    private val viewCache = SparseArray<BaseView>()

    // tags: 1-6 header parts, 20 more window, 30/31 left/right fragment, 100 start
    private fun createView(tag: Int): BaseView? {
        return when (tag) {
            1 -> HeaderView.create(context)
            3 -> HeaderContentView.create(context)
            4 -> HeaderSearchView.create(context)
            2 -> HeaderTitleBarView.create(context)
            6 -> HeaderSubmitView.create(context)
            5 -> HeaderLittleClassView.create(context)
            100 -> CorrectStartVew.create(context)
            30 -> FragmentLeftView.create(context)
            31 -> FragmentRightView.create(context)
            20 -> MoreWindowView.create(context)
            else -> null
        }
    }

    /**
     * Every lookup for tags 2 to 6 calls getView(1), which also re-attaches and restarts the
     * header whenever it is shown.
     */
    private fun getViewAnchor(tag: Int): View? {
        return when (tag) {
            2 -> (getView(1) as HeaderInteract.IView?)?.getSearchView()
            3 -> (getView(1) as HeaderInteract.IView?)?.getHeaderView()
            4 -> (getView(1) as HeaderInteract.IView?)?.getContentView()
            5 -> (getView(1) as HeaderInteract.IView?)?.getSubmitView()
            6 -> (getView(1) as HeaderInteract.IView?)?.getBackView()
            1, 100 -> context.getActivity()?.window?.decorView
            else -> null
        }
    }

    /**
     * The cast is unchecked, so the caller chooses T; a null view returns null.
     */
    fun <T : BaseView> getView(tag: Int): T? {
        var view = viewCache[tag]
        if (view == null) {
            view = createView(tag)
            if (view != null) {
                viewCache.put(tag, view)
            }
        }
        if (view != null && view.isShown()) {
            view.attach(getViewAnchor(tag), false)
            view.start()
        }
        return try {
            view as T
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The order matters: tag 1 is cached before tags 2 to 6. For tag 2, getViewAnchor calls
     * getView(1), which finds the cached header and returns one of its sub-views. Tags 20 and 31
     * are not preloaded.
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
        for (tag in array) {
            val view = createView(tag)
            val anchor = getViewAnchor(tag)
            view?.attach(anchor, false)
            view?.start()
            viewCache.put(tag, view)
        }
    }

    fun removeView(tag: Int) {
        viewCache.remove(tag)
    }
}
