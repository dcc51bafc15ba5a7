package com.drarotix.qun.activity.classCenter.model.order

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * The "unit" of a course_unit order; OrderBean carries, compares and parcels it.
 */
@Keep
@Parcelize
data class CourseUnit(
    var id: String? = null
) : Parcelable
