/*
 * On live exercise query pages, swaps the back button icon to channel_option_up, then scales and
 * pads it; on any other URL the button is left as it is.
 */
package com.drarotix.qun.activity.h5.scene

import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.PathH5Util

object CloseButtonStyle {
    @JvmStatic
    fun applyCloseButtonStyle(activity: BaseActivity, url: String) {
        if (PathH5Util.isLiveExerciseQueryUrl(url)) {
            val ivClose = activity.findViewById<ImageView>(R.id.iv_back)
            ivClose.setImageResource(R.drawable.channel_option_up)

            val widthDrawable = AppCompatResources.getDrawable(activity, R.drawable.selector_back_arrow)
            val width = widthDrawable!!.intrinsicHeight
            val heightDrawable = AppCompatResources.getDrawable(activity, R.drawable.channel_option_up)
            val height = heightDrawable!!.intrinsicHeight
            // The scale is the back-arrow drawable's intrinsic height over the new icon's
            // intrinsic height, so the icon shows at the arrow's height; heights 48 and 24 give a
            // scale of 2.0.
            val scale = width.toFloat() / height
            ivClose.scaleX = scale
            ivClose.scaleY = scale
            val padding = DensityUtil.dp2px(activity, 5f)
            // The left padding is twice the 5dp used on the other three sides.
            ivClose.setPadding(2 * padding, padding, padding, padding)
        }
    }
}
