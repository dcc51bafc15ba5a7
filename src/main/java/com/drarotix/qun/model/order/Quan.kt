/*
 * Holds one record's fields in a mutable data class that Android can pass between components as a
 * Parcelable.
 */
package com.drarotix.qun.model.order

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * Parcelize builds the parceling code from these constructor properties, so any field added here
 * is carried too; every field has a default, allowing a no-argument instance.
 */
@Parcelize
data class Quan(
        var caption:String="",
        var ctime:String="",
        var dtime:String="",
        var form:Int=0,
        var id:Int=0,
        var name:String="",
        var num:Int=0,
        var operate_uid:Int=0,
        var range:Int=0,
        var sill:String="",
        var type:Int=0,
        var utime:String="",
        var valid_begin:Int=0,
        var valid_days:Int=0,
        var valid_end:Int=0,
        var valid_type:Int=0,
        var worth:String="",
        var display_worth:Float=0.0f
):Parcelable
