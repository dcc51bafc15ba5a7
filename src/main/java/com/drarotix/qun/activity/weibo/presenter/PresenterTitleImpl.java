/*
 * Sets up the regular title. After the base setup it turns off the arrow and title clicks for
 * comment, homework-comment and idea edits. It checks the box by default only for fresh posts that
 * are none of restricted, idea, own qun, draft or modify.
 */
package com.drarotix.qun.activity.weibo.presenter;

import android.content.Context;
import android.view.View;

import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;

/**
 * 处理标题文字，箭头
 */
public final class PresenterTitleImpl extends BasePresenterTitle {

    public PresenterTitleImpl(Context context, View title, WeiboEditViewHelper editHelper
            , IContractWriteWeibo.PresenterTarget presenterTarget
            , IContractWriteWeibo.PresenterForbidSet presenterForbidSet
            , IContractWriteWeibo.PresenterPublicAtMyHomepage publicHomepagePresenter) {
        super(context, title, editHelper, presenterTarget, presenterForbidSet, publicHomepagePresenter);
    }


    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // A restricted or idea edit hides the down arrow and removes the click listener, so the
        // title cannot open anything.
        if (getView() != null && (isRestricted() || editHelper.isIdea())) {
            getView().setArrowDown(false);
            getView().setTitleClickListener(null);
        }
    }

    @Override
    public boolean isCheckedByDefault() {
        // For example, a draft is not checked by default even when it is neither restricted nor an
        // idea.
        return !isRestricted() &&
                !editHelper.isIdea()
                && !editHelper.isOwnQun()
                && !editHelper.isDraft()
                && !editHelper.isModify();
    }

    /**
     * Covers the two comment modes, which also block the title arrow in onViewAttached.
     */
    private boolean isRestricted() {
        return editHelper.isComment() || editHelper.isCommentHomework();
    }
}
