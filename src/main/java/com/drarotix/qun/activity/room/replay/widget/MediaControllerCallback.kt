package com.drarotix.qun.activity.room.replay.widget

interface MediaControllerCallback {
    /**视频控制器收到了这些情况**/
    fun onPrepared() = Unit
    fun onStart() = Unit
    fun onPause() = Unit
    fun onResume() = Unit
    fun onComplete() = Unit
    fun onFullScreenChanged(isFullScreen:Boolean) = Unit
    fun onError() = Unit
    /**
     * onBuffering, onRelease, onDismiss and onProgress have no default, so every implementer must
     * supply them.
     */
    fun onBuffering()
    fun onStop() = Unit
    fun onRelease()
    fun onDismiss()

    fun onProgress(position:Long)
}
