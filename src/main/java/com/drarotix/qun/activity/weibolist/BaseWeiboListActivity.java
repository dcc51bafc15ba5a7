/*
 * Declares an abstract activity base that adds nothing to BaseActivity.
 */
package com.drarotix.qun.activity.weibolist;

import com.drarotix.qun.activity.base.BaseActivity;

public abstract class BaseWeiboListActivity extends BaseActivity {
}
