/*
 * Loads pages of groups for one group id and type, keeps their checked state in a shared list and
 * sends the chosen states back. The constructor starts the first query at once. Each successful
 * reply is parsed into ServiceQunInfo entries, the view is refreshed and the page counter
 * advances. Toggles go through the multi-check helper and update the select-all and confirm
 * controls. saveStatus posts every item's state and, on success, finishes the activity. The
 * context must be an Activity, since both tasks and the save callback cast it.
 */
package com.drarotix.qun.activity.messageservice;

import android.app.Activity;
import android.content.Context;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.google.gson.Gson;
import com.drarotix.qun.activity.messageservice.setting.IQunView;
import com.drarotix.qun.activity.messageservice.task.QunStatusTask;
import com.drarotix.qun.activity.messageservice.task.SetQunStatusTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServiceQunPresenter {
    /**
     * checkedHelper and listMgr are both built on the same list during construction.
     */
    AbsCheckedHelper checkedHelper;
    int type;
    long groupId;
    Context context;
    IQunView view;
    CheckedListMgr listMgr;
    /**
     * The next page to request starts at 1 and is raised only after a successful reply; every
     * request asks for 30 items.
     */
    long page = 1;
    final int pageSize = 30;

    public ServiceQunPresenter(List list, IQunView iQunView, Context context, long groupId, int type) {
        this.groupId = groupId;
        this.type = type;
        this.context = context;
        listMgr = new CheckedListMgr(list);
        checkedHelper = new MultiCheckHelper(listMgr.getItems());
        view = iQunView;
        // The query starts during construction, so queryListener (a field initializer, which runs
        // before this body) and view must already be set.
        new QunStatusTask("", false, (Activity) context, queryListener, groupId, type, page, pageSize).execute();
    }

    static void handleResponse(ServiceQunPresenter presenter, JSONObject jObj) {
        presenter.parseQunList(jObj);
    }

    private void parseQunList(JSONObject jObj) {
        JSONArray arrays = SJ.getJSONArray(jObj, "qun_list");
        // An absent or empty qun_list leaves the current items unchanged.
        if (arrays != null && arrays.length() >= 1) {
            List arrayList = new ArrayList();
            for (int i = 0; i < arrays.length(); i++) {
                // Each qun_list entry wraps the group under "qun" and its state under "enable";
                // e.g. {"qun":{...},"enable":1} gives a checked entry, and any other enable value
                // gives an unchecked one.
                JSONObject jsonObject = SJ.getJSONObject(arrays.optJSONObject(i), "qun");
                arrayList.add(new ServiceQunInfo(jsonObject, SJ.getInt(arrays.optJSONObject(i), "enable") == 1));
            }
            listMgr.addItems(arrayList);
            listMgr.setItems(arrayList);
        }
    }

    OnWorkflowListener queryListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject jObj) {
            if (jObj == null) return;
            handleResponse(ServiceQunPresenter.this, jObj);
            view.refreshList();
            // Select-all shows as checked when every item is checked, including when there are
            // none (0 == 0).
            view.setSelectAllChecked(listMgr.getCheckedItems().size() == listMgr.getItems().size());
            // Load-more stays enabled only while at least one item is loaded; the failure callback
            // applies the same rule and leaves page as it is.
            view.setLoadMoreEnabled(listMgr.getItems().size() > 0);
            page += 1;
        }


        @Override
        public void onFailedInUiThread(JSONObject jobj, int status, String errMsg) {
            view.setLoadMoreEnabled(listMgr.getItems().size() > 0);
        }



    };


    public void saveStatus() {
        List items = listMgr.getItems();
        List checkedList = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            ServiceQunInfo info = (ServiceQunInfo) items.get(i);
            // E.g. a checked item with id "12" becomes {"qid":"12","status":"1"} in the posted
            // JSON array; unchecked items are sent as well, with "0".
            SimpleArrayMap hashMap = new ArrayMap();
            hashMap.put("qid", info.getId());
            hashMap.put("status", info.isChecked() ? "1" : "0");
            checkedList.add(hashMap);
        }
        String qunStatus = new Gson().toJson(checkedList);
        new SetQunStatusTask("", false, (Activity) context, saveListener, groupId, type, qunStatus).execute();

    }

    /**
     * On a successful save the hosting activity is finished, which closes the screen.
     */
    OnWorkflowListener saveListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject jObj) {
            ((Activity) context).finish();

        }
    };

    public CheckedListMgr getListMgr() {
        return listMgr;
    }

    public boolean isAllChecked() {
        return checkedHelper.isAllChecked();
    }

    public void toggleAll() {
        // Inverts by the state of the whole list: with 2 of 3 checked, isAllChecked is false, so
        // all 3 become checked; only a fully checked list is cleared.
        checkedHelper.setAllChecked(!checkedHelper.isAllChecked());
        view.setSelectAllChecked(checkedHelper.isAllChecked());
        // Any toggle enables confirm, even one that ends where it started.
        view.setConfirmEnabled(true);
    }

    public void toggleItem(int pos) {
        // Flips the item at pos; an out-of-range pos yields a null item, which the helper leaves
        // alone as long as the list holds no nulls.
        checkedHelper.setItemChecked(listMgr.getItem(pos), !checkedHelper.isItemChecked(pos));
        view.setSelectAllChecked(checkedHelper.isAllChecked());
        view.setConfirmEnabled(true);
    }
}
