/*
 * Wraps one mutable list of Long values in a data class.
 */
package com.drarotix.qun.activity.room.interact.model

import java.util.ArrayList

data class CanvasListFlag(
    var list: ArrayList<Long>
)
