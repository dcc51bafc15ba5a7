/*
 * Declares the presenter, view and model interfaces that HandoutPresenterImpl, HandoutFragment and
 * HandoutModeler implement for the handout screen.
 */
package com.drarotix.qun.activity.room.live.handoutcontrol

/**
 * Handout Contract
 */
class HandoutContract {
    interface IPresenter {
        fun init()
        fun start()
        fun reset()
        fun release()
        fun toggleHandout()
    }

    interface IView {
        fun updateVisibility(isPortrait: Boolean)
        fun setHandoutSize(width: Int, height: Int)
    }

    interface IModel {
    }
}
