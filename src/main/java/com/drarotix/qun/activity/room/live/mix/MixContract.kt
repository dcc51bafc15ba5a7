/*
 * Pairs a view interface with a presenter interface. The mix dialog implements the view interface
 * to show list state, loading, playback progress, icons and volume. The presenter interface
 * receives the dialog's user events and lifecycle calls. The view exposes only setters and a
 * root-view getter, so the presenter decides what is shown. The presenter also acts as the player
 * through IMixPlayer.
 */
package com.drarotix.qun.activity.room.live.mix

import android.os.Bundle
import android.view.View
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.live.mix.adapter.MixListAdapter
import com.drarotix.qun.activity.room.live.mix.bean.MusicBean

/**
 * 混合音乐的MVP
 *
 */
class MixContract {
/**
 * View
 */
    interface IView {
    fun setRefreshing(isRefresh: Boolean)

    fun setListLoading(isLoading: Boolean)

    fun setEmptyState(isShow: Boolean)

    fun setChecked(isChecked: Boolean)

    fun showLoadingLayout(isShow: Boolean)

    fun setPlayProgress(progress: Int, maxProgress: Int)

    fun setPlayIcon(iconRes: Int)

    fun setPlayModeIcon(iconRes: Int)

    fun setVolumeProgress(progress: Int, maxProgress: Int)

    fun notifyAdapterChanged()

    fun setAdapterResource(adapterResource: MixListAdapter.AdapterResource?)

    fun showDialog(activity: BaseActivity)

    fun getRootView(): View?
}

    /**
     * Extends IMixPlayer, so the dialog's seek bar and volume listeners call seekTo and setVolume
     * on the presenter directly.
     */
    interface IPresenter : IMixPlayer {
        fun loadMore()

        fun onItemClick(view: View?, position: Int, bean: MusicBean?)

        fun play()

        fun onMoreClick()

        fun onItemLongClick(view: View?, position: Int, bean: MusicBean?)

        fun onStop()

        fun onViewCreated()

        /**
         * View 和 Presenter 数据保存
         */
        fun restoreState(bundle: Bundle?)

        fun refresh()

        fun onMuteChecked(isChecked: Boolean)

        /**
         * 切换播放模式
         */
        fun switchPlayMode()

        /**
         * 释放资源
         */
        fun release()
}

    companion object
}
