/*
 * Declares only startWork on the presenter; the callback and view interfaces have no members.
 */
package com.drarotix.qun.activity.room.interact

/**
 * 处理连线 WORK 逻辑
 */
class InteractWorkContract {

    interface ICallback

    interface IView

    interface IPresenter{
        fun startWork()
    }
}
