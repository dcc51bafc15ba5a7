/*
 * Read-only values an exercise card shows; status -1 means not submitted.
 */
package com.drarotix.qun.activity.live.widget

interface IExamCardShowData {
    val title: String
    val image: String
    val examContent: String
    val status: Int
}
