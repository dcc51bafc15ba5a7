/*
 * Wraps an API reply whose only payload is a nullable Setting, so callers must handle its absence.
 */
package com.drarotix.qun.activity.room.star.bean

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.productlibrary.net.model.ApiResponse

@Keep
@StabilityInferred(parameters = 0)
data class GetSettingResponse(
    var setting: Setting?,
) : ApiResponse()
