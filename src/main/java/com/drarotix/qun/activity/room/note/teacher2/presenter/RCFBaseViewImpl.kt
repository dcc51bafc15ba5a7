/*
 * Base view that keeps the root View given at construction and the presenter passed to
 * attachPresenter, which subclasses read through currentPresenter, null until attached.
 */
package com.drarotix.qun.activity.room.note.teacher2.presenter

import android.view.View

import com.drarotix.qun.activity.room.note.teacher2.presenter.RCFContract.IPresenter
import com.drarotix.qun.activity.room.note.teacher2.presenter.RCFContract.IView

/**
 * 课中拍照与上传功能的基类，重载函数实现各模块的具体功能，有需求可以继续添加新函数
 */
open class RCFBaseViewImpl(view: View?) : IView {
    val view: View?
    private var presenter: IPresenter? = null
    override fun attachPresenter(presenter: IPresenter?) {
        this.presenter = presenter
    }

    protected fun currentPresenter(): IPresenter? {
        return presenter
    }

    /**
     * 构造方法
     */
    init {
        this.view = view
    }
}
