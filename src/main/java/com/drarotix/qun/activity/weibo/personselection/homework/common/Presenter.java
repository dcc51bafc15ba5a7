/*
 * Drives the homework member picker. It owns a CommonModel for the group and, after each change to
 * the model, pushes the new state to the IView list and confirm button, the ICountView header and
 * the IAllView select-all icon. The count and select-all views are supplied later through
 * setCountView and setAllView from the view's showMemberList, and the methods that update them
 * depend on that having happened. finishWithResult puts the selected ids into a result Intent and
 * closes the hosting Activity.
 */
package com.drarotix.qun.activity.weibo.personselection.homework.common;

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

/**
 * 作业成员选择 Presenter
 */
public final class Presenter implements IPresenter {

    /**
     * Must be the hosting Activity, because finishWithResult casts it to Activity in order to set
     * the result and finish.
     */
    private final Context context;
    IView view;
    ICountView countView;
    IAllView allView;
    IModel model;
    /**
     * Assigned only in bindSelectionView; toggleSelection and applySelection both dereference it,
     * so that call has to come first.
     */
    private ISelectModel selectModel;
    private final long qunId;

    public Presenter(Context context, IView view, long qunId) {
        this.context = context;
        this.view = view;
        this.qunId = qunId;
        this.model = new CommonModel(context, qunId);
    }

    private int getSelectionIndex(Selection selection) {
        return model.getSelectionIndex(selection);
    }

    /**
     * True when the selected count equals the total count, for example 4 of 4.
     */
    public boolean isAllSelected() {
        return model.getSelectedCount() == model.getTotalCount();
    }

    /** 空数据 → return */
    private void toggleMember(int position) {
        if (model.isEmpty()) return;
        model.toggleMember(position);
        view.refreshList();
        // The confirm button stays enabled only while at least one member is selected.
        view.setSubmitEnabled(model.getSelectedCount() > 0);
        countView.updateCount(model.getSelectedCount(), model.getTotalCount());
        allView.setAllChecked(isAllSelected());
    }

    /** 全部选中 → 1，否则 0 */
    private int getReceiverType() {
        // Example: 5 of 5 selected gives 1, while 4 of 5 gives 0.
        return (model.getSelectedCount() == model.getTotalCount())
                ? 1
                : 0;
    }

    @Override
    public void search(String keyword) {
        // Called on every search-text change; the model narrows its entries and the refreshed
        // adapter then reads them again.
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
                // When there are no members, nothing else is touched, so the list, count header
                // and select-all icon are not built.
                if (model.isEmpty()) return;
                // showMemberList must run first, since it registers the count and select-all views
                // that the following lines update.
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
        // Positions below 0, or at or above the total count, are ignored; for example, -1 does
        // nothing.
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
        // Flips the select-all flag on the select-model, applies its Selection to the member
        // model, and then refreshes every view.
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
        // If every member is already selected, all are cleared; otherwise all are selected. For
        // example, 2 of 5 selected becomes 5 of 5.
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
        // The view relies on this to hide the select-all row when loading produced no members.
        return model.getTotalCount() <= 0;
    }

    @Override
    public void bindSelectionView(ISelectionView selectionView) {
        // The argument is not stored; only a new StuSelectModel is created for later selection
        // calls.
        selectModel = new StuSelectModel(context);
    }

    @Override
    public void applySelection() {
        // Looks up the index of the current Selection in the member model and stores it back into
        // the select-model.
        selectModel.setSelectionIndex(getSelectionIndex(selectModel.getSelection()));
    }

    /** 空数据 → countVisible=false；否则 true */
    @Override
    public void refreshCount() {
        countView.updateCount(model.getSelectedCount(), model.getTotalCount());
        // The count header is hidden when the model reports no members.
        countView.setCountVisible(!model.isEmpty());
    }

    @Override
    public void finishWithResult() {
        long[] checkedList = model.getSelectedIds();
        ArrayList<QunWithSelectedMember> groupedMembers = new ArrayList<>();
        // With nothing selected, the result list stays empty instead of holding a group with no
        // ids.
        if (checkedList.length > 0) {
            groupedMembers.add(new QunWithSelectedMember(qunId, "", checkedList));
        }
        Intent data = new Intent();
        // Both counts are sent as decimal strings, for example "12" and "3", rather than as ints.
        data.putExtra("count_all", String.valueOf(model.getTotalCount()));
        data.putExtra("count_selected", String.valueOf(checkedList.length));
        data.putParcelableArrayListExtra("selected", groupedMembers);
        // 1 when every member is selected, else 0, stored as an int extra.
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
        // Indexes the model's full getAll list at the given position and casts the entry to
        // Person.
        return (Person) model.getAll().get(position);
    }

    @Override
    public void reset() {
        // Clears the model's search state; the list is refreshed so the adapter shows the restored
        // entries.
        model.reset();
        view.refreshList();
    }
}
