/*
 * Declares the remote-control note screen's MVP contract: a global presenter and a global view
 * each stand in for four child parts (top, middle, bottom and uploading dialog), which callers
 * fetch by integer index. The global presenter also exposes a GlobalEntity that holds the state
 * the child presenters share. Child presenters reach their own views through the global view
 * rather than being handed them directly.
 */
package com.drarotix.qun.activity.room.note.teacher2.presenter

import com.drarotix.qun.activity.room.note.data.NoteDataContract
import com.drarotix.qun.activity.room.note.teacher2.model.GlobalEntity
import com.drarotix.qun.activity.room.note.upload.UploadRequestBean
import com.drarotix.qun.activity.room.point.data.PositionMs

/**
 * 遥控笔记 MVP 契约接口
 */
interface RCFContract {

    /**
     * P：基础Presenter
     */
    interface IPresenter {
        /**
         * Receives the view to drive. The global presenter implementation forwards a global view
         * to each of its children, and each child then looks up its own part by index.
         */
        fun attachView(view: IView?)
        fun start()

        companion object
    }

    /**
     * V：基础VIew
     */
    interface IView {
        fun attachPresenter(presenter: IPresenter?)

        companion object
    }

    // -------------- 全局Presenter --------------
    interface IGlobalPresenter : IPresenter {
        /**
         * Index keys match those of getView. In the shown implementations, 1 is top, 2 middle, 3
         * bottom and 4 the uploading dialog, and any other key yields null.
         */
        fun getPresenter(index: Int): IPresenter?
        val entity: GlobalEntity
    }

    // -------------- 子fragment Presenter --------------
    interface ITopPresenter : IPresenter
    interface IMiddlePresenter : IPresenter {
        fun onUploadProgress(progress: UploadRequestBean)
        fun onSharePoint(progress: PositionMs)
        fun onPositionClick(progress: PositionMs)
    }
    interface IUploadingDialogPresenter : IPresenter {
        fun isDialogShowing(): Boolean
    }
    interface IBottomPresenter : IPresenter {
        fun setUploadEnabled(enable: Boolean)
        fun updateUploadList(list: ArrayList<String>)
        fun hasPendingUpload(): Boolean
        fun showUploadPanel()
        fun hideUploadPanel()
        fun showEmptyState()
        fun addShareIds(shareIds: ArrayList<String>)
        fun clearCache()
        fun reset()
        fun refreshView()
        fun refreshCount()
    }

    // -------------- 全局View --------------
    interface IGlobalView : IView {
        fun getView(index: Int): IView?
    }

    // -------------- 子fragment View --------------
    interface ITopView : IView {
        fun showTitle(title: String)
        fun resetTitleColors()
    }

    interface IMiddleView : IView {
        fun setDataSource(source: NoteDataContract.IDoubleDataSource?)
        fun notifyDataChanged()
        fun updateEmptyState(isEmpty: Boolean, isMoveToEnd: Boolean)
    }

    interface IUploadingDialogView : IView {
        fun isVisible(): Boolean
    }

    interface IBottomView : IView {
        fun updateProgress(current: Int, total: Int, animate: Boolean)
        fun setVisible(visible: Boolean)
        fun setClickable(clickable: Boolean)
        fun isShowing(): Boolean
        fun setStatus(status: Int)
    }

}
