/*
 * Mediates between the member-selection screen, a ClassModel for the group, a StuSelectModel for
 * the shortcut, and the selection and count header views. Each user action changes the model
 * first, then pushes the new state into the list, the count header, the shortcut check and the
 * submit button. The views and selectModel are null until bindSelectionView and setCountView are
 * called. The activity only calls those from the load callback, so they must run before any method
 * that uses them. finishWithResult packs the selected ids into the Activity result.
 */
package com.drarotix.qun.activity.weibo.personselection.homework.clss;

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

public final class Presenter implements IPresenter {
    IModel model;
    IView view;
    private ISelectModel selectModel;
    private final Context context;
    private final long qunId;
    ISelectionView selectionView;
    ICountView countView;

    public Presenter(Context context,IView view,long qunId) {
        this.context = context;
        this.view = view;
        this.qunId = qunId;
        // The model is bound to one group id for the presenter's whole lifetime.
        model = new ClassModel(context,qunId);
    }

    @Override
    public void search(String query) {
        model.filter(query);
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
        return  model.getAvatarUrl(position);
    }

    @Override
    public void loadData() {
        // showMemberList must run before the following lines, because it binds the count and
        // selection views those lines write to. An empty result returns early and leaves both
        // views unbound.
        model.load(new IModel.LoadListener() {
            @Override
            public void onLoaded() {
                if(model.isEmpty()){
                    return;
                }
                view.showMemberList();
                countView.updateCount(model.getSelectedCount(),model.getTotalCount());
                selectionView.setListVisible(!model.isEmpty());
                selectionView.setSelectAllChecked(model.isSelected(selectModel.getSelection()));
                view.setSubmitEnabled(model.getSelectedCount() > 0);
            }
        });
    }

    @Override
    public void setSelectedList(ArrayList selectedList) {
        model.setSelectedList(selectedList);
    }

    @Override
    public void onMemberClick(int position) {
        // Only positions in [0, total count) are accepted, so a header tap mapped to a negative
        // position does nothing.
        int size = model.getTotalCount();
        if(position >= 0 && position < size){
            selectItem(position);
        }
    }

    private void selectItem(int position){
        if(model.isEmpty()) {
            return;
        }
        // 1、选中
        // 2、刷新
        // 3、个数的变化
        // 4、改变按钮的背景
        model.toggleMember(position);

        // After a single member toggles, the shortcut's checked flag is recomputed from the model
        // rather than flipped. This keeps it in step when the toggle completes or breaks the
        // shortcut set.
        selectModel.setSelectAll(model.isSelected(selectModel.getSelection()));
        view.refreshList();
        view.setSubmitEnabled(model.getSelectedCount() > 0);
        countView.updateCount(model.getSelectedCount(),model.getTotalCount());
        selectionView.setSelectAllChecked(model.isSelected(selectModel.getSelection()));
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
        // Flips the shortcut flag, then has the model apply the Selection with that new flag. The
        // list, the count and the submit button are then refreshed from the model's result.
        selectModel.setSelectAll(!selectModel.isSelectAll());
        selectionView.setSelectAllChecked(selectModel.isSelectAll());
        model.applySelection(selectModel.getSelection());
        view.refreshList();
        countView.updateCount(model.getSelectedCount(),model.getTotalCount());
        view.setSubmitEnabled(model.getSelectedCount() > 0);
    }

    @Override
    public void toggleAll() {
        if(model.isEmpty()){
            return;
        }
        // Works as a toggle by count. For example, with 30 of 30 selected it deselects everyone
        // and disables submit, while 29 of 30 selects everyone and enables it.
        if (model.getSelectedCount() == model.getTotalCount()) {
            model.deselectAll();
            view.setSubmitEnabled(false);
        } else {
            model.selectAll();
            view.setSubmitEnabled(true);
        }
        view.refreshList();
        countView.updateCount(model.getSelectedCount(),model.getTotalCount());
        selectionView.setSelectAllChecked(selectModel.isSelectAll());
    }

    @Override
    public boolean isEmpty() {
        // This checks the model's total count, while getSize returns model.size(), which the
        // adapter uses as its row count.
        return model.getTotalCount() <= 0;
    }

    @Override
    public void bindSelectionView(ISelectionView selectionView) {
        this.selectionView = selectionView;
        // A new StuSelectModel is created each time this is called, so any earlier shortcut state
        // is dropped.
        selectModel = new StuSelectModel(context);
    }

    @Override
    public void setCountView(ICountView countView) {
        this.countView = countView;
    }

    @Override
    public void setAllView(IAllView view) {
    }
    private int resolveSelectionState(Selection selection) {
        return model.getSelectionIndex(selection);
    }

    private int getReceiverType(){
        // 5 when every member is selected and 0 otherwise. For example, 30 of 30 gives 5, while 29
        // of 30 gives 0.
        return (model.getSelectedCount() == model.getTotalCount()) ? 5 : 0;
    }

    @Override
    public void applySelection() {
        // The model's index for the shortcut is stored as its count. The checked flag is then set
        // from the model, and both are shown, along with the shortcut's name.
        selectModel.setSelectionIndex(resolveSelectionState(selectModel.getSelection()));
        selectModel.setSelectAll(model.isSelected(selectModel.getSelection()));
        selectionView.setCountState(selectModel.isSelectAll(),selectModel.getCount());
        selectionView.setTitle(selectModel.getName());
    }

    @Override
    public void refreshCount() {
        countView.updateCount(model.getSelectedCount(),model.getTotalCount());
        countView.setCountVisible(!model.isEmpty());
    }

    @Override
    public Object getPerson(int position) {
        // Indexes into the model's getAll list, so the position must be valid for that list.
        return model.getAll().get(position);
    }

    @Override
    public void finishWithResult() {
        long[] ids = model.getSelectedIds();
        ArrayList<QunWithSelectedMember> selected = new ArrayList<>();
        // The result list stays empty when nothing is selected. Otherwise it holds a single entry
        // with the group id, an empty string and all selected ids.
        if (ids.length > 0) {
            selected.add(new QunWithSelectedMember(qunId, "", ids));
        }
        Intent data = new Intent();
        data.putExtra("count_all", String.valueOf(model.getTotalCount()));
        data.putExtra("count_selected", String.valueOf(ids.length));
        data.putParcelableArrayListExtra("selected", selected);
        // The context given to the constructor must be an Activity, because the next lines cast it
        // to set the result and finish.
        data.putExtra("receiver_type",getReceiverType());
        ((Activity) context).setResult(Activity.RESULT_OK, data);
        ((Activity) context).finish();
    }

    @Override
    public void reset() {
        model.reset();
        view.refreshList();
    }
}
