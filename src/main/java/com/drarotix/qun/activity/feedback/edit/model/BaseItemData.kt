/*
 * Base list entry; viewType picks the adapter layout and defaults to 1.
 */
package com.drarotix.qun.activity.feedback.edit.model

open class BaseItemData {

    companion object

    var viewType: Int = 1
}
