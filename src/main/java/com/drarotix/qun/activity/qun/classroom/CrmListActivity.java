/*
 * Shows one group's class performance records in a pull-down list and lets users open, add or
 * delete them. The list first fills from a per-user JSON cache, then from the server 20 rows per
 * page. A type 1 request fetches page 1 and caches its response; a type 2 request fetches the page
 * after the last one loaded. Both kinds share the loading2 flag and the page field, which
 * GetRecordListWorkflow updates on success. Opening a detail or the add flow uses request code 2,
 * so a RESULT_OK return and a successful delete both reload from page 1.
 */
package com.drarotix.qun.activity.qun.classroom;

import com.drarotix.qun.activity.qun.evaluation.classroom.EvaluationCrmDetailActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.qun.classroom.adapter.CrmListAdapter;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.QunMemberWriteHelper;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class CrmListActivity extends BaseAsyncSrvActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullDownView.OnPullDownListener, View.OnClickListener {

    /**
     * Passed to the adapter together with dataList. The click handlers index dataList, not this
     * list.
     */
    private final List records = new ArrayList();
    private CrmListAdapter crmAdapter;
    /**
     * Set to true when a list request starts and cleared when it succeeds or fails. While it is
     * true, a long press does not offer the delete dialog.
     */
    private boolean loading2;
    private String qunId;
    private Bundle arguments;
    private QunPermission permission;
    private boolean disableDetail;
    private TextView rightView;
    private MyAlertDialog deleteDialog;
    /**
     * Id of the record last long-pressed. The dialog is built once and reused, so its listener
     * reads this field at click time instead of capturing a value.
     */
    private long selectedId;
    private View emptyView;
    /**
     * Last page loaded successfully. For example, after a refresh it is 1, so onMore asks for "2"
     * and sets it to 2 on success.
     */
    private int page;
    /**
     * Set only when the caller passes an evaluation item. It is sent with every list request, and
     * while it is set the permission check always passes.
     */
    private String itemId;

    /**
     * A null permission, as when the intent has no bundle, yields false unless itemId is set.
     */
    private boolean checkPermission() {
        if (Macro.isNotEmptyString(itemId)) {
            return true;
        }
        return permission != null && (permission.isTeacher || permission.canPost || permission.canComment || permission.isAdmin);
    }

    /**
     * If the "bundle" extra is absent, every field read here keeps its default of null or false.
     */
    private void readArguments() {
        arguments = getIntent().getBundleExtra("bundle");
        if (arguments != null) {
            qunId = arguments.getString("qid");
            permission = arguments.getParcelable("permission");
            disableDetail = arguments.getBoolean("disable_detail", false);
            final EvaluationItem item = arguments.getParcelable("item");
            if (item != null) {
                itemId = item.getId();
            }
        }
    }

    /**
     * INVISIBLE rather than GONE, so the view still takes up its space in the layout.
     */
    private void hideIfDisabled(TextView view) {
        if (disableDetail) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must run after setContentView and before any loading, because loadFromCache and the
     * workflows use crmAdapter and pullDownView.
     */
    private void initViews() {
        rightView = findViewById(R.id.tv_right);
        rightView.setOnClickListener(this);

        pullDownView = findViewById(R.id.system_listview);
        pullDownView.setOnPullDownListener(this);

        ListView listView = pullDownView.getListView();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        emptyView = findViewById(R.id.tv_content_none);
        crmAdapter = new CrmListAdapter(this, records, dataList);
        listView.setAdapter(crmAdapter);
        pullDownView.enableAutoFetchMore(true, 1);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        hideIfDisabled(rightView);
    }

    /**
     * An empty detail_id starts a new record. Request code 2 makes a successful return refresh the
     * list.
     */
    private void openDetailPage() {
        // The same bundle carries the detail_id that onItemClick stores, so it is cleared before
        // starting a new record.
        arguments.putString("detail_id", "");
        // A target activity supplied by the caller is kept; the class-record detail
        // EvaluationCrmDetailActivity (as WriteDialogMgr opens it) is only the default.
        if (null == arguments.getSerializable("targetActivity")) {
            arguments.putSerializable("targetActivity", EvaluationCrmDetailActivity.class);
        }
        arguments.putBoolean("hasNext", true);
        QunUtils.startClassSubjectSelect(this, arguments, 2);
    }

    private void loadFromCache() {
        // The cache path is keyed by the login uid and the group id, so each user and group has
        // its own file.
        final String json = CacheData.readCache(AppUtils.getLoginUid(), CacheData.buildPath(qunId, "crm_record_list.json"));
        if (json != null && !"".equals(json)) {
            final List list = CrmListActivity.parseJsonList(json, "class_perform_list");
            if (T.isNonEmptyList(list)) {
                dataList.addAll(list);
                crmAdapter.resetFilter();
                crmAdapter.notifyDataSetChanged();
            }
            // Called whenever the cached string is non-empty, even if it parsed to no rows.
            pullDownView.notifyDidRefresh();
        }
    }

    @Override
    public void onMore() {
        loading2 = true;
        if (!checkCanLoad(this, 1, 2)) {
            return;
        }
        // Page size is fixed at 20, and the page after the last one loaded is requested.
        new GetRecordListWorkflow(2, String.valueOf(page + 1), String.valueOf(20), qunId, this, itemId).execute();
    }

    @Override
    public BaseAdapter getAdapter() {
        return crmAdapter;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request code 2 with RESULT_OK reloads. Cancelled returns leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_right: {
                openDetailPage();
            }
            break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_classroom_list_page);

        readArguments();
        initViews();

        // Without permission no request is made, and the empty view replaces both the list and the
        // add button.
        if (checkPermission()) {
            loadFromCache();
            onRefresh();
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            pullDownView.setVisibility(View.INVISIBLE);
            rightView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (!disableDetail) {
            // The position is checked against the list size, so a position past the loaded rows
            // does nothing.
            if (T.isNonEmptyList(dataList) && position < dataList.size()) {
                final JSONObject item = (JSONObject) dataList.get(position);
                final String detailId = item.optString("id");
                final String subjectName = item.optString("subject_name");
                final JSONObject user = item.optJSONObject("user");
                final long memberUid = SJ.getLong(user, "id");
                final long currentUid = AppUtils.getCurrentUid();
                // qunId must be a numeric string here, or Long.parseLong throws.
                final QunMemberWriteHelper helper = new QunMemberWriteHelper(currentUid, Long.parseLong(qunId), memberUid);
                // Editing is allowed if the current user owns or administers the group, or wrote
                // the record.
                final boolean enableModify = helper.isOwner() || helper.isAdmin() || helper.isSelf();

                arguments.putString("detail_id", detailId);
                arguments.putString("subject_name", subjectName);
                arguments.putBoolean("enableModify", enableModify);
                // is_zp is read as an int that defaults to 0, and any positive value counts as
                // true.
                final int done = SJ.getIntByKeys(item, 0, "is_zp");
                arguments.putBoolean("is_zp", done > 0);
                QunUtils.openCrmDetail(this, arguments, 2);
            }
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // 预览模式
        if (disableDetail) {
            return true;
        }
        if (pullDownView.getHeaderViewState() == 0) {
            if (T.isNonEmptyList(dataList) && position < dataList.size()) {
                // As in the item click, the position is checked against the list size.
                final JSONObject item = (JSONObject) dataList.get(position);
                selectedId = SJ.getLong(item, "id");
                final JSONObject user = item.optJSONObject("user");
                final long memberUid = SJ.getLong(user, "id");
                final long currentUid = AppUtils.getCurrentUid();
                final QunMemberWriteHelper helper = new QunMemberWriteHelper(currentUid, Long.parseLong(qunId), memberUid);
                final boolean canModify = helper.isOwner() || helper.isAdmin() || helper.isSelf();
                // The dialog is shown only to users who may modify the record, only for a positive
                // id, and never while a list request is running.
                if (canModify && selectedId > 0 && !loading2) {
                    if (deleteDialog == null) {
                        // Item 0 of R.array.delete_item deletes and item 1 only dismisses.
                        deleteDialog = new MyAlertDialog.Builder(this).setTitle(getResources().getString(R.string.options_name)).setItems(R.array.delete_item, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                switch (which) {
                                    case 0: {
                                        new DeleteDetailWorkflow(CrmListActivity.this, qunId, "" + selectedId).execute();
                                    }
                                    dialog.dismiss();
                                    break;
                                    case 1:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }).create();
                    }
                    deleteDialog.show();
                } else {
                    // Clears loading2 whenever the dialog is refused, including when a request is
                    // still running.
                    loading2 = false;
                }
            }
        }
        // Always returns true, so a long press is consumed even when nothing is shown.
        return true;
    }

    @Override
    public void onRefresh() {
        if (checkPermission()) {
            loading2 = true;
            if (!checkCanLoad(this, 1, 1)) {
                return;
            }
            // A refresh always asks for page 1 with size 20, as type 1, so its response is also
            // written to the cache.
            new GetRecordListWorkflow(1, String.valueOf(1), String.valueOf(20), qunId, this, itemId).execute();
        }
    }

    /**
     * Static, so it holds no reference to the activity. It reaches the activity through
     * getLiveActivity and skips its UI updates when that returns null.
     */
    private static class GetRecordListWorkflow extends BaseAsyncSrvActivity.GetListExWorkflow {

        private final String page;
        private final String pageSize;
        private final String qunId;
        private final String itemId;

        GetRecordListWorkflow(final int type, final String page, final String pageSize, final String qunId, final BaseAsyncSrvActivity context, final String itemId) {
            super(context, type);
            this.page = page;
            this.pageSize = pageSize;
            this.qunId = qunId;
            this.itemId = itemId;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.getClassPerformListDirect(mCallback, page, pageSize, qunId, itemId));
        }

        @Override
        protected List parseList(final JSONObject json) {
            final JSONArray array = json.optJSONArray("class_perform_list");
            return CqObjectUtils.toJsonObjectList(array);
        }

        @Override
        protected void onFailedInUiThread(final JSONObject json, final int code, final String msg) {
            super.onFailedInUiThread(json, code, msg);
            final CrmListActivity activity = (CrmListActivity) getLiveActivity();
            if (null == activity) {
                return;
            }
            activity.loading2 = false;
        }

        @Override
        protected void onSuccessInBackground(final JSONObject json) {
            super.onSuccessInBackground(json);
            if (listType == 1) {
                CacheData.saveIfValid(AppUtils.getLoginUid(), CacheData.buildPath(qunId, "crm_record_list.json"), json.toString());
            }
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);
            final CrmListActivity activity = (CrmListActivity) getLiveActivity();
            if (null == activity) {
                return;
            }
            // The page string sent with the request is parsed back, so page advances only after a
            // success.
            activity.page = Integer.parseInt(page);
            activity.loading2 = false;
            activity.crmAdapter.resetFilter();
            activity.crmAdapter.notifyDataSetChanged();
            // The empty view is updated only after page 1 loads. Later pages leave it as it is.
            if (activity.page == 1 && activity.emptyView != null) {
                activity.emptyView.setVisibility(activity.crmAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * An inner class rather than a static one, so a successful delete can call the outer onRefresh
     * and reload from page 1.
     */
    private final class DeleteDetailWorkflow extends ApiWorkflow {
        private final String qunId;
        private final String recordId;

        public DeleteDetailWorkflow(final Activity context, final String qunId, final String recordId) {
            // No message text is given and the second argument is false.
            super("", false, context);
            this.qunId = qunId;
            this.recordId = recordId;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.removeClassPerform(mCallback, qunId, recordId, null));
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);
            CrmListActivity.this.onRefresh();
        }
    }
}
