/*
 * Sets up the forum variant of the title. Its onViewAttached does not call super: it sets the post
 * title, shows the down arrow and sends title clicks to this presenter. isCheckedByDefault reports
 * true whatever the edit state.
 */
package com.drarotix.qun.activity.weibo.presenter;

import android.content.Context;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;

/**
 * 处理发布动态
 */
public final class PresenterTitle4ForumImpl extends BasePresenterTitle {

    public PresenterTitle4ForumImpl(Context context, View title, WeiboEditViewHelper editViewHelper
            , IContractWriteWeibo.PresenterTarget presenterTarget
            , IContractWriteWeibo.PresenterForbidSet presenterForbidSet
            , IContractWriteWeibo.PresenterPublicAtMyHomepage publicHomepagePresenter) {
        super(context, title, editViewHelper, presenterTarget, presenterForbidSet, publicHomepagePresenter);
    }

    @Override
    public void onViewAttached() {
        getView().setTitle(context.getResources().getString(R.string.post_weibo));
        getView().setArrowDown(true);
        getView().setTitleClickListener(this);
    }

    @Override
    public boolean isCheckedByDefault() {
        // Always checked by default, with no condition.
        return true;
    }
}
