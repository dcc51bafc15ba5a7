/*
 * Holds a view together with the activity that BaseActivityUtils.unwrapActivity resolves from the
 * given context.
 */
package com.drarotix.qun.activity.room.eventbus

import android.content.Context
import android.view.View
import com.drarotix.qun.utils.BaseActivityUtils

@Suppress("unused")
class ResetActionFlag(
    context: Context,
    val view: View
) {
    val activity = BaseActivityUtils.unwrapActivity(context)
}
