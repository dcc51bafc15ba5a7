/*
 * Lets code obtain the host base activity, which may be null.
 */
package com.drarotix.qun.activity.live.chat;

import androidx.annotation.Nullable;

import com.drarotix.qun.activity.base.BaseActivity;

public interface IFragmentContext {
    @Nullable
    BaseActivity getBaseActivity();
}
