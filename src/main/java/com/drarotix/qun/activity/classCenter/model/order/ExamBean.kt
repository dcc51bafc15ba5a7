package com.drarotix.qun.activity.classCenter.model.order

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The self-test (evaluation) product of an order: OrderBean shows its name and cover and reports
 * its id.
 */
@Keep
@Parcelize
data class ExamBean(
    var id: String? = null,
    var name: String? = null,
    @SerializedName("cover_url")
    var coverUrl: String? = null
) : Parcelable
