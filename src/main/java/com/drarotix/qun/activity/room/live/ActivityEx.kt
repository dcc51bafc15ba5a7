/*
 * Extension functions that reach features of the hosting activity without knowing its class. Each
 * one checks whether the activity implements ICallback, IKeeper, ITabContent or IRiseBarListener,
 * and otherwise does nothing or returns null or false. Orientation lives in ScreenSupplier's
 * shared screen param, which updateLandscape writes. The content layout is handled as either
 * LiveContentLayout or LearnContentLayout for network-state display.
 */
package com.drarotix.qun.activity.room.live

import android.app.Activity
import com.drarotix.qun.activity.room.note.data.findAddNoteHelper
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.LiveChatPractiseCardListFragment
import com.drarotix.qun.activity.live.chat.listener.ITabContent
import com.drarotix.qun.activity.live.contract.AddNoteFlag
import com.drarotix.qun.activity.live.eventbus.NetStateBad
import com.drarotix.qun.activity.live.live.LiveExtensionEnvironment.ICallback
import com.drarotix.qun.activity.live.live.livedata.FullScreenLiveData
import com.drarotix.qun.activity.live.live.model.IKeeper
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.LearnContentLayout
import com.drarotix.qun.activity.live.widget.LiveContentLayout
import com.drarotix.qun.activity.room.live.widget.IRiseBarListener
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

fun Activity.getLiveContentView(): ViewGroup? {
    return if (this is ICallback) {
        this.contentLayout
    } else {
        null
    }
}

fun BaseActivity.getFullScreenLiveData(): FullScreenLiveData? {
    return if (this is IKeeper) {
        (this as IKeeper).getFullScreenLiveData()
    } else {
        null
    }
}

fun Activity.getTabFragment(index: Int): Fragment? {
    return if (this is ITabContent) {
        this.createFragment(index)
    } else {
        null
    }
}

/**
 * Stores the orientation first so that onNetStateBad and refreshLayout read the current value.
 * Landscape also sets the full-screen live data to true and raises the bar, while portrait only
 * records false.
 */
fun BaseActivity.updateLandscape() {
    val screenParam = ScreenSupplier.getScreenParam()
    screenParam.isLandscape = this.isLandScape
    if (this.isLandScape) {
        getFullScreenLiveData()?.value = true
        onRiseBar()
    }
}

fun Activity.leaveClass(model: EnterClassModel?) {
    if (model != null) {
        // The leave request is sent only for a non-null model with a non-empty token; otherwise
        // nothing is sent.
        if (!model.token.isNullOrEmpty()) {
            val builder = ApiEnqueue.Builder("/v1/live/leave_class")
            builder.addLong("qid", model.qunId)
            builder.addLong("course_id", model.courseId)
            builder.addLong("chapter_id", model.chapterId)
            builder.addString("token", model.token)
            ApiWorkflow.request(
                this,
                builder
            )
        }
    }
}

/**
 * Returns true once a note for this time and the current slice's file id is handed to the note
 * helper, even when findAddNoteHelper returns null. Returns false when the activity cannot
 * interact or no slice is current.
 */
fun Activity.addNote(time: Long): Boolean {
    if (this is ICallback && this.canInteract()) {
        val slice = RoomBoardSupplier.getCurrentSlice()
        if (slice != null) {
            val fileid: String = slice.fileid
            val addNoteFlag = AddNoteFlag(time, "", fileid)
            this.findAddNoteHelper()?.addNote(addNoteFlag)
            return true
        }
    }
    return false
}

fun Activity.onNetStateBad(flag: NetStateBad) {
    if (this is ICallback) {
        val screenParam = ScreenSupplier.getScreenParam()
        // In landscape the first flag is always false; in portrait it follows flag.hasExtra().
        if (screenParam.isLandscape) {
            val view = this.contentLayout
            if (view is LiveContentLayout) {
                view.setNetworkState(false, false)
            } else if (view is LearnContentLayout) {
                view.updateNetworkState(false, false)
            }
        } else {
            val view = this.contentLayout
            if (view is LiveContentLayout) {
                view.setNetworkState(flag.hasExtra(), false)
            } else if (view is LearnContentLayout) {
                view.updateNetworkState(flag.hasExtra(), false)
            }
        }
    }
}

/**
 * Raises the room's bar: the media controller's controls (back, star, buttons) show and hide
 * again after their 3-second countdown, like LiveRiseBar.show().
 */
fun BaseActivity.onRiseBar() {
    // Both interfaces are required. liveMediaController may be null, in which case nothing is
    // shown.
    if (this is IRiseBarListener && this is ICallback) {
        this.liveMediaController?.showControls()
    }
}

fun Activity.showExamInChat(data: ChatExamData) {
    // Tab 1 is handled only if it is a LiveChatFragment; any other type at that index is ignored.
    val tabFragment = getTabFragment(1)
    if (tabFragment is LiveChatFragment) {
        tabFragment.markQuestionRead(data)
    }
}

fun Activity.showPractiseCardsInChat(data: ChatExamData) {
    // Likewise, tab 2 must be a LiveChatPractiseCardListFragment.
    val tabFragment = getTabFragment(2)
    if (tabFragment is LiveChatPractiseCardListFragment) {
        tabFragment.showExamData(data)
    }
}

fun Activity.refreshLayout() {
    if (this is ICallback) {
        val view = this.contentLayout
        if (view is LiveContentLayout) {
            // Returns early unless the network error or bar is showing. A layout of neither type
            // passes this check but is also skipped by the type checks below.
            if (!view.isNetworkError()) {
                return
            }
        } else if (view is LearnContentLayout) {
            if (!view.isNetworkBarShowing()) {
                return
            }
        }
        val landscape = ScreenSupplier.getScreenParam().isLandscape
        val liveContentView = this.contentLayout
        if (liveContentView is LiveContentLayout) {
            liveContentView.setNetworkState(false, landscape)
        } else if (liveContentView is LearnContentLayout) {
            liveContentView.updateNetworkState(
                false, landscape
            )
        }
    }
}
