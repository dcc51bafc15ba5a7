/*
 * Keeps the "public at homepage" flag in PublicAtHomepageModel in step with an optional checkbox.
 * The model drives the checkbox on construction, on setCheckBox and on setChecked. getWriteQuns
 * copies the checkbox state back into the model before it builds the write pairs.
 */
package com.drarotix.qun.activity.weibo.presenter;

import com.drarotix.qun.activity.weibo.iView.IViewCheckBox;
import com.drarotix.qun.activity.weibo.model.PublicAtHomepageModel;
import com.drarotix.qun.activity.weibo.task.IApiWrite;

import java.util.List;

/**
 * 处理动态显示首页选择框
 */
public final class PresenterPublicAtHomepage implements IApiWrite {
    private final PublicAtHomepageModel model;
    /**
     * May be null, and every use checks for that; it can be replaced later through setCheckBox.
     */
    private IViewCheckBox checkBox;

    public PresenterPublicAtHomepage(PublicAtHomepageModel model, IViewCheckBox checkBox) {
        this.model = model;
        this.checkBox = checkBox;
        init();
    }

    private void init() {
        refreshCheckBox();
    }

    private void refreshCheckBox() {
        if (checkBox != null) {
            checkBox.setChecked(model.isPublicAtHomepage());
        }
    }

    @Override
    public List getWriteQuns() {
        // The checkbox state takes priority over the model, so a user toggle is picked up at write
        // time.
        if (checkBox != null) {
            model.setPublicAtHomepage(checkBox.isChecked());
        }
        return model.getWriteQuns();
    }

    public void setCheckBox(IViewCheckBox checkBox) {
        this.checkBox = checkBox;
        init();
    }

    public void setChecked(boolean isChecked) {
        model.setPublicAtHomepage(isChecked);
        refreshCheckBox();
    }
}
