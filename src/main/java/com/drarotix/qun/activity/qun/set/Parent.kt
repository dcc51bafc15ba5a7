/*
 * A Gson-mapped record; its private fields are exposed only through the data-class methods.
 */
package com.drarotix.qun.activity.qun.set

import com.google.gson.annotations.SerializedName

data class Parent(
    @SerializedName("follow_status")
    private var followStatus: String?,
    @SerializedName("id")
    private var id: String?,
    @SerializedName("name")
    private var name: String?
)
