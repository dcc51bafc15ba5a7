/*
 * Exposes the hosting BaseActivity, which callers must allow to be null.
 */
package com.drarotix.qun.model;

import androidx.annotation.Nullable;

import com.drarotix.qun.activity.base.BaseActivity;

public interface IFragmentContext {
    
    /** @noinspection unused*/
    @Nullable
    BaseActivity getBaseActivity();
}
