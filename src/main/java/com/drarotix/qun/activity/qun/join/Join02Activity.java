/*
 * Second step of joining a class: searches class groups by keyword and lists them, starting with
 * the text passed in as phone. Each search runs as an inner ApiWorkflow whose success replaces the
 * list contents and shows or hides the empty view. Tapping a group already being followed opens
 * it. Any other tap starts a verify screen chosen by role with request code 1, and that screen's
 * RESULT_OK is passed back up so the earlier screens close too.
 */
package com.drarotix.qun.activity.qun.join;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.StartActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Join02Activity extends BaseActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    private EditText searchEdit;
    private View emptyView;
    private ListView listView;

    private MyClassAdapter2 adapter;
    /**
     * Holds the JSON objects of the last search; the adapter reads rows from it by position.
     */
    private List items;

    private String role;
    private String phone;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_join02);

        searchEdit = findViewById(R.id.edit_text);
        searchEdit.setOnEditorActionListener(this);
        emptyView = findViewById(R.id.empty_txt);
        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        // Asks for the soft keyboard on the search field when the screen opens.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEdit, 0);

        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);

        items = new ArrayList<>();
        adapter = new MyClassAdapter2(this, items);
        listView.setAdapter(adapter);

        role = getIntent().getStringExtra("role");
        phone = getIntent().getStringExtra("phone");
        searchEdit.setText(phone);
        // The first search runs with the passed-in text without checking it, unlike later
        // searches, which skip empty input.
        new MyTask("", phone).execute();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the GO through DONE action range (GO, SEARCH, SEND, NEXT, DONE) and UNSPECIFIED,
        // which hardware Enter keys report.
        if (((actionId >= EditorInfo.IME_ACTION_GO) && (actionId <= EditorInfo.IME_ACTION_DONE))
                || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {
            // Overwrites phone, so a later verify screen receives the most recently searched text.
            phone = searchEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                // Old results are cleared before the new search starts, so stale rows do not stay
                // on screen while it runs.
                items.clear();
                adapter.notifyDataSetChanged();
                new MyTask("", phone).execute();
            }
            // Returns false on both paths, so the default editor handling still runs.
            return false;
        }
        return false;
    }

    private void showResults(JSONObject jobj) {
        List<JSONObject> quns = new ArrayList<>();
        JSONArray newQuns = jobj.optJSONArray("qun_list");
        if (null != newQuns) {
            for (int i = 0; i < newQuns.length(); i++) {
                JSONObject item = newQuns.optJSONObject(i);
                if (null != item) {
                    quns.add(item);
                }
            }
        }
        // Replaces the previous results rather than adding to them.
        items.clear();
        items.addAll(quns);
        adapter.notifyDataSetChanged();
        // A response without qun_list also ends here with an empty list and shows the empty view.
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject object = (JSONObject) items.get(position);
        // Groups the user already follows open directly; no verification is needed.
        if ("following".equals(object.optString("follow_status"))) {
            StartActivityUtils.openQunByObject(this, object);
        } else {
            Bundle bundle = new Bundle();
            // The group id is passed as a string, or as "" when it is missing.
            bundle.putString("qid", object.optString("id", ""));
            bundle.putString("user_role", role);
            bundle.putBoolean("show", true);
            bundle.putString("class_advise_mobile", phone);
            // Role "1" opens teacher verification and "2" student verification; any other value,
            // null included, opens parent verification.
            if ("1".equals(role)) {
                StartActivityUtils.openVerifyTeacher(this, bundle, 1);
            } else if ("2".equals(role)) {
                StartActivityUtils.openVerifyStudent(this, bundle, 1);
            } else {
                StartActivityUtils.openVerifyParent(this, bundle, 1);
            }
        }
    }

    private final class MyTask extends ApiWorkflow {
        private final String keyword;

        public MyTask(String stamp, String keyword) {
            super(stamp, false, Join02Activity.this);
            this.keyword = keyword;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_search_classqun");
            builder.addString("keyword", keyword);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            // The base handling runs first, then the results are shown.
            super.onSuccessInUiThread(json);
            showResults(json);
        }
    }
}
