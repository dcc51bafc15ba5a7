/*
 * Holds the room's online, learn and registered counts plus a participant list. The JSON
 * constructor parses each entry with LiveUserBean's JSONObject constructor and filters entries by
 * the local user's role and compere status.
 */
package com.drarotix.qun.activity.room.interact.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class OnlineBean(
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
        // optInt gives 0 for any missing count.
        onlineCount = jsonObject.optInt("online_count")
        learnCount = jsonObject.optInt("learn_count")
        regCount = jsonObject.optInt("reg_count")

        // userList stays null if the key is absent or not an array, and becomes an empty list for
        // an empty array.
        if (jsonObject.has("user_list")) {
            val jsonArray = jsonObject.optJSONArray("user_list")
            if (jsonArray != null) {
                userList = ArrayList()
                val size = jsonArray.length()
                for (i in 0 until size) {
                    val jsonItem = jsonArray.optJSONObject(i)
                    val bean = LiveUserBean(jsonItem)
                    // A role-4 viewer who is not the compere skips users with role 1
                    if (model.userBean.role == 4 && !RoomCompereSupplier.isCompere && 1 == bean.role) {
                        continue
                    }
                    userList!!.add(bean)
                }
            }
        }
    }
}
