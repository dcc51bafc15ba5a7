/*
 * Sets up the chat message list: it finds the XRecyclerView in a decor view, gives it a vertical
 * layout manager, and allows pull-to-refresh only, passing each refresh to the optional listener.
 * bindAdapter and initView work in either order, because each attaches the current adapter to
 * whatever list already exists. The scroll helpers check the target position and, in some cases,
 * ask the adapter entity to update its anchor. A scroll listener toggles GIF playback, resets
 * header and refresh flags when scrolling stops, and removes finished upload entries. A touch
 * listener keeps the touching flag.
 */
package com.drarotix.qun.activity.chat.composechat

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.chat.ChatFragment
import com.drarotix.qun.activity.chat.ChatMgr
import com.drarotix.qun.activity.chat.composechat.model.IChatFragmentRecyclerViewDataSource
import com.drarotix.qun.activity.chat.composechat.recyclermode.ChatRcyAdapter
import com.drarotix.qun.activity.chat.composechat.recyclermode.ChatRcyAdapterHelperImpl
import com.drarotix.qun.activity.chat.model.BaseChatEntityData
import com.drarotix.qun.controller.GifEmotionManager
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.widget.recycle.DropRefreshChatHeader
import com.drarotix.qun.widget.recycle.MaxHeightLinearLayoutManager
import com.drarotix.qun.widget.recycle.XRecyclerView
import com.drarotix.qun.widget.recycle.XnwBaseRecyclerView

/**
 * Holds the list, adapter and layout manager; each is null until initView or bindAdapter runs, so
 * every public method is a no-op through safe calls until then.
 */
class RecyclerChatFragmentCtx(
    val dataSource: DataSource,
    val loadOrRefreshListener: OnLoadOrRefreshListener?
) {
    var recyclerView: XRecyclerView? = null
        private set
    var adapter: ChatRcyAdapter? = null
        private set
    var layoutManager: MaxHeightLinearLayoutManager? = null
        private set
    /** 可访问的滚动位置信息 */
    var savedPosition = -1
        private set
    /**
     * Pixel top of the first visible row, which can be negative when that row is partly scrolled
     * off; it stays -1 if the row's view was not found.
     */
    var savedOffset = -1
        private set
    /**
     * True from touch down to touch up, as set by the touch listener in setupRecyclerView.
     */
    var touching = false

    interface DataSource {
        val chatId: Long
        val chatData: BaseChatEntityData
        val fragment: BaseFragment?
    }

    interface OnLoadOrRefreshListener {
        fun onLoadOrRefresh()
    }

    /** 设置适配器 */
    fun bindAdapter(dataSource: IChatFragmentRecyclerViewDataSource) {
        // Each call builds a new adapter and replaces the old one; getChatEntityData reads through
        // this adapter's helper.
        adapter = ChatRcyAdapter().apply {
            helper = ChatRcyAdapterHelperImpl(dataSource)
        }
        recyclerView?.adapter = adapter
    }

    fun initView(decorView: View?) {
        setupRecyclerView(decorView)
    }

    /** 最后一个 Item 是否可见 */
    fun isLastItemVisible(): Boolean {
        // With an empty list both sides are -1, so this returns true; it also returns true when no
        // layout manager exists.
        val lastPosition = layoutManager?.findLastVisibleItemPosition() ?: -1
        val lastItemPosition = (layoutManager?.itemCount ?: 0) - 1
        return lastPosition == lastItemPosition
    }

    /** 保存当前 firstVisible 位置和其顶部 offset */
    fun saveScrollPosition() {
        // Reset first, so that a failed lookup leaves -1 instead of stale values.
        savedPosition = -1
        savedOffset = -1
        val firstVisible = layoutManager?.findFirstVisibleItemPosition() ?: -1
        if (firstVisible >= 0) {
            savedPosition = firstVisible
            layoutManager?.findViewByPosition(firstVisible)?.let { view ->
                savedOffset = view.top
            }
        }
    }

    /** 通知 RecyclerView 数据变更 */
    fun notifyDataChanged() {
        adapter?.notifyDataSetChanged()
    }

    /** 完成刷新 */
    fun finishRefresh() {
        recyclerView?.refreshComplete()
    }

    /** 滚动到最底部 */
    fun scrollToBottom() {
        val layoutManager = recyclerView?.layoutManager
        val lastItemCount = layoutManager?.itemCount ?: 0
        if (lastItemCount < 0) {
            return
        }

        // 滚到最底部
        recyclerView?.layoutManager?.scrollToPosition(maxOf(lastItemCount - 1, 0))

        if (recyclerView != null && layoutManager != null) {
            val chatEntityData = getChatEntityData()
            if (chatEntityData != null) {
                val entity = chatEntityData.adapterEntity
                if (entity != null) {
                    // The cast throws if the installed layout manager is not a
                    // LinearLayoutManager.
                    entity.updateAnchor(layoutManager as LinearLayoutManager)
                }
            }
        }
    }

    /**
     * 滚动到指定 position
     * @param lastPosition 目标位置
     */
    fun scrollToPosition(lastPosition: Int) {
        val layoutManager = recyclerView?.layoutManager
        // Position equal to itemCount is accepted, one past the last index.
        if (lastPosition < 0 || lastPosition > (layoutManager?.itemCount ?: 0)) {
            return
        }

        recyclerView?.layoutManager?.scrollToPosition(lastPosition)

        // Together with the guard above, the anchor is updated only when the position equals
        // itemCount: with 20 items, position 20 updates it and position 19 does not.
        if (lastPosition > 0 && lastPosition >= (layoutManager?.itemCount ?: 0) && recyclerView != null && layoutManager != null) {
            val chatEntityData = getChatEntityData()
            if (chatEntityData != null) {
                val entity = chatEntityData.adapterEntity
                if (entity != null) {
                    entity.updateAnchor(layoutManager as LinearLayoutManager)
                }
            }
        }
    }

    /**
     * 滚动到指定 position，并设置偏移
     */
    fun scrollToPositionWithOffset(position: Int, offset: Int) {
        val lastItemCount = recyclerView?.layoutManager?.itemCount ?: 0
        if (position < 0 || position > lastItemCount) {
            return
        }

        // With any other layout manager type the call is silently ignored.
        if (recyclerView?.layoutManager is LinearLayoutManager) {
            (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, offset)
        }
    }

    /**
     * Null until bindAdapter has run, so the scroll callbacks return early before then.
     */
    private fun getChatEntityData(): BaseChatEntityData? = adapter?.helper?.chatEntityData

    private fun setupRecyclerView(decorView: View?) {
        // A null view leaves the list, layout manager and listeners unset.
        if (decorView == null) {
            return
        }

        recyclerView = decorView.findViewById(R.id.recyclerview_chat)
        dataSource.chatData.adapterEntity.container = recyclerView // a line's long-press menu is placed within it
        recyclerView?.setDropRefreshHeader(DropRefreshChatHeader(decorView.context))
        recyclerView?.setHeaderBackgroundResourceColor(R.color.gray_f0f0f0)

        layoutManager = MaxHeightLinearLayoutManager(decorView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView?.visibility = View.VISIBLE
        recyclerView?.layoutManager = layoutManager
        // The adapter may still be null here; bindAdapter attaches it later.
        recyclerView?.adapter = adapter
        recyclerView?.setPullRefreshEnabled(true)
        recyclerView?.setLoadingMoreEnabled(false)
        recyclerView?.setLoadingMoreViewEnabled(false)

        recyclerView?.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Each refresh sets the list back to pull-to-refresh only before notifying the
                // listener; finishRefresh ends the refresh.
                recyclerView?.setLoadingMoreEnabled(false)
                recyclerView?.setLoadingMoreViewEnabled(false)
                recyclerView?.setPullRefreshEnabled(true)
                loadOrRefreshListener?.onLoadOrRefresh()
            }

            override fun onLoadMore() {
                // 空实现
            }
        })

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val chatEntityData = getChatEntityData() ?: return
                val entity = chatEntityData.adapterEntity
                // Only dragging counts as scrolling; settling and idle both clear the flag.
                entity.isScrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        GifEmotionManager.getInstance().isEnabled = false
                        val firstVisible = layoutManager?.findFirstVisibleItemPosition() ?: -1
                        layoutManager?.findLastVisibleItemPosition()

                        entity.fragmentInteraction?.let { fi ->
                            if (fi.isLoading && (layoutManager?.itemCount ?: 0) >= firstVisible) {
                                entity.commonData!!.handler!!.sendEmptyMessage(173)
                            }
                        }
                        if (this@RecyclerChatFragmentCtx.recyclerView != null && layoutManager != null) {
                            entity.updateAnchor(layoutManager!!)
                        }

                        entity.actionListener?.onScrollIdle()
                        // isShowHeader is set by every drag or settle, so this block runs once, on
                        // the first idle after a scroll: it clears isRefreshing only when no ids
                        // are selected and sends the newer-chat broadcast with 0.
                        if (entity.isShowHeader) {
                            entity.isShowHeader = false
                            if (entity.selectedIds.size == 0) {
                                entity.isRefreshing = false
                            }
                            val intent = Intent(Constants.ACTION_NEWER_CHAT)
                            intent.putExtra("newer_int", 0)
                            decorView.context?.sendBroadcast(intent)
                        }

                        if (entity.entityById.size() > 0) {
                            var i = 0
                            // Entries are removed when the key is not positive or the upload
                            // progress is outside 0 to 99. After removeAt, later entries move down
                            // one index, so i-- then i++ checks the same index again: with keys 5
                            // and 7, removing 5 at index 0 leaves 7 at index 0, which is checked
                            // next.
                            while (i < entity.entityById.size()) {
                                val chatId = entity.entityById.keyAt(i)
                                val progress = ChatMgr.getUploadProgress(
                                    chatEntityData.mode,
                                    chatEntityData.numericChatId,
                                    chatId
                                )
                                if (chatId <= 0 || progress >= 100 || progress < 0) {
                                    entity.entityById.removeAt(i)
                                    i--
                                }
                                i++
                            }
                        }
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING,
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        // GIF playback is enabled while the list moves and disabled again at idle.
                        GifEmotionManager.getInstance().isEnabled = true
                        entity.isShowHeader = true
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val chatEntityData = getChatEntityData() ?: return
                val entity = chatEntityData.adapterEntity
                // While dragging, the first visible position is copied into headerWidth whenever
                // it changes.
                if (entity != null && entity.isScrolling) {
                    val firstPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
                    if (firstPosition != entity.headerWidth) {
                        entity.headerWidth = firstPosition
                    }
                }
            }
        })

        recyclerView?.setOnMyTouchLsn(object : XnwBaseRecyclerView.OnMyTouchLsn {
            override fun onTouchDown() {
                touching = true
                // Only a ChatFragment host has its delayed scroll cancelled when a touch begins.
                if (dataSource.fragment is ChatFragment) {
                    (dataSource.fragment as ChatFragment).cancelDelayScroll()
                }
            }

            override fun onTouchUp() {
                touching = false
            }
        })
    }
}
