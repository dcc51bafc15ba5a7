/*
 * Lists school types fetched from the server and lets the user pick one, then opens
 * EducationSystemSecondActivity. Whatever that screen returns with RESULT_OK is passed back
 * unchanged as this screen's result. The activity and the adapter share one ArrayList, which
 * GetListWorkflow fills in place on the UI thread before notifying the adapter. setupViews
 * therefore has to create the adapter before the workflow starts.
 */
package com.drarotix.qun.create.schoolnode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.create.schoolnode.adapter.GetCountyAdapter;
import com.drarotix.qun.create.schoolnode.data.ItemData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EducationSystemActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView = null;
    /**
     * Shared with the adapter and the workflow. Only parseItems changes it.
     */
    private final ArrayList<ItemData> items = new ArrayList();
    private GetCountyAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_system);
        setupViews();
        bindAdapter();
        // Starts with an empty list, which fills in when the response arrives.
        new GetListWorkflow(this, items, adapter).execute();
    }

    private void setupViews() {
        listView = findViewById(R.id.lv_list);
        listView.setOnItemClickListener(this);
        adapter = new GetCountyAdapter(this, this.items);
    }

    private void bindAdapter() {
        this.listView.setAdapter(this.adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than OK leaves this screen open so the user can pick again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ItemData item = (ItemData) adapter.getItem(position);
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putString("first_name", item.name);
            // code is the school_type id. It stays unset for entries that have no school_type
            // object.
            bundle.putString("first_id", item.code);
            StartActivityUtils.startActivityForResultWithBundle(this, bundle, EducationSystemSecondActivity.class, 10);
        }
    }

    /**
     * Fetches the school grade list and turns each school_type_list entry into an ItemData in the
     * shared list.
     */
    private static class GetListWorkflow extends ApiWorkflow {

        private final ArrayList items;
        private final GetCountyAdapter adapter;

        public GetListWorkflow(Activity activity, ArrayList items, GetCountyAdapter adapter) {
            super("", false, activity);
            this.items = items;
            this.adapter = adapter;
        }

        /**
         * Clears before filling, so each successful response replaces the whole list. Entries that
         * fail the object check are skipped.
         */
        private void parseItems(JSONArray array) {
            items.clear();
            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject json = array.optJSONObject(i);
                if (T.isNonEmptyJsonObject(json)) {
                    ItemData item = new ItemData();
                    JSONObject object = json.optJSONObject("school_type");
                    if (T.isNonEmptyJsonObject(object)) {
                        item.name = object.optString("title");
                        item.code = object.optString("id");
                    } else {
                        // Entries without a school_type object fall back to their own title and
                        // get no code.
                        item.name = json.optString("title");
                    }
                    items.add(item);
                }
            }
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.fetchSchoolGradeList(mCallback));
        }

        @Override
        protected void onFailedInUiThread(JSONObject json, int errorCode, String errorMsg) {
            super.onFailedInUiThread(json, errorCode, errorMsg);
            // A failure redraws the list unchanged.
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onSuccessInBackground(JSONObject json) {
            super.onSuccessInBackground(json);
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            JSONArray array = json.optJSONArray("school_type_list");
            // An empty or missing array keeps whatever the list already held.
            if (T.isNonEmptyJsonArray(array)) {
                parseItems(array);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
