/*
 * Lists the playback events and control-button actions that a media controller reports to its host
 * screen. Every member has an empty default body, so an implementer overrides only the events it
 * reacts to. No member returns a value, so callers get nothing back from any notification.
 */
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
    fun onBuffering() = Unit
    fun onStop() = Unit
    fun onRelease() = Unit
    fun onDismiss() = Unit

    fun onProgress(position:Long) = Unit

    /** The controller's buttons and state, as the replay screens handle them. */
    fun onPlayPositionChanged(position: Long) = Unit
    fun onStarClick() = Unit
    fun onRemoteClick() = Unit
    fun onRecordCheck() = Unit
    fun onBackClick() = Unit
    fun onJumpPointClick() = Unit
    fun onShareClick() = Unit
    fun onShareInfo() = Unit
    fun onNoteClick() = Unit
    fun onSegmentClick() = Unit
    fun onFullScreenToggle() = Unit
    fun onOrientationClick() = Unit
    fun onPanelShow() = Unit
    fun onPanelHide() = Unit
    fun onControllerStateChanged(visible: Boolean) = Unit
}
