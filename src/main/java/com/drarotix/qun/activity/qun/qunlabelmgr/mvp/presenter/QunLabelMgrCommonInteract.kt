/*
 * Declares the contract between the label manager's presenter and view. The presenter exposes the
 * model plus the edit, hint, sort, drag, add, delete and save actions, and the view can only be
 * told to refresh.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr.mvp.presenter

interface QunLabelMgrCommonInteract {
    interface IModel

    interface IPresenter {
        fun getModel(): QunLabelMgrCommonModel
        fun setAllowEdit(allowEdit: Boolean)
        fun setShowHint(showHint: Boolean)
        fun saveLabels()
        fun setSortMode(sortMode: Boolean)
        fun addLabel()
        fun deleteLabel()

        /**
         * 设置可否拖动
         * @param dragEnabled 是否可拖动
         */
        fun setDragEnabled(dragEnabled: Boolean)

        fun start()
    }

    interface IView {
        fun refreshView()
    }
}
