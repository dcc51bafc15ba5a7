/*
 * Holds one room participant: profile, device list, IM credentials and interaction flags, filled
 * from Gson names, a JSONObject or a UserBean. Incoming integer codes from status, progress,
 * action and shortcut messages all drive the single ApplyProgress instance that holds this user's
 * apply and connect state. Most query methods first ask NeChannelManager whether the channel is
 * joined and this user's numeric id is online, and only otherwise fall back to ApplyProgress.
 * Properties declared in the class body are not parcelled, so they return to their defaults after
 * a Parcel round trip.
 */
package com.drarotix.qun.activity.room.interact.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.live.model.NeteaseIm
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.xson.Xson
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Only constructor properties take part in the generated Parcelable, equals, hashCode and copy, so
 * linkedUser, highlighted and stage never affect equality; copy() also reuses the same
 * ApplyProgress object because applyProgress is a val.
 */
@Parcelize
data class LiveUserBean(
    @SerializedName("enter_time")
    var enterTime: Long = 0,
    @SerializedName("active_name")
    var activeName: String? = null,
    @SerializedName("role")
    var role: Int = 0,
    @SerializedName("class_name")
    var className: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("account")
    var account: String? = null,
    @SerializedName("nickname")
    var nickname: String? = null,
    @SerializedName("gid")
    var userId: String? = null,
    @SerializedName("device_list")
    var deviceList: ArrayList<DeviceListBean>? = null,
    @SerializedName("netease_im_info")
    var neteaseIm: NeteaseIm? = null,
    var speaking: Boolean = false,
    var compere: Boolean = false,
    var screenSharing: Boolean = false,
    @SerializedName("mute")
    var muted: Boolean = false,
    var inviteType: InviteType? = null,
    val applyProgress: ApplyProgress = ApplyProgress(),
) : Parcelable {
    companion object {
        /**
         * Each factory parses the JSON, which already seeds applyProgress from interact_status,
         * and then applies at most one extra transition; unmatched codes leave the parsed state as
         * is.
         */
        fun createForStatus(json: JSONObject, existing: Int): LiveUserBean {
            val bean = LiveUserBean(json)
            when (existing) {
                1 -> bean.applyProgress.onHandup()
            }
            return bean
        }

        /**
         * caseType 1 calls onInviteSuccess, caseType 4 calls onAcceptHandupSuccess.
         */
        fun createForProgress(json: JSONObject, caseType: Int): LiveUserBean {
            val bean = LiveUserBean(json)
            when (caseType) {
                1 -> bean.applyProgress.onInviteSuccess()
                4 -> bean.applyProgress.onAcceptHandupSuccess()
            }
            return bean
        }

        /**
         * Unlike createForProgress, code 1 here calls onHandup rather than an invite transition.
         */
        fun createForAction(json: JSONObject, action: Int): LiveUserBean {
            val bean = LiveUserBean(json)
            when (action) {
                1 -> bean.applyProgress.onHandup()
                2 -> bean.applyProgress.onJoinRoom()
                3 -> bean.applyProgress.onInvite()
            }
            return bean
        }
    }

    @IgnoredOnParcel var linkedUser: LiveUserBean? = null
    @IgnoredOnParcel var highlighted: Boolean = false

    @IgnoredOnParcel
    var stage: Int = 6

    /**
     * -1 marks the id as not yet parsed; getUserIdAsLong fills it.
     */
    @IgnoredOnParcel private var cachedUserId: Long = -1L

    /**
     * org.json optString gives "" for a missing key, so the string fields end up empty rather than
     * null as in the primary constructor.
     */
    constructor(jsonObject: JSONObject) : this() {
        enterTime = jsonObject.optLong("enter_time")
        activeName = jsonObject.optString("active_name")
        role = jsonObject.optInt("role", 0)
        className = jsonObject.optString("class_name")
        icon = jsonObject.optString("icon")
        account = jsonObject.optString("account")
        nickname = jsonObject.optString("nickname")
        userId = jsonObject.optString("gid")
        compere = SJ.getBoolean(jsonObject, "is_compere", false)

        // The list is created whenever the key exists, so a key whose array can't be read still
        // yields an empty list rather than null.
        if (jsonObject.has("device_list")) {
            deviceList = ArrayList()
            val deviceListJson = SJ.getJSONArray(jsonObject, "device_list")
            if (deviceListJson != null) {
                val size = deviceListJson.length()
                for (i in 0 until size) {
                    val jsonItem = deviceListJson.optJSONObject(i)
                    deviceList!!.add(DeviceListBean(jsonItem))
                }
            }
        }
        // neteaseIm is set only when netease_im_info is a JSON object; otherwise it stays null.
        val neteaseImJson = jsonObject.optJSONObject("netease_im_info")
        if (neteaseImJson != null) {
            neteaseIm = NeteaseIm().apply {
                account = SJ.getString(neteaseImJson, "accid")
                token = SJ.getString(neteaseImJson, "token")
            }
        }

        muted = SJ.getBoolean(jsonObject, "mute")
        // A missing interact_status passes -1 to initFromStatus.
        applyProgress.initFromStatus(jsonObject.optInt("interact_status", -1))
    }

    /**
     * Only msgType 12 changes progress (onConnect); any other type just copies identity fields.
     */
    constructor(bean: UserBean, msgType: Int) : this() {
        bindUser(bean)
        when (msgType) {
            12 -> applyProgress.onConnect()
        }
    }

    fun bindUser(user: UserBean) {
        role = user.role
        icon = user.icon
        // The numeric user id is stored as its decimal string, which getUserIdAsLong parses back.
        userId = user.id.toString()
        nickname = user.nickname
        account = user.account
    }

    /**
     * Copies state only; identity fields such as userId and nickname stay as they are.
     */
    fun copyStateFrom(liveUserBean: LiveUserBean) {
        compere = liveUserBean.compere
        muted = liveUserBean.muted
        applyProgress.copyFrom(liveUserBean.applyProgress)
    }

    // Only the null check uses the argument; the online lookup goes by this bean's numeric id.
    private fun isInChannel(uid: String?): Boolean {
        uid ?: return false
        if (!NeChannelManager.isInChannel()) return false
        return NeChannelManager.isUserOnline(getUserIdAsLong())
    }

    /**
     * Codes 3 and 5 both end in onCloseSuccess.
     */
    fun dispatchShortcut(action: Int) {
        when (action) {
            3, 5 -> applyProgress.onCloseSuccess()
            4 -> applyProgress.onAcceptHandupSuccess()
        }
    }

    /**
     * While isLocked() is true the call is ignored, so channel presence overrides microphone
     * updates.
     */
    fun updateMicState(isMicrophoneOn: Boolean) {
        if (isLocked()) return
        if (isMicrophoneOn) applyProgress.onInviteSuccess()
        else applyProgress.onHandup()
    }

    fun applyVideoState(isCircleOn: Boolean) {
        if (isLocked()) return
        if (isCircleOn) applyProgress.onConnect()
        else applyProgress.onClose()
    }

    /**
     * Same code means different things across dispatchers: action 2 is onRejectHandupSuccess here,
     * while status 2 in dispatchInteractStatus is onCloseFailed.
     */
    fun dispatchInteractAction(action: Int) {
        when (action) {
            1 -> applyProgress.onInviteSuccess()
            2 -> applyProgress.onRejectHandupSuccess()
            3 -> applyProgress.onCloseSuccess()
            4 -> applyProgress.onAcceptHandupSuccess()
            5 -> applyProgress.onCancelInviteSuccess()
        }
    }

    fun dispatchInteractStatus(status: Int) {
        when (status) {
            1 -> applyProgress.onInviteFailed()
            2 -> applyProgress.onCloseFailed()
            3 -> applyProgress.onAcceptHandupFailed()
            4 -> applyProgress.onRejectHandupFailed()
            5 -> applyProgress.onCancelInviteFailed()
        }
    }

    /**
     * When this user is online in the joined channel, canUseCamera, isLocked and canUseMic return
     * true and canInvite, canRequestMic and isPendingApply return false, whatever applyProgress
     * holds.
     */
    fun canUseCamera(): Boolean {
        if (isInChannel(userId)) return true
        return applyProgress.isOccupied()
    }
    fun canInvite(): Boolean {
        if (isInChannel(userId)) return false
        return applyProgress.isWaitingHandup()
    }
    fun canRequestMic(): Boolean {
        if (isInChannel(userId)) return false
        return applyProgress.isConnecting()
    }
    /**
     * The only query that skips the channel check; it is true whenever applyProgress is not
     * disconnected.
     */
    fun isIdle(): Boolean = !applyProgress.isDisconnected()
    fun isPendingApply(): Boolean {
        if (isInChannel(userId)) return false
        return applyProgress.isInvited() || applyProgress.isInviteArrived()
    }
    fun isLocked(): Boolean {
        if (isInChannel(userId)) return true
        return applyProgress.isInStream()
    }
    fun canUseMic(): Boolean {
        if (isInChannel(userId)) return true
        return applyProgress.isBusy()
    }
    // Parses the gid once; a non-positive result is parsed again on the next call.
    fun getUserIdAsLong(): Long {
        if (cachedUserId > 0L) return cachedUserId
        // Example: "12345" caches 12345; null becomes "0" and "abc" throws and is caught, both
        // giving 0.
        cachedUserId = try {
            (userId ?: "0").toLong()
        } catch (e: Exception) { 0L }
        return cachedUserId
    }

    /**
     * Serializes through Xson, so logs show JSON instead of the data-class field listing.
     */
    override fun toString(): String = Xson().toJson(this)
}
