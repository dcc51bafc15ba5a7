/*
 * Pairs a row label with the number HomeMyAdapter shows beside it.
 */
package com.drarotix.qun.activity.main.my

data class CountBean(
    var name: String,
    var count: Int
)
