/*
 * Lists the classes the current user may record scores for and opens score recording for the one
 * tapped. A background task reads qun categories 5 and 4 from the local content provider and keeps
 * only entries whose permission allows posting or commenting, or marks the user as teacher. The
 * kept entries go into classList, which SelectClassAdapter shows. A search overlay filters the
 * loaded list by name. When the recording screen returns on request code 2, this screen finishes
 * and passes RESULT_OK up if the recording screen reported it.
 */
package com.drarotix.qun.activity.score.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.teams.MyClassAdapter;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.widget.MySearchLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public final class SelectClassActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        MySearchLayout.SearchFilterListener {
    private SelectClassAdapter classAdapter;
    private final List classList = new ArrayList();
    private MySearchLayout searchLayout;
    private View emptyView;
    /**
     * Created once with the activity and executed in onCreate. An AsyncTask instance can run only
     * once, so a reload would need a new task.
     */
    AsyncTask loadTask = new AsyncTask() {

        @Override
        protected Object doInBackground(Object[] params) {
            List list = new ArrayList();
            list.addAll(QunsContentProvider.getQunListByCategory(SelectClassActivity.this, AppUtils.getCurrentUid(), 5));
            list.addAll(QunsContentProvider.getQunListByCategory(SelectClassActivity.this, AppUtils.getCurrentUid(), 4));
            // Removes entries that lack permission while iterating; decrementing i after a removal
            // keeps the next entry from being skipped. With [A, B, C] where A fails, A is removed,
            // i goes to -1 and then 0, and B is checked next.
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = (JSONObject) list.get(i);
                QunPermission permission = QunSrcUtil.buildPermission(AppUtils.getCurrentUid(), item);
                if (permission != null
                        && (permission.canPost || permission.isTeacher || permission.canComment)) {

                } else {
                    list.remove(i);
                    i--;
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result != null && result instanceof List) {
                classList.addAll((Collection) result);
            }
            classAdapter.notifyDataSetChanged();
            if (classList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new XnwProgressDialog(SelectClassActivity.this);
            progressDialog.show();
        }
    };

    private XnwProgressDialog progressDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes on any result for request 2, so leaving score recording also closes class
        // selection.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search overlay first and leaves the activity only when no search is
        // showing.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.hideSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class);
        ((TextView) findViewById(R.id.title_txt)).setText(getString(R.string.xzbj_str));
        searchLayout = findViewById(R.id.search_view);
        searchLayout.setFilterListener(this);
        emptyView = findViewById(R.id.empty_txt);
        ListView listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        View header = View.inflate(this, R.layout.item_my_class_header, null);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchLayout.showSearch();
            }
        });
        // The header takes list position 0, so onItemClick subtracts one to index classList.
        listView.addHeaderView(header);
        classAdapter = new SelectClassAdapter(this, classList);
        listView.setAdapter(classAdapter);
        loadTask.execute();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        JSONObject item = (JSONObject) classList.get(position - 1);
        long qunId = item.optLong("id", 0);
        // Recording starts only when the class has at least one member in role 2 according to the
        // local database; otherwise the tap does nothing.
        List ids = DbQunMember.getMemberListByRole(this, AppUtils.getLoginUid(), qunId, 2);
        if (ids.size() > 0) {
            PublishScoreUtil.startRecordScore(this, qunId, 2);
        }
    }

    @Override
    public void onTextFilter(String filter) {
        // A new list and adapter are built for each filter change. An empty filter shows an empty
        // result list, and matching uses a case-sensitive substring of the name.
        final List cur_list = new ArrayList();
        MyClassAdapter adapter = new MyClassAdapter(this, cur_list);
        if (!TextUtils.isEmpty(filter)) {
            for (int i = 0; i < classList.size(); i++) {
                JSONObject item = (JSONObject) classList.get(i);
                String name = item.optString("name", "");
                if (name.contains(filter)) {
                    cur_list.add(item);
                }
            }
        }
        searchLayout.getListView().setVisibility(View.VISIBLE);
        searchLayout.getListView().setAdapter(adapter);
        searchLayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The search list has no header, so its position is used as is; this path opens
                // score recording the same way as the main list.
                JSONObject item = (JSONObject) cur_list.get(position);
                long qid = item.optLong("id", 0);
                List ids = DbQunMember.getMemberListByRole(SelectClassActivity.this, AppUtils.getLoginUid(), qid, 2);
                if (ids.size() > 0) {
                    PublishScoreUtil.startRecordScore(SelectClassActivity.this, qid, 2);
                }
            }
        });
    }
}
