/*
 * Opens the qun-with-discussion selector for a result, passing the qun ids string as the "qun"
 * extra only when it is non-empty.
 */
package com.drarotix.qun.activity.weibo;

import android.content.Context;
import android.content.Intent;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.EmptyCheckUtil;

public class WeiboJumpActivity {

    /**
     * packageContext must be a BaseActivity, because the start goes through its
     * startActivityForResult; any other Context throws ClassCastException.
     */
    public static void startSelector(Context packageContext, int requestCode, String qunIds) {
        final Intent intent = new Intent();
        intent.setClass(packageContext, WeiboSelectorQunWithDiscussionActivity.class);
        if (EmptyCheckUtil.isNotEmpty(qunIds)) {
            intent.putExtra("qun", qunIds);
        }

        ((BaseActivity) packageContext).startActivityForResult(intent, requestCode);
    }

}
