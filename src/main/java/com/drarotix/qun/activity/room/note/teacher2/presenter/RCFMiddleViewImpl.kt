/*
 * Shows note entries in a recycler list and sends taps on them to presenters. Setup turns off pull
 * refresh and load-more, then builds a DoubleNoteAdapter whose data source reads orientation,
 * read-only state and context from the held view. Before acting, each tap handler finds the global
 * presenter through the middle presenter and stops if its entity reports busy; it then calls the
 * middle presenter or plays audio. Presenters are looked up again on every tap and are not cached.
 * The remaining overrides toggle the empty-state views or pass data and refresh calls to the
 * adapter.
 */
package com.drarotix.qun.activity.room.note.teacher2.presenter

import com.drarotix.qun.utils.ScreenUtils
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.view.XLiveChatRecyclerView
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.note.adapter.NoteAdapterDataSource
import com.drarotix.qun.activity.room.note.data.NoteDataContract
import com.drarotix.qun.activity.room.note.utils.ItemViewUtil
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.utils.ViewUtility

/**
 * All presenter lookups start from currentPresenter() of the base class, so taps reach a presenter
 * only once one is attached.
 */
class RCFMiddleViewImpl(view: View?) : RCFBaseViewImpl(view), RCFContract.IMiddleView {
    private var adapter: DoubleNoteAdapter? = null

    /*
     * 无笔记布局
     */
    private val emptyLayout: LinearLayout? = view?.findViewById(R.id.layoutNo)
    /**
     * Its visibility follows isEmpty, while the layout above follows isLastPage.
     */
    private val emptyImage: ImageView? = view?.findViewById(R.id.ivNo)
    /**
     * Registered with the recycler even though refresh and load-more are turned off below; both of
     * its callbacks are empty.
     */
    private val refreshListener = RecyclerLoadingListener()
    private var recyclerView: XLiveChatRecyclerView? = view?.findViewById(R.id.noteRecyclerView)

    init {
        recyclerView?.run {
            setPullRefreshEnabled(false)
            setLoadingMoreEnabled(false)
            layoutManager = LinearLayoutManager(context)
            setLoadingListener(refreshListener)
        }
        // Property initializers run before this block, so recyclerView has already been looked up
        // when initAdapter assigns the adapter.
        initAdapter()
    }

    /**
     * Returns a presenter only when the middle presenter is an RCFMiddlePresenterImpl whose
     * globalPresenter is an RCFGlobalPresenterImpl. In every other case it returns null, and the
     * busy checks then let the tap through.
     */
    private fun findGlobalPresenter(): RCFContract.IGlobalPresenter? {
        val middlePresenter = findMiddlePresenter()
        if (middlePresenter is RCFMiddlePresenterImpl) {
            if (middlePresenter.globalPresenter is RCFGlobalPresenterImpl) {
                return middlePresenter.globalPresenter
            }
        }
        return null
    }

    /**
     * If the current presenter is the middle presenter itself, it is returned. If it is the global
     * presenter, slot 2 is read. A null slot gives null, but a slot holding another type makes the
     * cast throw.
     */
    private fun findMiddlePresenter(): RCFContract.IMiddlePresenter? {
        if (currentPresenter() is RCFContract.IMiddlePresenter) {
            return currentPresenter() as RCFContract.IMiddlePresenter
        } else if (currentPresenter() is RCFContract.IGlobalPresenter) {
            return (currentPresenter() as RCFContract.IGlobalPresenter).getPresenter(2) as RCFContract.IMiddlePresenter?
        }
        return null
    }

    /**
     * With no view no adapter is created, so notifyDataChanged and setDataSource do
     * nothing.
     */
    private fun initAdapter() {
        if (view != null) {
            adapter = DoubleNoteAdapter().apply {
                setSource(object : NoteAdapterDataSource {
                    // False when there is no view, so a missing view counts as portrait.
                    override val isLandScape: Boolean get() = view?.let { !ScreenUtils.isPortrait(it.context) } == true
                    override val isReadOnly: Boolean
                        get() {
                        return ViewUtility.isReadOnly(view)
                    }

                    override val context: Context?
                        get() {
                        return view?.let { it.getContext() }
                    }

                    override val model: EnterClassModel?
                        get() {
                        // The model is always null and dragging is always allowed.
                        return null
                    }

                    override val isDraggable: Boolean
                        get() {
                        return true
                    }
                })
            }
            // Throws if view exists but noteRecyclerView was not found.
            recyclerView!!.adapter = adapter
            adapter?.setAdapterListener(object : DoubleNoteAdapter.OnAdapterListener {
                override fun onPlayClick(v: View, p: Int, pms: PositionMs?) {
                    // The busy test passes only when a presenter and entity exist and isBusy() is
                    // true; a missing presenter or entity counts as not busy.
                    if (globalPresenterOf(this@RCFMiddleViewImpl)?.entity?.isBusy() == true) {
                        return
                    }
                    if (pms != null) {
                        // Play, practice and share taps all go to onSharePoint in the same way;
                        // taps with a null pms are ignored.
                        middlePresenterOf(this@RCFMiddleViewImpl)?.onSharePoint(pms)
                    }
                }

                override fun onPracticeClick(v: View, p: Int, pms: PositionMs?) {
                    if (globalPresenterOf(this@RCFMiddleViewImpl)?.entity?.isBusy() == true) {
                        return
                    }
                    if (pms != null) {
                        middlePresenterOf(this@RCFMiddleViewImpl)?.onSharePoint(pms)
                    }
                }

                override fun onShareClick(v: View, p: Int, pms: PositionMs?) {
                    if (globalPresenterOf(this@RCFMiddleViewImpl)?.entity?.isBusy() == true) {
                        return
                    }
                    if (pms != null) {
                        middlePresenterOf(this@RCFMiddleViewImpl)?.onSharePoint(pms)
                    }
                }

                override fun onEditClick(v: View, p: Int, pms: PositionMs?) {
                    globalPresenterOf(this@RCFMiddleViewImpl)?.entity?.isBusy()
                }

                override fun onRemarkClick(v: View, p: Int, entity: PositionMs?) {
                    if (globalPresenterOf(this@RCFMiddleViewImpl)?.entity?.isBusy() == true) {
                        return
                    }
                    // Audio plays only when the item view's context is a BaseActivity; unlike the
                    // other handlers, a null entity is passed on rather than skipped.
                    if (v.context is BaseActivity) {
                        ItemViewUtil.playPointAudioAttach(v.context as BaseActivity, entity)
                    }
                }

                override fun onVideoClick(v: View, p: Int, pms: PositionMs?) {
                    if (globalPresenterOf(this@RCFMiddleViewImpl)?.entity?.isBusy() == true) {
                        return
                    }
                    if (pms != null) {
                        // The video click goes to onPositionClick.
                        middlePresenterOf(this@RCFMiddleViewImpl)?.onPositionClick(pms)
                    }
                }
            })
        }
    }

    /**
     * The two flags act independently: isLastPage=true with isEmpty=false shows the layout and
     * hides the image.
     */
    override fun updateEmptyState(isLastPage: Boolean, isEmpty: Boolean) {
        emptyLayout?.visibility = if (isLastPage) View.VISIBLE else View.GONE
        emptyImage?.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    override fun notifyDataChanged() {
        // reloadItems is called before notifyDataSetChanged so the full rebind follows the reload.
        adapter?.reloadItems()
        adapter?.notifyDataSetChanged()
    }

    override fun setDataSource(source: NoteDataContract.IDoubleDataSource?) {
        adapter?.setDataSource(source)
    }

    /**
     * These helpers take the instance as an explicit argument and are called from the anonymous
     * listener, where this refers to the listener.
     */
    companion object {

        private fun globalPresenterOf(impl: RCFMiddleViewImpl): RCFContract.IGlobalPresenter? {
            return impl.findGlobalPresenter()
        }

        private fun middlePresenterOf(impl: RCFMiddleViewImpl): RCFContract.IMiddlePresenter? {
            return impl.findMiddlePresenter()
        }
    }
}
