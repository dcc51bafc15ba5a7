/*
 * Tracks one participant's progress through hand-raising, invitation and joining as eight boolean
 * flags in a Parcelable object. Most actions come in three calls: the request sets a pending flag,
 * the Failed call clears it, and the Success call moves the whole state through reset, onConnect
 * or onDisconnect. Once joinedFlag is set, the invite, cancel-invite and hand-up requests leave
 * the flags alone. Query methods combine the flags, and every event writes a line through the
 * companion log. With the constructor defaults, inviteFlag is true, so a new instance reports
 * isInvited() true and isIdle() false until some reset path runs.
 */
package com.drarotix.qun.activity.room.live.interact.model

import android.os.Parcelable
import android.util.Log

import com.drarotix.productlibrary.utils.SdLogUtils

import kotlinx.android.parcel.Parcelize

@Parcelize
class ApplyProgress(
    private var acceptHandupFlag: Boolean = false,
    private var rejectHandupFlag: Boolean = false,
    private var handupFlag: Boolean = false,
    private var joinedFlag: Boolean = false,
    private var closeFlag: Boolean = false,
    private var inviteFlag: Boolean = true,
    private var cancelInviteFlag: Boolean = true,
    private var inviteArrivedFlag: Boolean = false,
) : Parcelable {

    /**
     * Clears all eight flags. Every wholesale transition starts here: join, leave, connect,
     * disconnect, initFromStatus, a successful cancel-invite and a rejected invite.
     */
    private fun reset() {
        joinedFlag = false
        inviteFlag = false
        inviteArrivedFlag = false
        cancelInviteFlag = false
        handupFlag = false
        acceptHandupFlag = false
        rejectHandupFlag = false
        closeFlag = false
    }

    // 加入互动课堂
    fun joinNeRoom() {
        // Resetting first keeps a stale hand-up or invite flag from surviving into the joined
        // state, so afterwards only joinedFlag is true.
        reset()
        joinedFlag = true
        log("applyProgress.onJoinNeRoom")
    }

    // 离开互动课堂
    fun leaveNeRoom() {
        reset()
        log("applyProgress.onLeaveNeRoom")
    }

    // 拒绝
    fun onRejectHandup() {
        rejectHandupFlag = true
        log("applyProgress.onRejectHandup ")
    }

    fun onRejectHandupFailed() {
        rejectHandupFlag = false
        log("applyProgress.onRejectHandupFailed ")
    }

    fun onRejectHandupSuccess() {
        // When not joined, a rejected hand-up ends the request and every flag is cleared; a joined
        // participant keeps its state and loses only the pending reject.
        if (!isJoined()) {
            reset()
        }
        rejectHandupFlag = false
        log("applyProgress.onRejectHandupSuccess ")
    }


    //   邀请
    fun resetInvite() {
        inviteFlag = false
        log("applyProgress.resetInvite ")
    }

    /**
     * Overwrites this object's flags in place, one field at a time, so holders of this reference
     * see the copied state.
     */
    fun copyFrom(the: ApplyProgress) {
        joinedFlag = the.joinedFlag
        closeFlag = the.closeFlag
        handupFlag = the.handupFlag
        acceptHandupFlag = the.acceptHandupFlag
        rejectHandupFlag = the.rejectHandupFlag
        inviteFlag = the.inviteFlag
        cancelInviteFlag = the.cancelInviteFlag
        inviteArrivedFlag = the.inviteArrivedFlag
    }

    /**
     * Maps 1 to hand raised, 2 to invited, 3 to joined, and 4 to invited and joined. Any other
     * value leaves every flag cleared. For example, initFromStatus(4) gives isJoined() true,
     * isInvited() true and isIdle() false.
     */
    fun initFromStatus(status: Int) {
        reset()
        when (status) {
            1 -> {
                handupFlag = true
            }
            2 -> {
                inviteFlag = true
            }
            3 -> {
                joinedFlag = true
            }
            4 -> {
                inviteFlag = true
                joinedFlag = true
            }
        }
        log("applyProgress.initFromStatus status=$status")
    }

    fun isJoined(): Boolean {
        return joinedFlag
    }

    fun isHandupOnly(): Boolean {
        return !joinedFlag && handupFlag
    }

    /**
     * Ignores acceptHandupFlag, so with only that flag set isIdle() and isBusy() are both true.
     */
    fun isIdle(): Boolean {
        return !joinedFlag && !inviteFlag && !handupFlag
    }

    fun isHandup(): Boolean {
        return handupFlag
    }

    /**
     * True only when the invite was sent (inviteFlag) and reported as delivered
     * (inviteArrivedFlag).
     */
    fun isInvitePending(): Boolean {
        return inviteFlag && inviteArrivedFlag
    }

    fun isInvited(): Boolean {
        return inviteFlag
    }

    /**
     * Same as isBusy plus handupFlag, so a raised hand alone counts as a state but not as busy.
     */
    fun hasAnyState(): Boolean {
        return joinedFlag || inviteFlag || acceptHandupFlag || handupFlag
    }

    fun isBusy(): Boolean {
        return joinedFlag || inviteFlag || acceptHandupFlag
    }

    // 同意
    fun onAcceptHandup() {
        acceptHandupFlag = true
        log("applyProgress.onAcceptHandup")
    }

    fun onAcceptHandupFailed() {
        acceptHandupFlag = false
        log("applyProgress.onAcceptHandupFailed ")
    }

    /**
     * Goes through onConnect, which resets and leaves only joinedFlag set, so acceptHandupFlag is
     * cleared as well.
     */
    fun onAcceptHandupSuccess() {
        onConnect()
        log("applyProgress.onAcceptHandupSuccess ")
    }


    // 取消邀请
    fun onCancelInvite() {
        // Ignored once joined, so a late cancel cannot mark a connected participant's invite as
        // cancelled.
        if (!joinedFlag) {
            cancelInviteFlag = true
        }
        log("applyProgress.onCancelInvite ")
    }

    fun onCancelInviteFailed() {
        if (!joinedFlag) {
            cancelInviteFlag = false
        }
        log("applyProgress.onCancelInviteFailed ")
    }

    fun onCancelInviteSuccess() {
        reset()
        log("applyProgress.onCancelInviteSuccess ")
    }

    //  踢人
    fun onClose() {
        // closeFlag is set only for a joined participant, but onCloseFailed clears it in every
        // case.
        if (joinedFlag) {
            closeFlag = true
        }
        log("applyProgress.onClose ")
    }

    fun onCloseFailed() {
        closeFlag = false
        log("applyProgress.onCloseFailed ")
    }

    fun onCloseSuccess(isResetState: Boolean) {
        // Goes through onDisconnect, which clears every flag, closeFlag included.
        onDisconnect()
        log("applyProgress.onCloseSuccess ")
    }

    fun onConnect() {
        reset()

        joinedFlag = true
        log("applyProgress.onConnect")
    }

    fun onDisconnect() {
        reset()
        log("applyProgress.onDisconnect")
    }

    /**
     * Raising a hand before joining replaces a pending invite, so isHandupOnly() becomes true;
     * inviteArrivedFlag is left as it was.
     */
    fun onHandup() {
        if (!joinedFlag) {
            handupFlag = true
            inviteFlag = false
        }
        log("applyProgress.onHandup ")
    }

    fun onInvite() {
        if (!joinedFlag) {
            inviteFlag = true
        }
        log("applyProgress.onInvite ")
    }

    fun onInviteArrived() {
        if (!joinedFlag) {
            inviteArrivedFlag = true
        }
        log("applyProgress.onInviteArrived ")
    }

    fun onInviteBeRejected() {
        // A rejected invite returns the state to idle.
        reset()
        log("applyProgress.onInviteBeRejected ")
    }

    /**
     * Clears inviteFlag but not inviteArrivedFlag, so isInvitePending() turns false through
     * inviteFlag alone.
     */
    fun onInviteFailed() {
        if (!joinedFlag) {
            inviteFlag = false
        }
        log("applyProgress.onInviteFailed ")
    }

    fun onInviteSuccess() {
        if (!joinedFlag) {
            inviteFlag = true
        }
        log("applyProgress.onInviteSuccess ")
    }

    companion object {
        /**
         * Writes each message to logcat and to SdLogUtils under the same tag; the SdLogUtils copy
         * is prefixed with a line break and a space.
         */
        private fun log(s: String) {
            Log.d("HostStateBar", s)
            SdLogUtils.d("HostStateBar", "\r\n $s")
        }
    }


}
