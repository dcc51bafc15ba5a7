/*
 * Connects a ForbidSetModel with a two-checkbox view for forbidding retweets and comments. The
 * model flags are pushed into the checkboxes on construction, on bindView and on
 * updateForbidState. getWriteQuns reads the checkboxes back into the model before returning its
 * write list. When the view is null, only the model is used.
 */
package com.drarotix.qun.activity.weibo.presenter;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.activity.weibo.iView.IViewTwoCheckBox;
import com.drarotix.qun.activity.weibo.model.ForbidSetModel;
import com.drarotix.qun.activity.weibo.task.IApiWrite;

import java.util.List;

public final class PresenterForbidCheckBox implements IApiWrite {

    private final ForbidSetModel model;
    private IViewTwoCheckBox view;

    public PresenterForbidCheckBox(ForbidSetModel model, IViewTwoCheckBox view) {
        this.model = model;
        this.view = view;
        init();
    }

    private void init() {
        refreshView();
    }

    private void refreshView() {
        if (view != null) {
            view.setCheckedStates(model.isForbidRt(), model.isForbidComment());
        }
    }

    @Override
    public List getWriteQuns() {
        // Checkbox states override earlier model values, so the user's last choice is what gets
        // written.
        if (this.view != null) {
            model.setForbidRt(view.isTransmitChecked());
            model.setForbidComment(view.isCommentChecked());
        }
        return model.getWriteQuns();
    }

    public void bindView(IViewTwoCheckBox view) {
        this.view = view;
        refreshView();
    }

    public void updateForbidState(final WeiboEditViewHelper editHelper) {
        try {
            // Each action is forbidden when either the edit's own flag or its rt flag forbids it.
            // For example, comments allowed but rt forbidding comments gives forbidComment true.
            boolean isCommentAllow = !(editHelper.isForbidComment() || editHelper.isRtForbidComment());
            boolean isRetweetAllow = !(editHelper.isForbidForword() || editHelper.isRtForbidForword());
            model.setForbidComment(!isCommentAllow);
            model.setForbidRt(!isRetweetAllow);
            refreshView();
            if (view != null) {
                // The background switches to message_list_color only when the rt flags forbid both
                // forwarding and comments; otherwise it is white.
                boolean isShow = !(editHelper.isRtForbidForword() && editHelper.isRtForbidComment());
                if (isShow) {
                    view.setBackgroundColor(R.color.white);
                } else {
                    view.setBackgroundColor(R.color.message_list_color);
                }
            }
        } catch (Exception e) {
            // Any exception from the helper or the view is printed here, and the steps after the
            // failing call are skipped.
            e.printStackTrace();
        }
    }
}
