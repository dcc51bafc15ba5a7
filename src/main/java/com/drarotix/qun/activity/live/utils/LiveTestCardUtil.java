/*
 * Holds the activity and popup window that the listener classes act on.
 */
package com.drarotix.qun.activity.live.utils;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * 课后练习
 */

public class LiveTestCardUtil {

    Activity activity;
    PopupWindow popupWindow;

}
