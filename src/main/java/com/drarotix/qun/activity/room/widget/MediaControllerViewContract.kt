/*
 * Groups two empty marker interfaces, a presenter and a view, for the media controller.
 */
package com.drarotix.qun.activity.room.widget

class MediaControllerViewContract {
    interface IPresenter

    interface IView
}
