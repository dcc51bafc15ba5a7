/*
 * Decides whether the in-chat practice entry is shown and what count it displays. On construction
 * it builds a presenter over a PracticeViewInChat and wires that presenter's delegates and
 * listeners into a portrait card adapter and a landscape adapter, so both lists share one data
 * source. The started flags are sticky: once shouldShowPractise sets them they stay true until
 * setPractiseStarted clears practiseStarted. The count, index and listener methods, and the
 * generic path of shouldShowPractise, reach mPractisePresenter, which exists only for a master
 * model; otherwise that access throws UninitializedPropertyAccessException.
 */
package com.drarotix.qun.activity.live.chat.control

import android.os.Bundle
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.adapter.LiveChatPractiseCardListAdapter
import com.drarotix.qun.activity.live.chat.adapter.PractiseLandscapeAdapter
import com.drarotix.qun.activity.live.model.LiveChatPageEntity
import com.drarotix.qun.activity.live.practice.PracticeContract
import com.drarotix.qun.activity.live.practice.PracticePresenterImpl
import com.drarotix.qun.activity.live.practice.PracticeViewInChat
import com.drarotix.qun.activity.room.chat.control.AiChatManager
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier

class PractiseInChatManager(context: BaseActivity, private val entity: LiveChatPageEntity, private val fragment: LiveChatFragment) {

    private var practiseStarted = false
    /**
     * Set once the chat data up to the AI-live position has loaded; unlike practiseStarted, no
     * setter clears it.
     */
    private var aiPractiseStarted = false
    private lateinit var mPracticeViewInChat: PracticeViewInChat
    lateinit var mPractisePresenter: PracticeContract.IPresenter
    lateinit var mPractiseAdapter: LiveChatPractiseCardListAdapter
    lateinit var mPractiseLandscapeAdapter: PractiseLandscapeAdapter

    init {
        // The presenter and both adapters are created only for a master model, and "is_living"
        // passes the live-mode flag on to the presenter.
        if (entity.getModel().isMaster) {
            val bundle = Bundle()
            bundle.putBoolean("is_living", entity.getModel().isLiveMode)
            mPracticeViewInChat = PracticeViewInChat(fragment)
            mPractisePresenter = PracticePresenterImpl(mPracticeViewInChat, bundle)
            mPractiseAdapter = LiveChatPractiseCardListAdapter(context)
            mPractiseAdapter.setDelegate(mPractisePresenter.adapterDelegate)
            mPractiseAdapter.setItemClickListener(mPractisePresenter.itemClickListener)
            mPractiseAdapter.setPracticeListener(mPractisePresenter.clickPracticeListener)

            mPractiseLandscapeAdapter = PractiseLandscapeAdapter(context)
            mPractiseLandscapeAdapter.setDelegate(mPractisePresenter.landscapeAdapterDelegate)
            mPractiseLandscapeAdapter.setItemClickListener(mPractisePresenter.itemClickListener)
            mPractiseLandscapeAdapter.setPracticeListener(mPractisePresenter.clickPracticeListener)
        }
    }

    fun shouldShowPractise(): Boolean {
        if (entity.isAiLive()) {
            if (aiPractiseStarted) { // 只要aiLive开启过答题，永久显示答题入口
                return true
            }
            // 没有开始答题
            if (entity.getModel().isAiNotStart()) { //ai未开始
                return false
            }
            val manager = entity.manager
            if (manager is AiChatManager) {
                // The context is cast to IGetLivePosition with no check; a missing provider or
                // position becomes Long.MIN_VALUE, which skips the load check and falls through to
                // the generic checks below.
                val livePos = (entity.context as IGetLivePosition).getLivePositionProvider()?.getLivePosition() ?: Long.MIN_VALUE
                if (livePos > Long.MIN_VALUE) {
                    if (!manager.isChatLoaded(livePos)){ //当前时间轮内的数据还未加载完成，先不显示
                        return false
                    } else {  //当前位置之前的数据已经接收完成，可以显示答题入口
                        aiPractiseStarted = true
                        practiseStarted = true
                    }
                }
            }
        }
        // Generic path: show when already started, when the presenter's list has items, or when
        // the manager reports more history; each of these hits latches practiseStarted.
        if (practiseStarted) return true

        if (mPractisePresenter.adapterDelegate.count > 0) {
            practiseStarted = true
            return true
        }

        val manager = entity.manager
        if (manager != null && manager.hasMoreHistory()) {
            practiseStarted = true
            return true
        }
        return false
    }

    /**
     * Shows the larger of the manager's unread count and the presenter's item count, with a floor
     * of 1 once started: unread 5 and 3 items gives 5; unread 0 and no items but started gives 1.
     */
    fun getPractiseCount(): Int {
        var count = entity.manager?.unreadCount ?: 0
        val adapterCount = mPractisePresenter.adapterDelegate.getCount()
        if (count <= adapterCount) {
            count = adapterCount
        }

        if (count <= 0 && practiseStarted) {
            count = 1
        }
        return count
    }

    fun isPractiseEnabled(): Boolean {
        // Reads only the master flag and the RoomChatSetSupplier.chatMode_old setting, never the
        // presenter, so it can be called even when the presenter was not created.
        return entity.getModel().isMaster && RoomChatSetSupplier.chatMode_old == 2
    }

    fun setPractiseStarted(started: Boolean) {
        practiseStarted = started
    }

    fun findPractiseIndex(replayPosition: Long): Int {
        // These three methods cast the presenter to PracticePresenterImpl, the only type the
        // constructor assigns to it.
        return (mPractisePresenter as PracticePresenterImpl).getPositionCount(replayPosition)
    }

    fun setRequestListener(listener: OnRequestListener?) {
        (mPractisePresenter as PracticePresenterImpl).setRequestListener(listener)
    }

    fun setPractiseCountChangeListener(listener: OnPracticeCountChangeListener) {
        (mPractisePresenter as PracticePresenterImpl).setCountChangeListener(listener)
    }

    interface OnPracticeCountChangeListener {
        fun onPractiseCountChanged(count: Int)
    }

    interface OnRequestListener {
        fun onSuccess()
    }
}
