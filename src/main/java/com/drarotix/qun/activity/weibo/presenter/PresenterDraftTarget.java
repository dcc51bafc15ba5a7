/*
 * Chooses targets for a draft weibo. loadReceivers opens the qun selector with the current targets
 * and homepage flag, and its result comes back through the base onSelectionResult. A loaded qun
 * JSON sets a single target through onReceiverChanged and records whether that qun passes
 * QunSrcUtil.isSubClass. When it does, the next onViewAttached hides the selector.
 */
package com.drarotix.qun.activity.weibo.presenter;

import androidx.activity.result.ActivityResultLauncher;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.activity.weibo.WeiboSelectorQunActivity;
import com.drarotix.qun.activity.weibo.model.WriteTargetModel;
import com.drarotix.qun.activity.weibo.model.WriteTargetShowModel;
import com.drarotix.qun.domain.UserSelector;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

public final class PresenterDraftTarget extends BasePresenterQunTargets {

    private final ActivityResultLauncher selectorLauncher;
    private boolean isQunValid = false;

    public PresenterDraftTarget(BaseActivity activity, WriteTargetModel model,
            WriteTargetShowModel showModel, WeiboEditViewHelper helper) {
        // Drafts have no initial target.
        super(activity, model, showModel, helper, null);
        // The launcher is registered in the constructor, which AndroidX requires to happen before
        // the activity is started.
        this.selectorLauncher = activity.registerForActivityResult(
                new WeiboSelectorQunActivity.Companion.ResultContract(),
                this::onSelectionResult
        );
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();

        // isQunValid is still false during the constructor's call to onViewAttached. The selector
        // therefore stays visible until the qun JSON marks the qun valid and the view is attached
        // again.
        if (!isQunValid) {
            return;
        }

        if (getView() != null) {
            getView().setSelectorVisible(false);
        }
    }

    @Override
    public void loadReceivers() {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        // Takes a UserSelector snapshot before launching; a null result later calls
        // UserSelector.commit through resetSelector.
        UserSelector.snapshot();
        String title = activity.getString(R.string.XNW_AddQuickLogActivity_1);
        WeiboSelectorQunActivity.Companion.Input input =
                new WeiboSelectorQunActivity.Companion.Input(
                        "weibo",
                        title, targetModel.getTargets(),
                        targetModel.isHomepagePublic());
        this.selectorLauncher.launch(input);
    }

    public void onQunJsonLoaded(JSONObject json) {
        JSONObject joQun = json.optJSONObject("qun");
        // A missing "qun" object leaves isQunValid false.
        isQunValid = (joQun != null && QunSrcUtil.isSubClass(joQun));
        onReceiverChanged(SJ.getInt(joQun, "id"), SJ.getString(joQun, "full_name"));
    }
}
