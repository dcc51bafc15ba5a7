/*
 * Base for presenters that let a weibo writer choose target quns. It registers itself as
 * receiver-click and item-click listener on the attached view, keeps target ids in
 * WriteTargetModel and their display names in WriteTargetShowModel, and redraws the receiver line
 * from the show model after each change. Subclasses supply loadReceivers, which opens a selector,
 * and feed its result to onSelectionResult, or set a single qun through onReceiverChanged. Both
 * models can be restored from and saved to SharedPreferences. View access is guarded where getView
 * may be null, including during construction.
 */
package com.drarotix.qun.activity.weibo.presenter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;
import com.drarotix.qun.activity.weibo.model.OutputQunSelected;
import com.drarotix.qun.activity.weibo.model.QunSelectBean;
import com.drarotix.qun.activity.weibo.model.WriteTargetModel;
import com.drarotix.qun.activity.weibo.model.WriteTargetShowModel;
import com.drarotix.qun.domain.UserSelector;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;


public abstract class BasePresenterQunTargets extends IContractWriteWeibo.PresenterTarget
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    protected final Activity activity;
    protected final WriteTargetModel targetModel;
    protected final WriteTargetShowModel showModel;
    protected final WeiboEditViewHelper editHelper;
    protected final String initialTarget;

    /**
     * Calls onViewAttached during construction, so a subclass override runs before the subclass's
     * own fields are assigned. The null checks in bindView and refreshTargetView cover the case
     * where no view is attached yet.
     */
    public BasePresenterQunTargets(Activity activity, WriteTargetModel targetModel,
            WriteTargetShowModel showModel, WeiboEditViewHelper editHelper,
            String initialTarget) {
        super();
        this.activity = activity;
        this.targetModel = targetModel;
        this.showModel = showModel;
        this.editHelper = editHelper;
        this.initialTarget = initialTarget;
        onViewAttached();
    }

    private void bindView() {
        if (getView() == null) {
            return;
        }
        getView().setReceiverClickListener(this);
        getView().setAddEnabled(true);
        getView().setOnItemClickListener(this);
        getView().setSelectorVisible(true);
    }

    @Override
    public boolean acceptsRequestCode(int requestCode) {
        // Matches only request code 11.
        return requestCode == 11;
    }

    @Override
    public List getWriteQuns() {
        return targetModel.getWriteQuns();
    }

    @Override
    public void onViewAttached() {
        bindView();
        refreshTargetView();
    }

    @Override
    public boolean isMultiMode() {
        // Multi mode holds when the public homepage is a target or at least one qun target is set.
        return this.targetModel.isHomepagePublic() || !this.targetModel.getTargets().isEmpty();
    }

    @Override
    public void loadSettings(SharedPreferences preferences) {
        // Both models are restored before the receiver line is redrawn, so it shows the restored
        // names.
        showModel.restoreState(preferences);
        targetModel.restoreState(preferences);
        refreshTargetView();
    }

    @Override
    public void saveSettings(SharedPreferences.Editor editor) {
        showModel.saveState(editor);
        targetModel.saveState(editor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_receiver_selector:
                loadReceivers();
                break;
            case R.id.rl_receiver_name:
                // Tapping the receiver name opens the selector only when the view is not in multi
                // mode; the selector button opens it in either mode.
                if (!isSelectorChecked()) {
                    loadReceivers();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any item tap flips the view's multi mode, then redraws the receivers.
        getView().setMultiMode(!getView().isMultiMode());
        refreshTargetView();
    }

    @Override
    public void onReceiverChanged(int qunId, String targetName) {
        // Replaces all targets with exactly one qun id and one display name. The public-homepage
        // flag follows whether the edit helper reports an own qun.
        targetModel.setHomepagePublic(editHelper.isOwnQun());

        ArrayList<Integer> targets = new ArrayList<>();
        targets.add(qunId);
        targetModel.setTargets(targets);

        List<String> receiverShows = new ArrayList<>();
        receiverShows.add(targetName);
        showModel.setReceiverShows(receiverShows);
        refreshTargetView();
    }

    public boolean isSelectorChecked() {
        return getView() != null && getView().isMultiMode();
    }

    protected void refreshTargetView() {
        if (getView() == null) {
            return;
        }
        getView().setReceivers(showModel.getShowString(), showModel.getReceiverShows());
    }

    public void resetSelector() {
        UserSelector.commit();
    }

    public void onSelectionResult(OutputQunSelected selected) {
        // A null result leaves targets and names unchanged and only calls UserSelector.commit.
        if (selected == null) {
            resetSelector();
            return;
        }

        targetModel.setHomepagePublic(selected.isHomepageSelected());

        ArrayList<Integer> targets = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The homepage label goes first in the names when the homepage is selected.
        if (targetModel.isHomepagePublic()) {
            names.add(activity.getResources().getString(R.string.public_homepage_str));
        }

        ArrayList<QunSelectBean> list = selected.getQunList();
        if (list != null) {
            for (QunSelectBean b : list) {
                String name = b.getContentText();
                // Empty names are skipped but every id is still added, so names and targets can
                // differ in length. Homepage selected plus qun A (named) and qun B (no name) give
                // names [homepage label, A] and targets [A id, B id].
                if (T.isNotEmpty(name)) {
                    names.add(name);
                }
                targets.add((int) b.getBeanId());
            }
        }

        showModel.setReceiverShows(names);
        targetModel.setTargets(targets);
        refreshTargetView();
    }
}
