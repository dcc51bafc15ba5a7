/*
 * Holds the interaction settings of a single room. loadFromJson parses the room JSON into an
 * InteractBean and stores it with the room key, replacing whatever was stored before, and every
 * getter reads from that one stored pair. Before any load, the getters return an empty string,
 * zero or null.
 */
package com.drarotix.qun.activity.room.supplier

import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.live.model.LiveSceneData
import com.drarotix.qun.activity.live.model.NeteaseIm
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

object RoomInteractSupplier {
    private var interactPair: Pair<String, InteractBean>? = null
    private var lastAccId = ""
    private var lastPushUrl = ""

    /**
     * Each call builds a fresh bean, so fields missing from the JSON fall back to defaults instead
     * of keeping values from an earlier room. neteaseIm stays null when netease_im_info is absent.
     */
    fun loadFromJson(liveClassObject: JSONObject) {
        val key = EnterClassSupplierUtils.buildKeyFromJson(liveClassObject)
        val interactBean = InteractBean().apply {
            accId = SJ.getString(liveClassObject.optJSONObject("host"), "accid")
            pushUrl = liveClassObject.optString("push_url", "")
            mobileCamera = liveClassObject.optInt("mobile_camera", 0)
            val imObj = liveClassObject.optJSONObject("netease_im_info")
            if (imObj != null) {
                neteaseIm = NeteaseIm()
                neteaseIm!!.account = SJ.getString(imObj, "accid")
                neteaseIm!!.token = SJ.getString(imObj, "token")
            }
        }
        interactPair = key to interactBean
    }


    data class InteractBean(
        var accId: String = "",
        @SerializedName("push_url")
        var pushUrl: String = "",
        /** 是否使用手机相机 */
        @SerializedName("mobile_camera")
        var mobileCamera: Int = 0,
        /** 网易云信 */
        var neteaseIm: NeteaseIm? = null,
        /** 直播间显示设置 */
        val liveScene: LiveSceneData = LiveSceneData()
    )

    fun getAccId() = interactPair?.second?.accId ?: ""

    @JvmStatic
    fun getNeteaseIm() = interactPair?.second?.neteaseIm

    @JvmStatic
    fun getLiveScene() = interactPair?.second?.liveScene

    fun getPushUrl(): String = interactPair?.second?.pushUrl ?: ""

    fun getMobileCamera() = interactPair?.second?.mobileCamera ?: 0

}
