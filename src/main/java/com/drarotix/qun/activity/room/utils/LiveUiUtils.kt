/*
 * Gives the live area three quarters of the screen height, so a 1920 px screen yields 1440 px.
 */
package com.drarotix.qun.activity.room.utils

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.utils.ScreenUtils

@StabilityInferred(parameters = 0)
object LiveUiUtils {

    fun getLiveHeight(context: Context): Int {
        return ScreenUtils.getScreenHeight(context) * 3 / 4
    }
}
