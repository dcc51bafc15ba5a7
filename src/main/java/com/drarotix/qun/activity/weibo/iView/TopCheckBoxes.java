/*
 * Wraps the same three checkboxes as TopCheckBoxSet, exposed through IViewTwoCheckBox for forward
 * and comment and through IViewCheckBox for the public homepage. Construction shows both the root
 * and its ll_checkboxes container. Within this class, the homepage checkbox is made visible only
 * by showPublicCheckBox.
 */
package com.drarotix.qun.activity.weibo.iView;

import android.view.View;
import android.widget.CheckBox;

import com.drarotix.qun.R;

public final class TopCheckBoxes  implements IViewTwoCheckBox, IViewCheckBox {
    private CheckBox transpondCheckBox;
    private CheckBox commentCheckBox;
    private CheckBox homepageCheckBox;
    private final View rootView;

    public TopCheckBoxes(View view) {
        rootView = view;
        initViews(view);
    }

    private void initViews(View view) {
        view.setVisibility(View.VISIBLE);
        commentCheckBox = view.findViewById(R.id.cb_modify_comment);
        transpondCheckBox = view.findViewById(R.id.cb_modify_transpond);
        homepageCheckBox = view.findViewById(R.id.cb_public_homepage);
        view.findViewById(R.id.ll_checkboxes).setVisibility(View.VISIBLE);
    }


    @Override
    public boolean isTransmitChecked() {
        return transpondCheckBox != null && transpondCheckBox.isChecked();
    }

    @Override
    public boolean isCommentChecked() {
        return commentCheckBox != null && commentCheckBox.isChecked();
    }


    @Override
    public void setCheckedStates(boolean ztpl, boolean qbzf) {
        transpondCheckBox.setChecked(ztpl);
        commentCheckBox.setChecked(qbzf);
    }


    @Override
    public void setChecked(boolean isAllVisible) {
        homepageCheckBox.setChecked(isAllVisible);
    }

    public void showPublicCheckBox(){
        homepageCheckBox.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isChecked() {
        return homepageCheckBox != null && homepageCheckBox.isChecked();
    }

    @Override
    public void setBackgroundColor(int color) {
        // The value goes to setBackgroundResource, so callers pass a resource id.
        rootView.setBackgroundResource(color);
    }

}
