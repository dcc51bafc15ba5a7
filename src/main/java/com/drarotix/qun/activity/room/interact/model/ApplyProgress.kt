/*
 * Tracks a co-host request as two integers: status for the hand-up or invite step and
 * connectStatus for the media link. Event methods such as onHandup, onInvite and
 * onAcceptHandupSuccess move these values, most of them only while the user is not already in
 * stream. Each event logs to logcat and to SdLogUtils under the tag HostStateBar. The is*
 * predicates read the pair back for callers, and copyFrom copies both fields from another
 * instance.
 */
package com.drarotix.qun.activity.room.interact.model

import android.os.Parcelable
import android.util.Log
import com.drarotix.productlibrary.utils.SdLogUtils
import kotlinx.parcelize.Parcelize
import kotlin.math.absoluteValue

@Parcelize
class ApplyProgress(private var status: Int = 0,
                    private var connectStatus: Int = 0) : Parcelable {

    private fun reset() {
        status = 0
        connectStatus = 0
    }

    fun isHandupRequested() = status == 1

    private fun isHandupAccepted() = status == 2

    /**
     * absoluteValue makes -11 count as invited and -13 as arrived; onCancelInviteFailed turns
     * those negatives back into 11 and 13.
     */
    fun isInvited() = status.absoluteValue == 11

    fun isInviteArrived() = status.absoluteValue == 13

    private fun isInviteActive() = isInvited() || isInviteArrived()

    fun isConnecting() = connectStatus == 1

    fun isInStream() = connectStatus == 2

    fun isDisconnected() = connectStatus == 0

    /**
     * A pending request (status 1) is excluded here but included by isBusy, so status 1 with
     * connectStatus 0 is busy but not occupied.
     */
    fun isOccupied() = isInStream() || isInviteActive() || isHandupAccepted()

    fun isBusy() = isInStream() || isInviteActive() || isHandupAccepted() || isHandupRequested()

    fun isIdle() = !isInStream() && !isInviteActive() && !isHandupRequested()

    fun isWaitingHandup() = !isInStream() && isHandupRequested()

    fun copyFrom(the: ApplyProgress) {
        status = the.status
        connectStatus = the.connectStatus
    }

    // maps a connect status code onto the local state
    fun initFromStatus(connect_status: Int) {
        // Starting from zero means only the field the code names is set. For example, code 3
        // leaves status 0 and sets connectStatus 2, so isInStream is true; an unknown code leaves
        // both fields at 0.
        reset()
        when (connect_status) {
            1 -> status = 1
            2 -> status = 11
            3 -> connectStatus = 2
            4 -> connectStatus = 1
        }
        log("applyProgress.initFromStatus status=$connect_status")
    }

    fun onJoinRoom() {
        reset()
        connectStatus = 2
        log("applyProgress.onJoinNeRoom")
    }

    fun onLeaveRoom() {
        reset()
        log("applyProgress.onLeaveNeRoom")
    }

    fun onConnect() {
        reset()
        connectStatus = 1
        log("applyProgress.onConnect")
    }

    fun onDisconnect() {
        reset()
        connectStatus = 3
        log("applyProgress.onDisconnect")
    }

    fun onHandup() {
        // The in-stream guard keeps a user who is already streaming from being moved back into a
        // request state.
        if (!isInStream()) {
            status = 1
        }
        log("applyProgress.onHandup ")
    }

    fun onRejectHandupSuccess() {
        if (!isInStream()) {
            reset()
        }
        log("applyProgress.onRejectHandupSuccess isInStream=${isInStream()}")
    }

    fun onRejectHandupFailed() {
        // A failed reject puts the request back to pending (status 1), whatever the state was
        // before; onAcceptHandupFailed does the same.
        status = 1
        log("applyProgress.onRejectHandupFailed ")
    }

    fun onAcceptHandupSuccess() {
        if (!isInStream()) {
            status = 2
            connectStatus = 1
        }
        log("applyProgress.onAcceptHandupSuccess ")
    }

    fun onAcceptHandupFailed() {
        status = 1
        log("applyProgress.onAcceptHandupFailed ")
    }

    fun onCancelInviteSuccess() {
        status = 0
        log("applyProgress.onCancelInviteSuccess ")
    }

    fun onCancelInviteFailed() {
        log("applyProgress.onCancelInviteFailed $this")
        if (!isInStream()) {
            // Only -11 and -13 are restored; any other status stays as it is.
            when (status) {
                -11 -> {
                    status = 11
                }
                -13 -> {
                    status = 13
                }
            }
        }
    }

    fun onInviteSuccess() {
        if (!isInStream()) {
            status = 11
        }
        log("applyProgress.onInviteSuccess ")
    }

    fun onInviteFailed() {
        if (!isInStream()) {
            status = 0
        }
        log("applyProgress.onInviteFailed ")
    }

    fun onInviteArrived() {
        if (!isInStream()) {
            status = 13
        }
        log("applyProgress.onInviteArrived ")
    }

    fun onInvite() {
        if (!isInStream()) {
            status = 11
        }
        log("applyProgress.onInvite ")
    }

    fun onClose() {
        // Status 31 is set only while in stream; onCloseSuccess and onCloseFailed both clear
        // status to 0 and leave connectStatus untouched.
        if (isInStream()) {
            status = 31
        }
        log("applyProgress.onClose ")
    }

    fun onCloseSuccess() {
        status = 0
        log("applyProgress.onCloseSuccess ")
    }

    fun onCloseFailed() {
        status = 0
        log("applyProgress.onCloseFailed ")
    }

    fun resetInvite() {
        log("applyProgress.resetInvite ")
    }

    companion object {
        /**
         * Sends each message to logcat and, prefixed with CRLF and a space, to the SdLogUtils log
         * under the same tag.
         */
        private fun log(content: String) {
            Log.d("HostStateBar", content)
            SdLogUtils.writeLog("HostStateBar", "\r\n $content")
        }
    }

}
