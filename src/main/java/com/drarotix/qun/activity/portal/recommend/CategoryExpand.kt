/*
 * Gson model for one category entry with an id and a name; keys missing from the JSON keep the
 * defaults.
 */
package com.drarotix.qun.activity.portal.recommend

import com.google.gson.annotations.SerializedName

data class CategoryExpand(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("name")
        val name: String = ""
)
