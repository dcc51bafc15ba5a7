/*
 * Computes the chat screen's padding in pixels: it picks a dp value from the screen resolution and
 * large-screen mode, then converts it with DensityUtil.dip2px.
 */
package com.drarotix.qun.activity.chat.utils;

import android.content.Context;

import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ScreenUtils;

public final class ChatFragmentUtil {

    /**
     * 根据屏幕分辨率计算内边距，返回 px(像素)
     *
     * @param context
     */
	public static int getDpSize(Context context) {
		int mWidthPixels = ScreenUtils.getScreenWidth(context);
		int mHeightPixels = ScreenUtils.getScreenHeight(context);

		float minPadding = 6.0f;
		if (BaseActivityUtils.isLargeScreenMode()) {
			// In large-screen mode the largest tier in either orientation gets 6 dp and the next
			// gets 9, while smaller or square screens get 0, which the check below turns into 9.
			if ((mWidthPixels < mHeightPixels && mWidthPixels >= 1400 && mHeightPixels >= 2000)
					|| (mWidthPixels > mHeightPixels && mWidthPixels >= 2000 && mHeightPixels >= 1400)) {
				minPadding = 6;
			} else if ((mWidthPixels < mHeightPixels && mWidthPixels >= 800 && mHeightPixels >= 1232)
					|| (mWidthPixels > mHeightPixels && mWidthPixels >= 1232 && mHeightPixels >= 800)) {
				minPadding = 9;
			} else {
				minPadding = 0;
			}

		} else {
			// On normal screens the listed sizes get 5 dp; for example 720x1280 matches the last
			// range, while 600x1024 keeps 6.
			if ((mWidthPixels >= 1080 && mHeightPixels >= 1800)
					|| (mWidthPixels >= 1000 && mHeightPixels >= 1400)
					|| (mWidthPixels >= 650 && mWidthPixels < 1000
							&& mHeightPixels >= 1000 && mHeightPixels < 1400)) {
				minPadding = 5;
			}
		}

		if (minPadding <= 0) {
			minPadding = 9.0f;
		}

		int padding = DensityUtil.dip2px(context, minPadding);

		return padding;
	}
 

}
