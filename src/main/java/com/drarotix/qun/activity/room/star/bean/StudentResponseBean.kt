/*
 * Holds a ranking response, made up of a total, the current user's entry and the ranked list, with
 * equality and hashing based on those three values.
 */
package com.drarotix.qun.activity.room.star.bean

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse

class StudentResponseBean : ApiResponse() {
    @SerializedName("total")
    var total: Int = 0

    /**
     * If the JSON lacks this key, the property stays unset, and reading it, including through
     * equals, hashCode or toString, throws UninitializedPropertyAccessException.
     */
    @SerializedName("current_user")
    lateinit var currentUser: CurrentUser

    @SerializedName("ranking_list")
    lateinit var rankingList: ArrayList<Rank>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StudentResponseBean) return false

        if (total != other.total) return false
        if (currentUser != other.currentUser) return false
        if (rankingList != other.rankingList) return false

        return true
    }

    /**
     * Folds the fields with multiplier 31 in the same order equals checks them, so equal beans
     * give equal hashes.
     */
    override fun hashCode(): Int {
        var result = total
        result = 31 * result + currentUser.hashCode()
        result = 31 * result + rankingList.hashCode()
        return result
    }

    override fun toString(): String {
        return "StudentResponseBean(total=$total, currentUser=$currentUser, rankingList=$rankingList)"
    }


}
