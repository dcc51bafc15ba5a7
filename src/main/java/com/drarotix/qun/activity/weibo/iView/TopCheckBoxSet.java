/*
 * Wraps one container holding the forward, comment and public-homepage checkboxes, and serves as
 * both the forbid-set view and the public-at-homepage view of the write contract. The container is
 * made visible on construction. The setters write the checkboxes directly, while the getters
 * return false when a checkbox was not found in the container.
 */
package com.drarotix.qun.activity.weibo.iView;

import android.view.View;
import android.widget.CheckBox;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;

public final class TopCheckBoxSet implements IContractWriteWeibo.IViewForbidSet, IContractWriteWeibo.IViewPublicAtHomepage {
    private CheckBox transpondCheckBox;
    private CheckBox commentCheckBox;
    private CheckBox homepageCheckBox;
    private final View rootView;

    public TopCheckBoxSet(View view) {
        rootView = view;
        initViews(view);
    }

    private void initViews(View view) {
        view.setVisibility(View.VISIBLE);
        commentCheckBox = view.findViewById(R.id.cb_modify_comment);
        transpondCheckBox = view.findViewById(R.id.cb_modify_transpond);
        homepageCheckBox = view.findViewById(R.id.cb_public_homepage);
    }

    @Override
    public void setCheckedStates(boolean ztpl, boolean qbzf) {
        transpondCheckBox.setChecked(ztpl);
        commentCheckBox.setChecked(qbzf);
    }

    @Override
    public void setPublicAtHomepage(boolean isAllVisible) {
        homepageCheckBox.setChecked(isAllVisible);
    }


    @Override
    public boolean isTransmitChecked() {
        return transpondCheckBox != null && transpondCheckBox.isChecked();
    }

    @Override
    public boolean isPublicAtHomepage() {
        return homepageCheckBox != null && homepageCheckBox.isChecked();
    }

    @Override
    public boolean isCommentChecked() {
        return commentCheckBox != null && commentCheckBox.isChecked();
    }

    public void setPublicVisible(boolean isVisible) {
        // GONE removes the homepage checkbox from the layout instead of only hiding it.
        homepageCheckBox.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The int is handed to setBackgroundResource, so it must be a resource id, not an ARGB
        // value.
        rootView.setBackgroundResource(color);
    }

    public void showContainer() {
        // Shows the comment checkbox's parent, which can be hidden separately from the root made
        // visible in initViews.
        View layout = (View) commentCheckBox.getParent();
        layout.setVisibility(View.VISIBLE);
    }
}
