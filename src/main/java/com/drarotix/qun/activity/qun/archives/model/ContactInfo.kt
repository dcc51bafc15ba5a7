/*
 * Gson maps the card_info and guardian_list keys onto these fields; only the guardian list has a
 * default, which is empty.
 */
package com.drarotix.qun.activity.qun.archives.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContactInfo(
    @SerializedName("card_info") var cardInfo: CardInfo?,

    @SerializedName("guardian_list") var guardianList: ArrayList<Guardian>? = arrayListOf()
) : Parcelable
