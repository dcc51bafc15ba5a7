/*
 * Chooses targets when forwarding a weibo. loadReceivers opens the transfer selector with the
 * current targets, the homepage flag and the album-card flag. The result comes back through
 * onSelectionResult, which applies it in the base class, and firstLaunch records whether any
 * result has arrived yet.
 */
package com.drarotix.qun.activity.weibo.presenter;

import android.app.Activity;

import androidx.activity.result.ActivityResultLauncher;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.activity.weibo.WeiboSelectorQunTransferActivity;
import com.drarotix.qun.activity.weibo.model.OutputQunSelected;
import com.drarotix.qun.activity.weibo.model.WriteTargetModel;
import com.drarotix.qun.activity.weibo.model.WriteTargetShowModel;
import com.drarotix.qun.domain.UserSelector;
import com.drarotix.qun.utils.BaseActivityUtils;

public final class PresenterForwardTarget extends BasePresenterQunTargets {

    /**
     * True until the first selection result arrives, whatever that result is.
     */
    private boolean firstLaunch = true;
    private final ActivityResultLauncher selectorLauncher;

    public PresenterForwardTarget(Activity activity, WriteTargetModel model,
            WriteTargetShowModel showModel, WeiboEditViewHelper helper,
            String initialTarget) {
        super(activity, model, showModel, helper, initialTarget);

        // Registered in the constructor so the launcher exists before the activity starts; the
        // activity must be a BaseActivity for this cast.
        this.selectorLauncher = ((BaseActivity) activity).registerForActivityResult(
                new WeiboSelectorQunTransferActivity.Companion.ResultContract(),
                this::onSelectionResult
        );
    }

    @Override
    public void loadReceivers() {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        // Takes a snapshot before launch; a null result calls UserSelector.commit in the base
        // class.
        UserSelector.snapshot();
        this.selectorLauncher.launch(
                new WeiboSelectorQunTransferActivity.Companion.Input(
                        targetModel.getTargets(),
                        targetModel.isHomepagePublic(),
                        editHelper.isAlbumCard()
                )
        );
    }

    @Override
    public void onSelectionResult(OutputQunSelected selected) {
        super.onSelectionResult(selected);
        // Cancelling the first selection closes the forwarding screen
        if (selected == null && firstLaunch) {
            activity.finish();
        }
        // Cleared after every result, so later null results leave the screen open.
        firstLaunch = false;
    }
}
