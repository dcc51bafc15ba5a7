/*
 * Holds a list of image items with a raw flag; equality, hash and text form all come from both
 * fields.
 */
package com.drarotix.qun.activity.photo.model

import java.util.ArrayList

class ArrayImage(
    val imageArrayList: ArrayList<ImageItem> = ArrayList(),
    var raw: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArrayImage) return false

        // List equality compares items in order using ImageItem's data-class equals.
        if (imageArrayList != other.imageArrayList) return false
        if (raw != other.raw) return false

        return true
    }

    override fun hashCode(): Int {
        var result: Int = imageArrayList.hashCode()
        result = 31 * result + raw.hashCode()
        return result
    }

    override fun toString(): String {
        return "ArrayImage(imageArrayList=$imageArrayList, raw=$raw)"
    }
}
