/*
 * Parcelable value holding an asking price and three strings whose Kotlin names differ from their
 * JSON keys, so price_show fills text and ask_notice fills detail.
 */
package com.drarotix.qun.activity.live.fragment.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class OrgClass(
        @SerializedName("ask_price") val askPrice: Int,
        @SerializedName("price_show") val text: String,
        @SerializedName("ask_mobile") val askMobile: String,
        @SerializedName("ask_notice") val detail: String
) : Parcelable {
    /**
     * Compares all four fields, checking the Int price before the three strings.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is OrgClass -> false
        askPrice != other.askPrice -> false
        text != other.text -> false
        askMobile != other.askMobile -> false
        detail != other.detail -> false
        else -> true
    }

    /**
     * Starts from askPrice directly, because an Int serves as its own hash.
     */
    override fun hashCode(): Int {
        var result = askPrice
        result = 31 * result + text.hashCode()
        result = 31 * result + askMobile.hashCode()
        result = 31 * result + detail.hashCode()
        return result
    }

    override fun toString(): String {
        return "OrgClass(askPrice=$askPrice, text=$text, askMobile=$askMobile, detail=$detail)"
    }

}
