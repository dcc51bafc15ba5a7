/*
 * Nests the view and presenter interfaces for pause points, and both declare no members.
 */
package com.drarotix.qun.activity.room.point.point

internal class PausePointContract {

    interface IView {

    }

    interface IPresenter {

    }
}
