/*
 * Wraps the NotePictureUploadLayout found under the given root and turns its clicks into calls on
 * the bottom presenter, while the IBottomView methods push status, progress and visibility back
 * onto that layout. The layout is looked up before init registers the listener, so the property
 * must stay declared above the init block. With a null root every layout call is skipped and
 * isShowing returns false.
 */
package com.drarotix.qun.activity.room.note.teacher2.presenter

import android.view.View

import com.drarotix.qun.R
import com.drarotix.qun.activity.room.note.teacher2.presenter.RCFContract.IBottomPresenter
import com.drarotix.qun.activity.room.note.teacher2.presenter.RCFContract.IBottomView
import com.drarotix.qun.activity.room.note.teacher2.presenter.RCFContract.IGlobalPresenter
import com.drarotix.qun.activity.room.note.view.NotePictureUploadLayout

/**
 * 底部视图实现。
 *
 * 负责 UI 操作：setStatus / updateProgress / setVisible / setClickable /
 * isShowing。同时处理 [NotePictureUploadLayout] 的点击回调，
 * 把交互转为 [RCFContract.IBottomPresenter] 方法调用。
 */
class RCFBottomViewImpl(view: View?) : RCFBaseViewImpl(view), IBottomView {

    private var uploadLayout: NotePictureUploadLayout? =
        view?.findViewById(R.id.ll_bottom_upload_layout)

    init {
        bindClickListener()
    }

    /**
     * Resolved at each click: the attached presenter itself, or the one an IGlobalPresenter
     * returns from getPresenter(3); before attachPresenter it is null and clicks do nothing.
     */
    private fun bottomPresenter(): IBottomPresenter? {
        if (currentPresenter() is IBottomPresenter) {
            return currentPresenter() as IBottomPresenter
        }
        if (currentPresenter() is IGlobalPresenter) {
            val gp = currentPresenter() as IGlobalPresenter
            return gp.getPresenter(3) as IBottomPresenter?
        }
        return null
    }

    private fun bindClickListener() {
        uploadLayout?.setOnClickLayoutListener(object : NotePictureUploadLayout.OnClickLayoutListener {
            override fun onNextClick(view: View) {
                bottomPresenter()?.showUploadPanel()
            }

            // Re-enables uploading, then hides the fail view and the loading view of the layout.
            override fun onCancelClick(view: View) {
                bottomPresenter()?.setUploadEnabled(true)
                setVisible(false)
                setClickable(false)
            }

            override fun onItem01Click(view: View) {
                bottomPresenter()?.showEmptyState()
            }

            override fun onPreClick(view: View) {
                bottomPresenter()?.refreshCount()
            }

            override fun onItem02Click(view: View) {
                bottomPresenter()?.hideUploadPanel()
            }

            override fun onItem03Click(view: View) {
                bottomPresenter()?.refreshView()
            }

            override fun onRetryClick(view: View) {
                bottomPresenter()?.reset()
            }
        })
    }

    override fun setStatus(status: Int) {
        uploadLayout?.setUploadFailedText(status)
    }

    override fun updateProgress(progress: Int, total: Int, isUploading: Boolean) {
        uploadLayout?.setUploadProgress(progress, total, isUploading)
    }

    override fun setVisible(visible: Boolean) {
        uploadLayout?.setUploadFailVisible(visible)
    }

    /**
     * Drives the layout's loading view, not touch handling; isShowing reads the same view back.
     */
    override fun setClickable(clickable: Boolean) {
        uploadLayout?.setLoadingVisible(clickable)
    }

    /**
     * False when the layout was not found.
     */
    override fun isShowing(): Boolean = uploadLayout?.isLoadingShown() ?: false
}
