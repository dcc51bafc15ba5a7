package com.drarotix.qun.activity.classCenter.model.order

/**
 * 订单状态
 */
class OrderStatus {
    /**
     * Values 8 and 9 are not defined here; FINISHED is 10.
     */
    companion object {
        const val UNPAID = 0 // 待付款
        const val PAID = 1 // "已付款"
        const val REFUNDING = 2 // "退款中"
        const val REFUNDED = 3 // "已退款"
        const val CANCELED = 4 // "已取消"
        const val INVALID = 5 // "已失效"
        const val DELETED = 6 // "已删除"
        const val ENROLLED = 7 // "立即试学"
        /**
         * Compared as raw ints, so these must match the order status numbers carried in OrderBean.
         */
        const val FINISHED = 10 // "已完成"
    }
}
