/*
 * Sets up the forward variant of the title. Its default-checked state depends on the write target:
 * it starts false and follows WriteTargetModel notifications. Each notification stores whether
 * there is a single target and sets the checkbox to match.
 */
package com.drarotix.qun.activity.weibo.presenter;

import android.content.Context;
import android.view.View;

import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;
import com.drarotix.qun.activity.weibo.model.WriteTargetModel;

import java.util.Observable;
import java.util.Observer;

/**
 * 处理发布动态
 */
public final class PresenterTitleForwardImpl extends BasePresenterTitle implements Observer {
    /**
     * Stays false until the first WriteTargetModel notification, so the checkbox starts unchecked.
     */
    private boolean forwardTitleEnabled = false;

    public PresenterTitleForwardImpl(Context context, View title, WeiboEditViewHelper editViewHelper
            , IContractWriteWeibo.PresenterTarget presenterTarget
            , IContractWriteWeibo.PresenterForbidSet presenterForbidSet
            , IContractWriteWeibo.PresenterPublicAtMyHomepage publicHomepagePresenter) {
        super(context, title, editViewHelper, presenterTarget, presenterForbidSet, publicHomepagePresenter);
    }

    @Override
    public boolean isCheckedByDefault() {
        return forwardTitleEnabled;
    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof WriteTargetModel) {
            // For example, a change to a single target sets this to true and checks the box, and
            // any other target set unchecks it.
            forwardTitleEnabled = ((WriteTargetModel) observable).isSingleTarget();
            setCheckBoxChecked(forwardTitleEnabled);
        }
    }
}
