/*
 * Holds a remark's preparing text, its display text and its datum list as a Gson-mapped,
 * parcelable bean that also reports an image mode.
 */
package com.drarotix.qun.activity.room.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.utils.T
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class PrepareBean(
        @SerializedName("preparing_content")
        var content: String? = null,
        @SerializedName("disp_preparing_content")
        var disp_content: String? = null,
        @SerializedName("datum_list")
        var list: List<NoteDatum>? = null
) : Parcelable, IRemarkImageMode {

    fun hasContent(): Boolean {
        // Either the text or the datum list is enough for this to return true.
        return T.isNotEmpty(content) || T.isNonEmptyList(list)
    }

    fun reset() {
        // Content becomes an empty string rather than null, and disp_content is left unchanged.
        content = ""
        list = null
    }

    /**
     * Reports mode 2 for IRemarkImageMode.
     */
    override fun getMode(): Int {
        return 2
    }
}
