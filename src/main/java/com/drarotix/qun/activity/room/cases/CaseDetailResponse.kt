/*
 * Wraps the case detail response; case is null when absent.
 */
package com.drarotix.qun.activity.room.cases

import androidx.annotation.Keep
import com.drarotix.productlibrary.net.model.ApiResponse

@Keep
data class CaseDetailResponse(
    val case: CaseBean?
) : ApiResponse()
