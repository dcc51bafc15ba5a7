/*
 * Holds big, middle and small file ids; completeness depends only on small being non-empty.
 */
package com.drarotix.qun.pojo

data class ImageFileId(
        var big: String = "",
        var middle: String = "",
        var small: String = ""
) {
    fun isCompleted(): Boolean {
        return small.isNotEmpty()
    }

    override fun toString(): String {
        return "big:$big,middle:$middle,small:$small"
    }
}
