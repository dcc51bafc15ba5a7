/*
 * Describes a Gson-mapped tip entry that implements TipBean. Its tips text is the display name,
 * and its colour strings are parsed into Android colour ints.
 */
package com.drarotix.qun.activity.room.note.model

import android.graphics.Color
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WeightBean(
    val weight: Int,
    @SerializedName("tips")
    private val tips: String = "",
    @SerializedName("color")
    val textColor: String = "",
    @SerializedName("bg_color")
    val backgroundColor: String = "",
    val url: String = "",
    private val memo:String = "",
    @SerializedName("is_sys")
    val isSys:Int,
    @SerializedName("top_url")
    val topUrl: String = "",
    @SerializedName("bottom_url")
    val bottomUrl: String = ""
) : TipBean {
    override fun getShowName(): String {
        return this.tips
    }

    override fun getColor(): Int {
        return try{
            // An empty or unparseable colour string yields 0 instead of throwing. Color.parseColor
            // accepts forms such as "#RRGGBB".
            if(this.textColor.isEmpty()) 0 else Color.parseColor(this.textColor)
        }catch (ex:IllegalArgumentException){
            ex.printStackTrace()
            0
        }
    }

    override fun getBgColor(): Int {
        return try{
            if(this.backgroundColor.isEmpty()) 0 else Color.parseColor(this.backgroundColor)
        }catch (ex:IllegalArgumentException){
            ex.printStackTrace()
            0
        }
    }

    fun getEditName():String{
        // memo has no SerializedName, so Gson reads it from a "memo" key.
        return this.memo
    }

}
