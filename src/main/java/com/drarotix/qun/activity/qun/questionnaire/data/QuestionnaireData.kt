package com.drarotix.qun.activity.qun.questionnaire.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * tmpPosition defaults to -1 and srvId to 0, meaning not yet assigned; limits are kept as strings,
 * null when unset.
 */
@Parcelize
data class QuestionnaireData(var tmpPosition: Int = -1,
                             var title: String? = null,
                             var dataType: Int = 0,
                             var list: ArrayList<InnerItemData> = ArrayList(),
                             var isExpand: Boolean = true,
                             var srvId: Long = 0,
                             var isOverLook: Boolean = false,
                             var maxLimit: String? = null,
                             var minLimit: String? = null) : Parcelable
