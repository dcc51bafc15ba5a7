/*
 * Holds an evaluation category read from JSON: its name and the list of scheme items (`Point`)
 * under it. `id` and `schemeId` have no accessors, so they matter only to `equals`, `hashCode` and
 * `toString`. Equality covers all four fields.
 */
package com.drarotix.qun.activity.evaluation.report

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Category {

    @SerializedName("id")
    private var id:String?=null
    @SerializedName("scheme_id")
    private var schemeId:String?=null
    @SerializedName("name")
    var name:String?=null
        private set
    /**
     * The JSON key "scheme_item_list" fills this list.
     */
    @SerializedName("scheme_item_list")
    var pointList:ArrayList<Point>?=null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Category) return false

        if (id != other.id) return false
        if (schemeId != other.schemeId) return false
        if (name != other.name) return false
        // `ArrayList` equality compares the lists element by element, in order, using
        // `Point.equals`.
        if (pointList != other.pointList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (schemeId?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (pointList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Category(id=$id, schemeId=$schemeId, name=$name, pointList=$pointList)"
    }


}
