/*
 * Keeps the forbid-comment and forbid-rt flags of a ForbidSetModel in step with an attached view.
 * Model changes are pushed to the view's check boxes, and getForbidList reads the boxes back
 * before returning the model's list. Every push is skipped while no view is attached.
 */
package com.drarotix.qun.activity.weibo.presenter;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;
import com.drarotix.qun.activity.weibo.model.ForbidSetModel;

import java.util.List;

public final class PresenterForbidSetImpl extends IContractWriteWeibo.PresenterForbidSet {

    private final ForbidSetModel model;

    /**
     * The model is assigned first because initView reads it straight after the view is attached.
     */
    public PresenterForbidSetImpl(ForbidSetModel m, IContractWriteWeibo.IViewForbidSet v) {
        model = m;
        attachView(v);
        initView();
    }

    private void initView() {
        refreshView();
    }

    private void refreshView() {
        if (getView() != null) {
            getView().setCheckedStates(model.isForbidComment(), model.isForbidRt());
        }
    }

    @NonNull
    @Override
    public List<Pair<String, String>> getForbidList() {
        // 先从界面同步当前设置
        if (getView() != null) {
            model.setForbidRt(getView().isTransmitChecked());
            model.setForbidComment(getView().isCommentChecked());
        }
        return model.getWriteQuns();
    }

    @Override
    public void onLoad() {
        refreshView();
    }

    /** A view attached later (the title popup's check boxes) shows the model's flags at once. */
    @Override
    public void onViewAttached() {
        refreshView();
    }

    @Override
    public void onEditChanged(WeiboEditViewHelper data) {
        try {
            // Either the post's own flag or its rt flag forbids; for example, own false and rt
            // true gives true.
            boolean newForbidSpeak = data.isForbidComment() || data.isRtForbidComment();

            boolean newForbidRead = data.isForbidForword() || data.isRtForbidForword();

            setForbidState(newForbidSpeak, newForbidRead);
            if (getView() != null) {
                // The view gets the list color only when both rt flags are set; otherwise it is
                // reset to white.
                if (data.isRtForbidForword() && data.isRtForbidComment()) {
                    getView().setBackgroundColor(R.color.message_list_color);
                } else {
                    getView().setBackgroundColor(R.color.white);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The what argument sets the comment flag and param sets the rt flag, then the view is
     * refreshed.
     */
    public void setForbidState(boolean what, boolean param) {
        model.setForbidComment(what);
        model.setForbidRt(param);
        refreshView();
    }
}
