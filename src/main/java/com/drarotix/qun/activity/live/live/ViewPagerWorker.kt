/*
 * Fills the live content layout's page list with fragments, keyed by slot: 0 outline, 1 chat, 2
 * practice cards, 3 students, 4 notes and 5 star rank. init() must run first. It picks a page set
 * by course type and selects slot 1. findNoteFragment(), refreshStudents() and release() later
 * read fixed slots back from the same pageItems array. Keyboard and function-panel events from the
 * chat fragment are passed on as ICallback calls so the host can switch input mode. Which student
 * and note pages appear depends on the role flags of the EnterClassModel.
 */
package com.drarotix.qun.activity.live.live

import android.util.SparseArray
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.chat.emotion.emoji.widget.FuncLayout
import com.drarotix.qun.activity.chat.emotion.emoji.widget.SoftKeyboardSizeWatchLayout
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.LiveChatPractiseCardListFragment
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase
import com.drarotix.qun.activity.live.chat.control.model.PageItem
import com.drarotix.qun.activity.live.fragment.OutlineFragment
import com.drarotix.qun.activity.live.fragment.chapterrank.ChapterRankFragment
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.LiveContentLayout
import com.drarotix.qun.activity.room.live.LiveStudentsFragment
import com.drarotix.qun.activity.room.live.LiveSubStudentsFragment
import com.drarotix.qun.activity.room.note.MasterNoteFragment
import com.drarotix.qun.activity.room.note.doubl.NoteAndOtherFragment
import com.drarotix.qun.activity.room.note.doubl.OtherFragment
import com.drarotix.qun.activity.room.supplier.RoomSubQunSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.recycle.XRecyclerView

/**
 * 构建直播内容区的各个分页
 */
class ViewPagerWorker(
    private val liveContentLayout: LiveContentLayout,
    private val model: EnterClassModel,
    private val mChatManager: LiveChatManagerBase,
    private val callback: ICallback,
    private val otherId: Long = 0
) {

    /**
     * Host-side hooks. onInputModeChanged(true) is sent when the chat keyboard or panel closes,
     * and onInputModeChanged(false) when the soft keyboard opens in portrait.
     */
    interface ICallback {
        fun onInputModeChanged(landMode: Boolean)
        fun onChatClosed()
        fun onStudentsChanged()
        fun onStudentsUpdated()
    }

    private fun getString2(resId: Int): String {
        return liveContentLayout.context.getString(resId)
    }

    /**
     * For 365 courses: the same pages as the default set, but without the outline in slot 0.
     */
    private fun addIntensivePages(items: SparseArray<PageItem>) {
        addAllPages(items)
    }

    /**
     * Book courses get only the chat page in slot 1, which setupPages then selects.
     */
    private fun addBookPages(items: SparseArray<PageItem>) {
        val item = PageItem(1L)
        item.fragment = initChatFragment()
        item.title = getString2(R.string.live_interact)
        item.selected = true
        items.put(1, item)
    }

    /**
     * Builds the chat fragment for slot 1. Multi-video classes get an input-interaction hook that
     * always returns true. The close paths report landscape-style input mode and a closed chat
     * (for onSoftClose(handled), only when handled is true), then resize the fragment and scroll
     * after send.
     */
    private fun initChatFragment(): LiveChatFragment {
        val fragment = LiveChatFragment.newInstance(true, mChatManager)
        if (model.isMultiVideo()) {
            fragment.setInputInteraction { true }
        }
        fragment.setResizeListener(object : SoftKeyboardSizeWatchLayout.OnResizeFuncListener {
            override fun onSoftClose() {
                callback.onInputModeChanged(true)
                callback.onChatClosed()
            }

            override fun onSoftPop(keyboardHeight: Int) {
                fragment.notifySizeChange()
                // As written, the condition reduces to "not landscape", so portrait is the only
                // case that switches the host to non-landscape input mode, multi-video or not.
                if ((!model.isMultiVideo() || !ScreenSupplier.getScreenParam().isLandscape) && !ScreenSupplier.getScreenParam().isLandscape) {
                    callback.onInputModeChanged(false)
                }
            }

            override fun onSoftClose(handled: Boolean) {
                // Only a handled close notifies the host; resizing and scrolling happen either
                // way.
                if (handled) {
                    callback.onInputModeChanged(true)
                    callback.onChatClosed()
                }
                fragment.apply {
                    notifySizeChange()
                    fragment.scrollAfterSend()
                }
            }
        })
        fragment.setFuncKeyBoardListener(object : FuncLayout.OnFuncKeyBoardListener {
            override fun onFuncPop() {}

            override fun onFuncClose() {
                callback.apply {
                    onInputModeChanged(true)
                    onChatClosed()
                }
                fragment.apply {
                    notifySizeChange()
                    scrollAfterSend()
                }
            }
        })
        return fragment
    }

    /**
     * Slots 1, 2 and 5 are always added; slots 3 and 4 depend on role. SparseArray.put replaces
     * any item already at a key, so calling this twice leaves one item per slot.
     */
    private fun addAllPages(items: SparseArray<PageItem>) {
        val fragment = initChatFragment()
        var item = PageItem(1L)
        item.fragment = fragment
        item.title = getString2(R.string.live_interact)
        item.selected = true
        items.put(1, item)
        item = PageItem(2L)
        item.fragment = LiveChatPractiseCardListFragment.newInstance(true)
        item.title = getString2(R.string.sent_exercise)
        item.selected = false
        // Viewers who are neither master nor compere see the generic exercise title, with the
        // sent-exercise text as subtitle.
        if (!model.isMaster && !model.isCompere) {
            item.title = getString2(R.string.str_exercise)
            item.subtitle = getString2(R.string.sent_exercise)
        }
        items.put(2, item)
        // Branches are checked in order, so a teacher always gets the plain students page. A
        // compere with a sub-class id above zero gets the sub-class page, and without one falls
        // through to the last branch. Anyone else has no slot 3.
        if (model.isTeacher) {
            item = PageItem(3L)
            item.fragment = LiveStudentsFragment.create(object : LiveStudentsFragment.IViewOther {
                override fun onInteractStart() {
                    callback.onStudentsChanged()
                }
            })
            item.title = getString2(R.string.str_live_student)
            item.selected = true
            items.put(3, item)
        } else if (RoomSubQunSupplier.getSubQunId() > 0 && (model.isMaster || model.isCompere)) {
            item = PageItem(3L)
            item.fragment = LiveSubStudentsFragment.newInstance()
            item.title = getString2(R.string.str_live_student)
            item.selected = true
            items.put(3, item)
        } else if (model.isAssistant() || model.isCompere) {
            item = PageItem(3L)
            item.fragment = LiveStudentsFragment.create(object : LiveStudentsFragment.IViewOther {
                override fun onInteractStart() {
                    callback.onStudentsChanged()
                    callback.onStudentsUpdated()
                }
            })
            item.title = getString2(R.string.str_live_student)
            item.selected = true
            items.put(3, item)
        }
        // Only students get the notes page in slot 4, so findNoteFragment returns null for every
        // other role.
        if (model.isStudent()) {
            addNotePage(items)
        }
        item = PageItem(5L)
        // Precondition: the layout's context must implement IGetLiveModel, or this cast throws
        // ClassCastException.
        item.fragment = ChapterRankFragment.newInstance(liveContentLayout.context as IGetLiveModel)
        item.title = getString2(R.string.star_rank)
        item.selected = true
        items.put(5, item)
    }

    /**
     * Default course type: outline in slot 0, then the full page set.
     */
    private fun addOutlinePage(items: SparseArray<PageItem>) {
        val item = PageItem(0L)
        // Ids are passed as strings; master carries the model's isMaster flag.
        val bundle = ChapterBundle().apply {
            chapterId = model.chapterId.toString()
            courseId = model.courseId.toString()
            qid = model.qunId.toString()
            master = model.isMaster
        }
        item.fragment = OutlineFragment.newInstance(bundle, false)
        item.title = getString2(R.string.outline)
        item.selected = true
        items.put(0, item)
        addAllPages(items)
    }

    private fun addNotePage(items: SparseArray<PageItem>) {
        // The tree's note page; role 4 (an assistant) hides its add button.
        var fragment: BaseFragment = MasterNoteFragment.newInstance(
            model.chapterId.toString(),
            if (model.isAssistant()) 4 else 1,
            model.isLiveMode
        )
        val item = PageItem(4L)

        // With an other id above zero, the note fragment is wrapped together with OtherFragment,
        // so slot 4 holds a NoteAndOtherFragment instead; findNoteFragment handles both forms.
        if (otherId > 0) {
            val otherFragment = OtherFragment.newInstance(model.chapterId, otherId)
            fragment = NoteAndOtherFragment.newInstance(fragment, otherFragment)
        }
        item.fragment = fragment
        item.title = getString2(R.string.live_note)
        item.selected = true
        items.put(4, item)
    }

    /**
     * Pages are written straight into the layout's own pageItems array before any page is
     * selected.
     */
    private fun setupPages() {
        val items = liveContentLayout.pageItems
        if (model.isBookCourse()) {
            addBookPages(items)
            liveContentLayout.setBarVisibility(false)
        } else if (model.is365Course()) {
            addIntensivePages(items)
        } else {
            addOutlinePage(items)
        }
        // Slot 1 is the chat page, which every branch above adds.
        liveContentLayout.selectPage(1)
    }

    /**
     * Returns the note fragment from slot 4 whether it is stored directly or inside the wrapper.
     * Returns null when slot 4 is empty, holds another type, or the wrapper is not yet added.
     */
    fun findNoteFragment(): MasterNoteFragment? {
        val item = liveContentLayout.pageItems[4] ?: return null
        val fragment = item.fragment
        if (fragment is MasterNoteFragment) {
            return fragment
        } else if (fragment is NoteAndOtherFragment) {
            val frag = fragment
            if (frag.isAdded) {
                val childFragment = frag.childFragmentManager
                // Looks up the child by the tag "my"; if that tag is absent or holds another type,
                // the result is null.
                val noteFragment = childFragment.findFragmentByTag("my")
                if (noteFragment != null && noteFragment is MasterNoteFragment) {
                    return noteFragment
                }
            }
        }
        return null
    }

    /**
     * Frees the chat fragment's views and the practice-card fragment's references, each only if
     * its slot holds that type. It then unregisters the chat manager from EventBus.
     */
    fun release() {
        val items = liveContentLayout.pageItems
        var item = items[1]
        if (item != null && item.fragment is LiveChatFragment) {
            (item.fragment as LiveChatFragment).releaseViews()
        }
        item = items[2]
        if (item != null && item.fragment is LiveChatPractiseCardListFragment) {
            (item.fragment as LiveChatPractiseCardListFragment).clearReferences()
        }
        EventBusUtils.unregister(mChatManager)
    }

    fun init() {
        setupPages()
    }

    /** The sub-class list changed: the students page, which depends on it, reloads. */
    fun updateSubQun() = refreshStudents()

    /**
     * Calls onRefresh on slot 3 only when its fragment implements XRecyclerView.LoadingListener.
     * With no slot 3, or another type there, nothing happens.
     */
    fun refreshStudents() {
        val pageItem = liveContentLayout.pageItems[3]
        if (pageItem != null && pageItem.fragment != null && pageItem.fragment is XRecyclerView.LoadingListener) {
            (pageItem.fragment as XRecyclerView.LoadingListener).onRefresh()
        }
    }
}
