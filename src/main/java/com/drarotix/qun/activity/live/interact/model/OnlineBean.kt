/*
 * Holds counts of online, learning and registered users plus a list of users. It is built either
 * through Parcelize from the primary constructor or from a JSON response through the secondary
 * constructor. That constructor also drops some users depending on the viewer's role in the model.
 */
package com.drarotix.qun.activity.live.interact.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject
import java.util.ArrayList

/**
 * @Description : 在线学生
 */
@Parcelize
class OnlineBean(
        @SerializedName("online_count")
        var onlineCount: Int = 0,
        @SerializedName("learn_count")
        var learnCount: Int = 0,
        @SerializedName("reg_count")
        var regCount: Int = 0,
        @SerializedName("user_list")
        var userList: ArrayList<LiveUserBean>? = null
) : Parcelable {

    constructor(model: EnterClassModel, jsonObject: JSONObject) : this() {
        // Missing count keys read as 0 through optInt.
        onlineCount = jsonObject.optInt("online_count")
        learnCount = jsonObject.optInt("learn_count")
        regCount = jsonObject.optInt("reg_count")
        // has() is true for an explicit JSON null, in which case optJSONArray returns null and
        // userList stays empty.
        if (jsonObject.has("user_list")) {
            val ja = jsonObject.optJSONArray("user_list")
            userList = ArrayList()
            // A null array gives a length of 0, so the loop does not run and userList stays an
            // empty list.
            val length = ja?.length() ?: 0
            for (i in 0 until length) {
                val opt = ja.optJSONObject(i)
                val liveUserBean = LiveUserBean(opt)

                // When the viewer is not a teacher, is master and is not compere, users whose role
                // is 1 are skipped; in every other case each parsed user is kept.
                if (!model.isTeacher && model.isMaster && !RoomCompereSupplier.isCompere) {  //老师和小班助教  过滤大班助教信息
                    if (1 == liveUserBean.role) {
                        continue
                    }
                }
                userList?.add(liveUserBean)
            }
        }
    }
}
