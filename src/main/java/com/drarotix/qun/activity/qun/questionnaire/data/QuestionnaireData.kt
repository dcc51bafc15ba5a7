package com.drarotix.qun.activity.qun.questionnaire.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Its fields are plain Java fields (@JvmField), as the Java editors read and write them.
 * tmpPosition defaults to -1 and srvId to 0, meaning not yet assigned; limits are kept as strings,
 * null when unset.
 */
@Parcelize
data class QuestionnaireData(@JvmField var tmpPosition: Int = -1,
                             @JvmField var title: String? = null,
                             @JvmField var dataType: Int = 0,
                             @JvmField var list: ArrayList<InnerItemData> = ArrayList(),
                             @JvmField var isExpand: Boolean = true,
                             @JvmField var srvId: Long = 0,
                             @JvmField var isOverLook: Boolean = false,
                             @JvmField var maxLimit: String? = null,
                             @JvmField var minLimit: String? = null) : Parcelable
