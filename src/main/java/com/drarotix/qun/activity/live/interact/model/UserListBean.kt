/*
 * Describes one participant with profile fields, devices and interaction flags, and is made
 * Parcelable by @Parcelize. It can be filled in two ways. Gson uses the @SerializedName keys. The
 * JSONObject constructor reads the same keys plus is_compere and interact_status, and turns the
 * status code into the invite and connect flags that HandupAdapter uses to pick its state icon.
 */
package com.drarotix.qun.activity.live.interact.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.live.interact.InviteType
import com.drarotix.qun.utils.SJ
import kotlinx.android.parcel.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every property sits in the primary constructor, so all of them, including the flags without
 * serialized names, are part of the parceled state.
 */
@Parcelize
data class UserListBean(
        @SerializedName("enter_time") var enterTime: Long = 0L,
        @SerializedName("active_name") var activeName: String? = null,
        @SerializedName("role")  var role: Int = 0,
        @SerializedName("class_name") var className: String? = null,
        @SerializedName("icon") var icon: String? = null,
        @SerializedName("account") var account: String? = null,
        @SerializedName("nickname") var nickname: String? = null,
        @SerializedName("gid") var gid: String? = null,
        @SerializedName("device_list") var deviceList: ArrayList<DeviceListBean>? = null,
        var isEnableInvite: Boolean = true,
        var isConnect: Boolean = false,
        var isTeacherInvite: Boolean = true,
        var isInviteReceived: Boolean = false,
        //是否主导师
        var isMain: Boolean = false,
        // 是否是司仪
        var isCompere: Boolean = false,
        //是否是第一个导师
        var isFirstMaster: Boolean = false,
        //连接方式
        var interactType: InviteType? = null) : Parcelable {

    /**
     * The constructor starts from the all-default instance via this(), so the invite and connect
     * flags keep their defaults unless interact_status matches a case below.
     */
    constructor(jsonObject: JSONObject) : this() {
        enterTime = jsonObject.optLong("enter_time")
        activeName = jsonObject.optString("active_name")
        role = jsonObject.optInt("role", 0)
        className = jsonObject.optString("class_name")
        icon = jsonObject.optString("icon")
        account = jsonObject.optString("account")
        nickname = jsonObject.optString("nickname")
        gid = jsonObject.optString("gid")
        isCompere = SJ.optBoolean(jsonObject, "is_compere", false)
        // deviceList is created only when the key exists; otherwise it stays null.
        if (jsonObject.has("device_list")) {
            val jsonArray: JSONArray = SJ.optJSONArray(jsonObject, "device_list")
            deviceList = ArrayList()
            for (i in 0 until jsonArray.length()) {
                deviceList!!.add(DeviceListBean(jsonArray.optJSONObject(i)))
            }
        }
        // A missing status reads as -1 and, like any value other than 1 to 4, keeps the defaults:
        // invite enabled, not connected, teacher invite true. HandupAdapter shows that as the wait
        // icon. Each known status disables inviting. For example, 1 hides the icon, 2 shows the
        // wait icon, and 3 or 4 show the connect icon.
        when (jsonObject.optInt("interact_status", -1)) {
            1 -> {
                isEnableInvite = false
                isConnect = false
                isTeacherInvite = false
            }
            2 -> {
                isEnableInvite = false
                isTeacherInvite = true
                isConnect = false
            }
            3 -> {
                isEnableInvite = false
                isTeacherInvite = false
                isConnect = true
            }
            4 -> {
                isEnableInvite = false
                isTeacherInvite = true
                isConnect = true
            }
        }
    }
}
