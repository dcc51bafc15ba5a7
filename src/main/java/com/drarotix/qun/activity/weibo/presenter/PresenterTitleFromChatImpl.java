/*
 * Sets up the title when writing from a chat. It adds only the default-checked rule; everything
 * else comes from BasePresenterTitle.
 */
package com.drarotix.qun.activity.weibo.presenter;

import android.content.Context;
import android.view.View;

import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;

public final class PresenterTitleFromChatImpl extends BasePresenterTitle {

    public PresenterTitleFromChatImpl(Context context, View title, WeiboEditViewHelper editViewHelper
            , IContractWriteWeibo.PresenterTarget presenterTarget
            , IContractWriteWeibo.PresenterForbidSet presenterForbidSet
            , IContractWriteWeibo.PresenterPublicAtMyHomepage publicHomepagePresenter) {
        super(context, title, editViewHelper, presenterTarget, presenterForbidSet, publicHomepagePresenter);
    }

    @Override
    public boolean isCheckedByDefault() {
        // Checked by default only when a homepage presenter was passed to the constructor.
        return publicHomepagePresenter != null;
    }
}
