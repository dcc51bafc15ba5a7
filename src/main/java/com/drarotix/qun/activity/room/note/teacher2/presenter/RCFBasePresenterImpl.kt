/*
 * Base presenter that keeps the activity given at construction and the view passed to attachView;
 * start does nothing, so subclasses override it and read the view through currentView.
 */
package com.drarotix.qun.activity.room.note.teacher2.presenter

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.note.teacher2.presenter.RCFContract.IPresenter
import com.drarotix.qun.activity.room.note.teacher2.presenter.RCFContract.IView

/**
 * 课中拍照与上传功能的基类，重载函数实现各模块的具体功能，有需求可以继续添加新函数
 */
open class RCFBasePresenterImpl(activity: BaseActivity) : IPresenter {
    val activity: BaseActivity
    var view: IView? = null
    override fun attachView(view: IView?) {
        this.view = view
    }

    /**
     * Null until attachView is called.
     */
    protected fun currentView(): IView? {
        return view
    }

    override fun start() {}

    /**
     * 构造方法
     */
    init {
        this.activity = activity
    }
}
