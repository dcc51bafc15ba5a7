/*
 * Holds an account that Gson reads from snake_case JSON keys and that is passed between components
 * as a Parcelable. Equality and hashing cover all seven fields, so two instances parsed from the
 * same JSON compare equal.
 */
package com.drarotix.qun.engine.oem

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class OemAccount(
    @field:SerializedName("token_type")
    var tokenType: String,

    @field:SerializedName("r_uid")
    var rUid: String,

    @field:SerializedName("u_uid")
    var uUid: String,

    @field:SerializedName("access_token")
    var token: String,

    @field:SerializedName("expire_time")
    var expireTime: Long,

    @field:SerializedName("nickname")
    var name: String,

    @field:SerializedName("icon_url")
    var icon: String
) : Parcelable {
    /**
     * Checks reference identity first, then compares each field in declaration order and stops at
     * the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OemAccount) {
            return false
        }
        other as OemAccount
        if (tokenType != other.tokenType) {
            return false
        }
        if (rUid != other.rUid) {
            return false
        }
        if (uUid != other.uUid) {
            return false
        }
        if (token != other.token) {
            return false
        }
        if (expireTime != other.expireTime) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (icon != other.icon) {
            return false
        }
        return true
    }

    /**
     * Folds the fields with multiplier 31 in the same order as equals, so equal accounts hash
     * alike. Every field is var, so changing one after the object is stored in a hash-based
     * collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = tokenType.hashCode() * 31 + rUid.hashCode()
        result = result * 31 + uUid.hashCode()
        result = result * 31 + token.hashCode()
        result = result * 31 + expireTime.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + icon.hashCode()
        return result
    }

    override fun toString(): String {
        return "OemAccount(tokenType=$tokenType, rUid=$rUid, uUid=$uUid, token=$token, expireTime=$expireTime, name=$name, icon=$icon)"
    }


}
