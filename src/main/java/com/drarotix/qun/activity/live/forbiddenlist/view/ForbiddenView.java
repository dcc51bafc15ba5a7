/*
 * Button that toggles whether a user may speak in a group. It is its own click handler and the
 * result receiver of a ForbiddenController, which every constructor builds. configure must supply
 * uid, qid, position and state before a click, because a click submits the request at once. On
 * success the label changes and the view's state inverts, matching the controller's own toggle.
 */
package com.drarotix.qun.activity.live.forbiddenlist.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.forbiddenlist.view.viewcontroller.ForbiddenController;

public final class ForbiddenView extends ButtonView implements ButtonView.ButtonControl, ForbiddenController.ApiResult {

    private ForbiddenController controller;
    protected boolean defaultForbidden;

    public ForbiddenView(@NonNull Context context) {
        super(context);
        initController(context);
    }

    private void initController(Context context) {
        setControl(this);
        controller = new ForbiddenController(context, this);
    }

    @Override
    public void onSuccess() {
        final Resources resources = context.getResources();
        // The label is chosen from the state before the flip. If the user was forbidden they are
        // now allowed, so the label offers forbid_speak; otherwise it shows tip_no_forbid_all.
        button.setText(resources.getString(defaultForbidden ? R.string.forbid_speak : R.string
                .tip_no_forbid_all));
        defaultForbidden = !defaultForbidden;
    }

    @Override
    public void onFailure() {

    }

    public void configure(long uid, long qid, int position, boolean forbidden) {
        // Nothing is stored when the controller is not yet built.
        if (controller == null) return;
        controller.setUid(uid)
                .setQid(qid)
                .setPosition(position);
        setDefaultForbidden(forbidden);
    }

    @Override
    public void onButtonClick() {
        controller.submit();
    }

    public void setDefaultForbidden(boolean forbidden) {
        this.defaultForbidden = forbidden;
        // Keeps the view's and controller's state equal; after this, each success toggles both of
        // them separately.
        if (controller != null) controller.setForbidden(forbidden);
    }

    public ForbiddenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initController(context);
    }

    public ForbiddenView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initController(context);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable
                .ForbiddenView);
        // Index 0 of the ForbiddenView styleable gives the starting state, false when absent.
        final boolean defaultForbidden = array.getBoolean(0, false);
        array.recycle();
        setDefaultForbidden(defaultForbidden);
    }
}
