/*
 * Holds one classroom summary row read from JSON through Gson. All three fields are private with
 * no accessors, so they can be seen only through `equals`, `hashCode` and `toString`, each of
 * which covers every field.
 */
package com.drarotix.qun.activity.evaluation.report

import com.google.gson.annotations.SerializedName

class ClassRoomBean {

    @SerializedName("mark_type")
    private var markType:Int?=null
    @SerializedName("name")
    private var name:String?=null
    @SerializedName("count")
    private var count:Int?=null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClassRoomBean) return false

        if (markType != other.markType) return false
        if (name != other.name) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        // Null `markType` and `count` hash as 0, matching the null-safe comparisons in `equals`.
        var result = markType ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (count ?: 0)
        return result
    }

    override fun toString(): String {
        return "ClassRoomBean(markType=$markType, name=$name, count=$count)"
    }

}
