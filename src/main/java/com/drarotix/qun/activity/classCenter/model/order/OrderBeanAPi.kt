/*
 * ApiResponse subtype holding a Long ts and an OrderBean; @Keep protects it from code shrinking.
 */
package com.drarotix.qun.activity.classCenter.model.order

import androidx.annotation.Keep
import com.drarotix.productlibrary.net.model.ApiResponse

@Keep
data class OrderBeanAPi(
    val ts:Long,
    val order: OrderBean
) : ApiResponse()
