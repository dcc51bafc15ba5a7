/*
 * Drives the member-selection screen over a CommonModel built for one qun id. The activity
 * forwards user input here, the model changes its selection or filter, and the results go back
 * through IView (list refresh, confirm enabled), ICountView (selected/total) and IAllView
 * (all-checkbox). The count and all views are injected later through setCountView and setAllView,
 * which the activity calls inside showMemberList. loadData's callback calls showMemberList first,
 * so both exist before they are used. finishWithResult packs the selected ids into a result Intent
 * and closes the activity passed as context, and the select-model methods need bindSelectionView
 * to run first because that is where selectModel is created.
 */
package com.drarotix.qun.activity.weibo.personselection.notice.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarotix.qun.activity.weibo.personselection.CommonModel;
import com.drarotix.qun.activity.weibo.personselection.Person;
import com.drarotix.qun.activity.weibo.personselection.Selection;
import com.drarotix.qun.activity.weibo.personselection.StuSelectModel;
import com.drarotix.qun.activity.weibo.personselection.imodel.IModel;
import com.drarotix.qun.activity.weibo.personselection.imodel.IPresenter;
import com.drarotix.qun.activity.weibo.personselection.imodel.ISelectModel;
import com.drarotix.qun.activity.weibo.personselection.iview.IAllView;
import com.drarotix.qun.activity.weibo.personselection.iview.ICountView;
import com.drarotix.qun.activity.weibo.personselection.iview.ISelectionView;
import com.drarotix.qun.activity.weibo.personselection.iview.IView;
import com.drarotix.qun.datadefine.QunWithSelectedMember;

import java.util.ArrayList;

public final class Presenter implements IPresenter {

    /**
     * The activity itself, cast back to Activity in finishWithResult to set the result and finish.
     */
    private final Context context;
    private final long qunId;

    private ISelectModel selectModel;
    /**
     * Created in the constructor from context and qunId; every query and selection change goes
     * through it.
     */
    IModel model;

    IView view;
    ICountView countView;
    IAllView allView;

    public Presenter(Context context, IView view, long qunId) {
        this.context = context;
        this.view = view;
        this.qunId = qunId;
        this.model = new CommonModel(context, qunId);
    }

    private int findSelectionIndex(Selection selection) {
        return model.getSelectionIndex(selection);
    }

    /**
     * Returns early on an empty model, which also avoids countView and allView, since those are
     * injected only when the list is not empty. Otherwise it toggles one member, then updates the
     * list, the confirm button (enabled when at least one is selected), the count and the
     * all-checkbox.
     */
    private void toggleMember(int index) {
        if (model.isEmpty()) {
            return;
        }
        model.toggleMember(index);
        view.refreshList();
        view.setSubmitEnabled(model.getSelectedCount() > 0);
        countView.updateCount(model.getSelectedCount(), model.getTotalCount());
        allView.setAllChecked(isAllChecked());
    }

    // 1 when every member is selected, otherwise 0
    private int getReceiverType() {
        // Example: 5 of 5 selected gives 1 and 3 of 5 gives 0; with 0 of 0 the counts are also
        // equal, so it gives 1.
        if (model.getSelectedCount() == model.getTotalCount()) {
            return 1;
        } else {
            return 0;
        }
    }


    @Override
    public void search(String keyword) {
        // Filtering changes only what the model exposes; the selection, the count and the confirm
        // state are left as they are.
        model.filter(keyword);
        view.refreshList();
    }

    @Override
    public String getTitle(int position) {
        return model.getTitle(position);
    }

    @Override
    public String getSubtitle(int position) {
        return model.getSubtitle(position);
    }

    @Override
    public String getAvatarUrl(int position) {
        return model.getAvatarUrl(position);
    }


    @Override
    public void loadData() {
        // onLoaded does nothing when the model is empty, so in that case the list, the count
        // header and the all-row are never built.
        model.load(new IModel.LoadListener() {
            @Override
            public void onLoaded() {
                if (model.isEmpty()) {
                    return;
                }
                // Must come first: showMemberList creates the AllView and the count header, which
                // call setAllView and setCountView, so the lines below can use them.
                view.showMemberList();
                countView.updateCount(model.getSelectedCount(), model.getTotalCount());
                view.setSubmitEnabled(model.getSelectedCount() > 0);
                allView.setAllChecked(model.isAllSelected());
            }
        });
    }

    @Override
    public void setSelectedList(ArrayList list) {
        model.setSelectedList(list);
    }

    @Override
    public void onMemberClick(int position) {
        // Drops positions outside the member range; a position equal to the total count is one
        // past the last member.
        if (position < 0 || position >= model.getTotalCount()) {
            return;
        }
        toggleMember(position);
    }

    @Override
    public String getName(int position) {
        return model.getName(position);
    }

    @Override
    public int getSize() {
        return model.size();
    }

    @Override
    public void toggleSelection() {
        // Flips the select-all flag of selectModel, which exists only after bindSelectionView, and
        // applies the resulting selection to the model before updating every view.
        selectModel.setSelectAll(!selectModel.isSelectAll());
        model.applySelection(selectModel.getSelection());
        view.refreshList();
        allView.setAllChecked(isAllChecked());
        countView.updateCount(model.getSelectedCount(), model.getTotalCount());
        view.setSubmitEnabled(model.getSelectedCount() > 0);
    }

    @Override
    public void toggleAll() {
        if (model.isEmpty()) {
            return;
        }
        // Acts as a toggle. When every member is selected it clears them all and disables confirm;
        // otherwise it selects all, even if some were already selected, and enables confirm.
        if (model.getSelectedCount() == model.getTotalCount()) {
            model.deselectAll();
            view.setSubmitEnabled(false);
            allView.setAllChecked(false);
        } else {
            model.selectAll();
            view.setSubmitEnabled(true);
            allView.setAllChecked(true);
        }
        view.refreshList();
        countView.updateCount(model.getSelectedCount(), model.getTotalCount());
    }

    @Override
    public boolean isEmpty() {
        // Uses the total count; the activity checks this to decide whether to build the list at
        // all.
        return model.getTotalCount() <= 0;
    }

    @Override
    public void bindSelectionView(ISelectionView selectionView) {
        selectModel = new StuSelectModel(context);
    }

    @Override
    public void applySelection() {
        // Looks up where the select model's current selection sits in the model and stores that
        // index back into the select model.
        int index = findSelectionIndex(selectModel.getSelection());
        selectModel.setSelectionIndex(index);
    }

    @Override
    public void refreshCount() {
        countView.updateCount(model.getSelectedCount(), model.getTotalCount());
        // The count is hidden when the model reports empty.
        countView.setCountVisible(!model.isEmpty());
    }

    @Override
    public void finishWithResult() {
        // Builds the result. Nothing selected gives an empty list; otherwise the list holds a
        // single QunWithSelectedMember with this qunId, an empty string and the ids. Counts go out
        // as strings: a total of 8 with 3 selected gives "8" and "3".
        long[] selectedIds = model.getSelectedIds();

        ArrayList<QunWithSelectedMember> result = new ArrayList<>();
        if (selectedIds.length > 0) {
            result.add(new QunWithSelectedMember(qunId, "", selectedIds));
        }

        Intent data = new Intent();
        data.putExtra("count_all", String.valueOf(model.getTotalCount()));
        data.putExtra("count_selected", String.valueOf(selectedIds.length));
        data.putParcelableArrayListExtra("selected", result);
        data.putExtra("receiver_type", getReceiverType());
        ((Activity) context).setResult(Activity.RESULT_OK, data);
        ((Activity) context).finish();
    }

    @Override
    public void setCountView(ICountView countView) {
        this.countView = countView;
    }

    @Override
    public void setAllView(IAllView allView) {
        this.allView = allView;
    }

    @Override
    public Person getPerson(int position) {
        // Indexes the model's full list and casts the entry to Person, so position must be within
        // that list.
        return (Person) model.getAll().get(position);
    }

    @Override
    public void reset() {
        model.reset();
        view.refreshList();
    }

    public boolean isAllChecked() {
        return model.getSelectedCount() == model.getTotalCount();
    }
}
