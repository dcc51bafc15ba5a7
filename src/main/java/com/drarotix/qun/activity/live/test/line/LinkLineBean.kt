/*
 * Holds one cell of a two-column matching grid, shown as text or as an image URL and placed by
 * column and row; toString prints only text, column and row, under the label LinkDataBean.
 */
package com.drarotix.qun.activity.live.test.line

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * [text] 选项文字
 * [imageUrl] 对应的图片url
 * [col] 列数，0：第一列；1：第二列
 * [row] 行数，一行表示一对选项
 */
@Parcelize
data class LinkLineBean(
    var text: String?,
    var imageUrl: String?,
    var col: Int,
    var row: Int,
) : Parcelable {
    override fun toString(): String {
        return "LinkDataBean{" +
                "content='" + text + '\''.toString() +
                ", col=" + col +
                ", row=" + row +
                '}'.toString()
    }
}
