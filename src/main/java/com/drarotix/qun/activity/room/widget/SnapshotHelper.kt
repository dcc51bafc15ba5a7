/*
 * Holds at most one deferred snapshot request. requestSnapshot stores the tag and listener when
 * the player is not in playback or is seeking. onFrameReady or onSnapshotRetry later hands them to
 * the player's takeSnapshot and clears them. A new request overwrites a stored one without calling
 * its listener. checkPendingSnapshot reports a timeout through the stored listener's error
 * callback.
 */
package com.drarotix.qun.activity.room.widget

/**
 * 延时执行快照请求
 */
class SnapshotHelper(view: IVideoPlayer) {
    private val player = view
    private var snapshotStartMs = 0L
    private val command = SnapshotCommand()

    companion object {
        fun log(text: String) {
            LiveVideoView.log(" ...." + text + " ")
        }
    }

    private fun deliverSnapshot() {
        val cmdTag = command.tag
        val cmdListener = command.listener
        // Both must be set. The command is cleared either way, so a repeated frame callback does
        // nothing.
        if (cmdTag != null && cmdListener != null) {
            player.takeSnapshot(cmdTag, cmdListener)
        }
        clearCommand()
    }

    private fun isSnapshotTimedOut(): Boolean {
        val current = System.currentTimeMillis()
        //快照超过5秒，视为失败
        return current - snapshotStartMs > 5_000L && snapshotStartMs > 0L
    }

    private fun onSnapshotFailed() {
        val cmdTag = command.tag
        val cmdListener = command.listener
        if (cmdTag != null && cmdListener != null) {
            //超时失败，回调参数为 -4
            cmdListener.onSnapshotError(cmdTag, -4)
        }
        clearCommand()
    }

    private fun clearCommand() {
        command.tag = null
        command.listener = null
    }

    fun checkPendingSnapshot() {
        if (isSnapshotTimedOut()) {
            snapshotStartMs = 0L //先清除掉标记，避免被执行多次
            onSnapshotFailed()
        }
    }

    fun onFrameReady() {
        deliverSnapshot()
    }

    fun onSnapshotRetry() {
        deliverSnapshot()
    }

    /**
     * @param tag  The custom tag to set
     * @return true 代表会延时执行，直接通过传入的 listener 回调
     */
    fun requestSnapshot(tag: Any, listener: IVideoPlayer.OnSnapshotListener, isSeeking: Boolean): Boolean {
        log("snapshotDelay tag=$tag isSeeking=$isSeeking ")
        if (!player.isInPlayback() || isSeeking) {
            command.tag = tag
            command.listener = listener
            return true
        }
        // False tells the caller to take the snapshot itself right away.
        return false
    }

    data class SnapshotCommand(
        var tag: Any? = null,
        var listener: IVideoPlayer.OnSnapshotListener? = null
    )
}
