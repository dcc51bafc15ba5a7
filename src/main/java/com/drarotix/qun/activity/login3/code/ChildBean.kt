/*
 * A single entry's name, pinyin and code, read from JSON keys of the same names.
 */
package com.drarotix.qun.activity.login3.code

import com.google.gson.annotations.SerializedName

data class ChildBean(
        @SerializedName("name") var name: String,
        @SerializedName("pinyin") var pinyin: String,
        @SerializedName("code") var code: String
)
