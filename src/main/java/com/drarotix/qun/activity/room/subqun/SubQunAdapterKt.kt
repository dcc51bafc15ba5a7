/*
 * Builds the all entry with id -1 and the localized all label.
 */
package com.drarotix.qun.activity.room.subqun

import android.content.Context
import androidx.core.content.ContextCompat
import com.drarotix.qun.R

fun createAllSubQun(context: Context): SubQunBean {
    return SubQunBean(-1, context.getString(R.string.all))
}
