/*
 * Declares an empty abstract base activity that adds nothing to BaseActivity.
 */
package com.drarotix.qun.activity.weibo;

import com.drarotix.qun.activity.base.BaseActivity;

public abstract class ShowDetailExActivity extends BaseActivity {
}
