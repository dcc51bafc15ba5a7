/*
 * Audio replay screen contract: an empty presenter marker, and a view that shows the cover, slide
 * position text, current slide file ID and panel visibility.
 */
package com.drarotix.qun.activity.room.replay.audio

class AudioContract {
    interface IPresenter
    interface IView {
        /**
         * 设置滑块组件的显示隐藏
         * @param visibility
         *                  VISIBLE (0)
         *                  INVISIBLE (4)
         *                  GONE (8)
         */
        fun setPanelVisibility(visibility: Int)

        fun showCover(url: String?)
        fun showProgress(progress: String?)
        fun showCurrentFileId(fileId: String?)
    }
}
