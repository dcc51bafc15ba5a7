/*
 * Holds one invitation as parsed by Gson, each field bound to the JSON key in its SerializedName;
 * the adapter and presenter treat type 3 as a group invitation and send id, qid and uid in
 * requests.
 */
package com.drarotix.qun.activity.portal.invite

import com.google.gson.annotations.SerializedName

data class InviteBean(
        // 请求id
        @SerializedName(value = "id")
        val id: Long ?= 0,
        // 请求类型
        @SerializedName(value = "type")
        val type:Int? = 0,
        // 请求内容
        @SerializedName(value = "content")
        val content:String? = "",
        // 群id
        @SerializedName(value = "qid")
        val qid:Long? = 0,
        // 发起人uid
        @SerializedName(value = "uid")
        val uid:Long? = 0,
        // 发起时间
        @SerializedName(value = "ctime")
        val ctime:Long? = 0,
        // 群名称
        @SerializedName(value = "qun_at_name")
        val qName:String? = ""
)
