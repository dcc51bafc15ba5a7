/*
 * Groups the recording contract: ICallback receives the finished AudioInfo, and IFunction exposes
 * pause.
 */
package com.drarotix.qun.iface

import com.drarotix.qun.activity.model.AudioInfo

class RecordContract {
    interface ICallback {
        fun onComplete(audioInfo: AudioInfo)
    }

    interface IFunction {
        /**
         * 暂停操作
         */
        fun onPause()
    }
}
