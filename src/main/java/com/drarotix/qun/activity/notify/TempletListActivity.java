/*
 * Lists the login user's notice templates and returns the tapped template's "text" as the
 * "templet" extra with RESULT_OK. Templates load from the cached templetlist.json, or from
 * /v1/weibo/get_notice_tpl when the cache is empty or unparsable. The btn_refresh button toggles
 * edit mode, which shows rl_new and lets TempletListAdapter show per-row edit and delete controls.
 * The templets list is shared by reference with the adapter; loads and fetches clear and refill it
 * in place, then the adapter is notified. New and edited templates come back through request code
 * 1, which triggers a fresh server fetch.
 */
package com.drarotix.qun.activity.notify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class TempletListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * Never reassigned, because the adapter holds this same list; contents are replaced with clear
     * and add only.
     */
    private final List templets = new ArrayList<>();

    private Button refreshButton;
    private RelativeLayout newLayout;
    private TempletListAdapter adapter;
    /**
     * Package-private because TempletListAdapter reads it on every getView.
     */
    boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.templetlistpage);
        editMode = false;
        // initView runs first so the adapter exists before any GetTempletListTask reaches
        // onPostExecute.
        initView();
        loadTemplets();
    }

    private void loadTemplets() {
        // A cached but empty array leaves the list empty and triggers no fetch; an unparsable
        // cache or an empty string triggers a fetch.
        templets.clear();
        // The cache is keyed per login uid, the same key GetTempletListTask writes.
        String result = CacheData.readCache(AppUtils.getLoginUid(), "templetlist.json");
        if (T.isNotEmpty(result)) {
            try {
                JSONArray redListArr = new JSONArray(result);
                if (T.isNonEmptyJsonArray(redListArr)) {
                    templets.clear();
                    CqObjectUtils.addJsonObjects(templets, redListArr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                new GetTempletListTask(this).execute();
            }
        } else {
            new GetTempletListTask(this).execute();
        }
    }

    private void initView() {
        refreshButton = findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        TouchUtil.setTouchEffect(refreshButton);

        ListView mListView = findViewById(R.id.lv_templet);
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
		
		// The activity is passed both as the owner and as the Context.
		mListView.setAdapter(adapter = new TempletListAdapter(
                this, this, templets));

        newLayout = findViewById(R.id.rl_new);
        newLayout.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Out-of-range positions and null items are ignored.
        if (position >= 0 && position < adapter.getCount()) {
            JSONObject json = (JSONObject) adapter.getItem(position);
            if (null == json) return;
            // Taps on rows do nothing in edit mode; edits and deletes go through the row's own
            // controls.
            if (!editMode) {
                returnTemplet(json);
            }
        }
    }

    /**
     * Called from the adapter's delete confirmation; text is handed to the QueryTask along with
     * the id.
     */
    void deleteTemplet(String text, String templetId) {
        new DelSessionTask(this, text, templetId).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 serves both the rl_new launch and the adapter's edit launch; a successful
        // result refetches from the server rather than reading the cache.
        if (resultCode == RESULT_OK && requestCode == 1) {
            new GetTempletListTask(this).execute();
        }
    }

    /**
     * An empty object is ignored, so the activity stays open; otherwise the activity finishes at
     * once.
     */
    private void returnTemplet(JSONObject json) {
        if (!T.isNonEmptyJsonObject(json)) return;
        String templet = json.optString("text");
        Intent intent = new Intent().putExtra("templet", templet);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The refresh button toggles edit mode; it does not reload.
            case R.id.btn_refresh: {
                toggleEditMode();
                break;
            }
            case R.id.rl_new: {
                startActivityForResult(new Intent(this, NewNoticeTemplateActivity.class), 1);
                break;
            }
        }
    }

    private void toggleEditMode() {
        editMode = !editMode;
        // The label switches between the complete and edit strings, and the notify makes rows
        // rebind with the new editMode.
        refreshButton.setText(editMode ? R.string.complete : R.string.edit_tip);
        newLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }


    private final class GetTempletListTask extends CC.GetArrayTask {

        public GetTempletListTask(Context ctx) {
            super(ctx, "");
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            JSONArray array = parseArray(WeiBoData.queryGroupMembers(Long.toString(AppUtils
                    .getLoginUid()), "/v1/weibo/get_notice_tpl"), "tpl_list");
            if (0 == errCode) {
                if (T.isNonEmptyJsonArray(array)) {
                    CacheData.saveIfValid(AppUtils.getLoginUid(),"templetlist.json",array.toString());
                }
            }
            return array;
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            super.onPostExecute(result);
            // A null result keeps the current rows; any non-null result, even an empty one,
            // replaces them.
            if (result != null) {
                templets.clear();
                CqObjectUtils.addJsonObjects(TempletListActivity.this.templets, result);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private final class DelSessionTask extends CC.QueryTask {
        private final String templetId;

        public DelSessionTask(Context ctx, String text, String templetId) {
            super(ctx, text, true);
            this.templetId = templetId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The delete request uses the current uid and sends the template id to
            // /v1/weibo/del_notice_tpl.
            return get(WeiBoData.deleteItemById(Long.toString(AppUtils
                    .getCurrentUid()), "/v1/weibo/del_notice_tpl", templetId));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A result of 0 refetches, which refreshes the rows and rewrites the cache when the
            // new list is non-empty.
            if (result == 0) {
                new GetTempletListTask(TempletListActivity.this).execute();
            }
        }
    }
}
