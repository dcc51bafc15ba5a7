/*
 * Declares an empty presenter contract that MediaPresenterImpl implements for replay media.
 */
package com.drarotix.qun.activity.room.replay.media

class MediaContract {
    interface IPresenter
}
