/*
 * Holds exam results read from JSON: a `total` count and a list of `ExamBean` entries, with both
 * set only through deserialization. Equality compares the total and the lists element by element.
 */
package com.drarotix.qun.activity.evaluation.report

import com.google.gson.annotations.SerializedName

class Exam {

    @SerializedName("total")
    var total:Int?=null
        private set
    @SerializedName("list")
    var list:ArrayList<ExamBean>?=null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Exam) return false

        if (total != other.total) return false
        // Two `Exam` objects whose lists are both null count as equal here.
        if (list != other.list) return false

        return true
    }

    override fun hashCode(): Int {
        var result = total ?: 0
        result = 31 * result + (list?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Exam(total=$total, list=$list)"
    }

}
