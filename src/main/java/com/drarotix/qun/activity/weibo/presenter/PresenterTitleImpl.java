package com.drarotix.qun.activity.weibo.presenter;

import android.content.Context;
import android.view.View;

import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;

/**
 * 处理标题文字，箭头
 */
public final class PresenterTitleImpl extends BasePresenterTitle {

    public PresenterTitleImpl(Context context, View title, WeiboEditViewHelper editViewHelper
            , IContractWriteWeibo.PresenterTarget presenterTarget
            , IContractWriteWeibo.PresenterForbidSet presenterForbidSet
            , IContractWriteWeibo.PresenterPublicAtMyHomepage publicHomepagePresenter) {
        super(context, title, editViewHelper, presenterTarget, presenterForbidSet, publicHomepagePresenter);
    }


    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // Restricted or type 7 posts lock the title: no arrow and no tap.
        if (getView() != null && (isRestricted() || editViewHelper.isIdea())) {
            getView().setArrowDown(false);
            getView().setTitleClickListener(null);
        }
    }

    @Override
    public boolean isCheckedByDefault() {
        // Checked by default only for an unrestricted, non-type-7 post outside the own qun, and
        // not type 3 or operation type 1.
        return !isRestricted() &&
                !editViewHelper.isIdea()
                && !editViewHelper.isOwnQun()
                && !editViewHelper.isDraft()
                && !editViewHelper.isModify();
    }

    private boolean isRestricted() {
        return editViewHelper.isComment() || editViewHelper.isCommentHomework();
    }
}
