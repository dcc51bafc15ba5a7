/*
 * Parcelable pair of a question id and its chosen option id, both null by default.
 */
package com.drarotix.qun.activity.live.test.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class RequestAnswer(
        var question_id: String? = null,
        var option_id: String? = null
) : Parcelable
