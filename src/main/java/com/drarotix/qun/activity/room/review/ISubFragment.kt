/*
 * Lets ReviewActivity reload whichever tab page the user selects.
 */
package com.drarotix.qun.activity.room.review

interface ISubFragment {
    fun refresh()
}
