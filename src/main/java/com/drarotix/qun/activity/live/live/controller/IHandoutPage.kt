/*
 * Callbacks for a page told when a slice or a handout is shown, either possibly null.
 */
package com.drarotix.qun.activity.live.live.controller

import com.drarotix.qun.activity.live.model.Handout
import com.drarotix.qun.activity.live.model.Slice

interface IHandoutPage {
    fun onSliceShown(slice: Slice?)
    fun onHandoutShown(handout: Handout?)
}
