package com.drarotix.qun.activity.classCenter.model.order

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * The school group of an information-reminder (school_sms) order; OrderBean shows its name.
 */
@Keep
@Parcelize
data class SchoolQunBean(
    var id: String? = null,
    var name: String? = null
) : Parcelable
