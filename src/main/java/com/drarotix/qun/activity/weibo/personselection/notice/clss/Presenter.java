/*
 * Drives the class-mode notice member picker. It owns a ClassModel for the group, changes
 * selection in response to view events, and after each change updates the IView list and confirm
 * button, the ICountView header and the IAllView select-all icon. The count and select-all views
 * are injected by the view's showMemberList, and the update methods depend on that having happened
 * first. finishWithResult writes the selected ids and the counts into a result Intent and finishes
 * the hosting Activity.
 */
package com.drarotix.qun.activity.weibo.personselection.notice.clss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarotix.qun.activity.weibo.personselection.ClassModel;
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

/**
 * 通知-成员选择-班级模式 Presenter
 */
public final class Presenter implements IPresenter {

    /**
     * Must be the hosting Activity, because finishWithResult casts it in order to set the result
     * and finish.
     */
    private final Context context;

    IView view;
    ICountView countView;
    IAllView allView;
    IModel model;

    /**
     * Only bindSelectionView assigns this; toggleSelection and applySelection use it, so that call
     * must come before them.
     */
    private ISelectModel selectModel;
    private final long qunId;

    public Presenter(Context context, IView view, long qunId) {
        this.context = context;
        this.view = view;
        this.qunId = qunId;
        model = new ClassModel(context, qunId);
    }

    private int getSelectionIndex(Selection selection) {
        return model.getSelectionIndex(selection);
    }

    /**
     * True when the selected count matches the total count, for example 3 of 3.
     */
    public boolean isAllSelected() {
        return model.getSelectedCount() == model.getTotalCount();
    }

    /** 空数据 → return */
    private void toggleMember(int position) {
        if (model.isEmpty()) return;
        model.toggleMember(position);
        view.refreshList();
        // The confirm button is enabled only while the selected count is above zero.
        view.setSubmitEnabled(model.getSelectedCount() > 0);
        countView.updateCount(model.getSelectedCount(), model.getTotalCount());
        allView.setAllChecked(isAllSelected());
    }

    /** 全部选中 → 5，否则 0 */
    private int getReceiverType() {
        // Example: with 6 of 6 selected this returns 5; with 5 of 6 it returns 0.
        return (model.getSelectedCount() == model.getTotalCount())
                ? 5
                : 0;
    }

    @Override
    public void search(String keyword) {
        // The model filters by keyword, and the refresh makes the adapter read the narrowed
        // entries.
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
        model.load(new IModel.LoadListener() {
            @Override
            public void onLoaded() {
                // With no members loaded the callback stops here, so the list and its headers are
                // not built.
                if (model.isEmpty()) return;
                // showMemberList must come first, since it registers the countView and allView
                // used on the next lines.
                view.showMemberList();
                countView.updateCount(model.getSelectedCount(), model.getTotalCount());
                view.setSubmitEnabled(model.getSelectedCount() > 0);
                allView.setAllChecked(model.isAllSelected());
            }
        });
    }

    @Override
    public void setSelectedList(ArrayList selectedList) {
        model.setSelectedList(selectedList);
    }

    @Override
    public void onMemberClick(int position) {
        // Ignores any index outside 0 to total count minus 1; for example, -1 or the total count
        // itself does nothing.
        if (position >= 0 && position < model.getTotalCount()) {
            toggleMember(position);
        }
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
        // Flips the select-model's select-all flag, applies its Selection to the member model, and
        // then refreshes the list, icon, count and confirm button.
        selectModel.setSelectAll(!selectModel.isSelectAll());
        model.applySelection(selectModel.getSelection());
        view.refreshList();
        allView.setAllChecked(isAllSelected());
        countView.updateCount(model.getSelectedCount(), model.getTotalCount());
        view.setSubmitEnabled(model.getSelectedCount() > 0);
    }

    /** 空数据 → return */
    @Override
    public void toggleAll() {
        if (model.isEmpty()) return;
        // When every member is already selected this clears all of them; otherwise it selects all.
        // For example, 0 of 4 becomes 4 of 4.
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
        // The view checks this to hide the select-all row when no members loaded.
        return model.getTotalCount() <= 0;
    }

    @Override
    public void bindSelectionView(ISelectionView selectionView) {
        // The passed view is not kept; the call only creates the StuSelectModel used by the later
        // selection methods.
        selectModel = new StuSelectModel(context);
    }

    @Override
    public void applySelection() {
        // Finds the index of the current Selection in the member model and writes it back into the
        // select-model.
        selectModel.setSelectionIndex(getSelectionIndex(selectModel.getSelection()));
    }

    /** 空数据 → countVisible=false；否则 true */
    @Override
    public void refreshCount() {
        countView.updateCount(model.getSelectedCount(), model.getTotalCount());
        // The count header is hidden when the model has no members.
        countView.setCountVisible(!model.isEmpty());
    }

    @Override
    public void finishWithResult() {
        long[] checkedList = model.getSelectedIds();
        ArrayList<QunWithSelectedMember> groupedMembers = new ArrayList<>();
        // When no ids are selected, the result list is left empty instead of holding a group with
        // no members.
        if (checkedList.length > 0) {
            groupedMembers.add(new QunWithSelectedMember(qunId, "", checkedList));
        }
        Intent data = new Intent();
        // Counts are sent as decimal strings, for example "20" and "7".
        data.putExtra("count_all", String.valueOf(model.getTotalCount()));
        data.putExtra("count_selected", String.valueOf(checkedList.length));
        data.putParcelableArrayListExtra("selected", groupedMembers);
        // 5 when every member is selected, else 0, stored as an int extra.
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
    public Object getPerson(int position) {
        // Returns the raw entry at the position in the model's full getAll list, without casting
        // it.
        return model.getAll().get(position);
    }

    @Override
    public void reset() {
        // Clears the model's search state; the list is then refreshed to show the restored
        // entries.
        model.reset();
        view.refreshList();
    }
}
