package com.drarotix.qun.activity.classCenter.pay.event

import com.drarotix.qun.activity.classCenter.model.order.OrderBean

/**
 * Posted when an order has been paid (or a free course taken), carrying that order.
 */
data class PayFlag(val order: OrderBean)
