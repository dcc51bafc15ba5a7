/*
 * Searches class quns by keyword and opens a tapped result. afterTextChanged keeps keyword equal
 * to the trimmed text and switches the top-right button between cancel and search. When keyword is
 * non-empty, that button or an editor action runs MyTask; when it is empty, the button closes the
 * screen instead. MyTask sends the keyword to the search endpoint, and its success callback hands
 * the response to showResults, which refills classList and shows or hides the empty view.
 */
package com.drarotix.qun.activity.teams;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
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

/**
 * 搜索班群
 *
 */
public final class SearchClassActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, View.OnClickListener {

    private MyClassAdapter adapter;

    private EditText searchEdit;
    /**
     * Trimmed search text, updated on every edit; it is null until the first edit, and
     * TextUtils.isEmpty treats null as empty.
     */
    private String keyword;

    private ListView listView;
    private View emptyView;

    private Button rightButton;

    /**
     * JSONObject rows shared with the adapter; showResults replaces the contents in place, so the
     * adapter keeps working on the same list object.
     */
    private List classList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_class);

        rightButton = findViewById(R.id.top_right_btn);
        rightButton.setOnClickListener(this);

        searchEdit = findViewById(R.id.edit_text);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    rightButton.setText(R.string.cancel);
                } else
                    rightButton.setText(R.string.search_str);

            }
        });

        emptyView = findViewById(R.id.empty_txt);

        View clearView = findViewById(R.id.btn_clear);
        clearView.setOnClickListener(this);

        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEdit, 0);

        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);

        classList = new ArrayList();

        // 列表适配器
        adapter = new MyClassAdapter(this, classList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match classList one to one because this list view has no header or footer
        // rows.
        JSONObject json = (JSONObject) classList.get(position);
        StartActivityUtils.openQunWithPhone(this, json,keyword);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts IME actions GO through DONE (GO, SEARCH, SEND, NEXT, DONE) and 0, which is
        // IME_NULL as sent for a hardware Enter key. Returning false lets the editor's default
        // handling still run.
        if ((EditorInfo.IME_ACTION_GO <= actionId && actionId <= EditorInfo.IME_ACTION_DONE || actionId == 0)) {
            if (!TextUtils.isEmpty(keyword)) {
                MyTask myTask = new MyTask("", keyword);
                myTask.execute();
            }
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear:
                // Clearing fires afterTextChanged, which empties keyword and sets the button back
                // to cancel.
                searchEdit.setText("");
                break;

            case R.id.top_right_btn:
                if (TextUtils.isEmpty(keyword)) {
                    finish();
                } else {
                    MyTask myTask = new MyTask("", keyword);
                    myTask.execute();
                }
                break;
            default:
                break;
        }

    }

    /**
     * A missing qun_list and null entries are skipped, so a response with no usable results shows
     * the empty view instead of failing.
     */
    private void showResults(JSONObject jsonObject) {
        ArrayList<JSONObject> netList = new ArrayList<JSONObject>();
        JSONArray data = jsonObject.optJSONArray("qun_list");

        if (null != data) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject json = data.optJSONObject(i);
                if (null != json)
                    netList.add(json);
            }
        }
        classList.clear();
        classList.addAll(netList);
        adapter.notifyDataSetChanged();

        if (classList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else
            emptyView.setVisibility(View.GONE);
    }

    /**
     * Keeps its own copy of the keyword, so the request uses the text as it was when the search
     * started, even if the field changes meanwhile.
     */
    private final class MyTask extends ApiWorkflow {
        private final String keyword;

        public MyTask(String msg, String keyword) {
            super(msg, false, SearchClassActivity.this);
            this.keyword = keyword;
        }

        @Override
        public void execute() {
            super.execute();
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_search_classqun");
            builder.addString("keyword", keyword);

            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject jsonResp) {
            super.onSuccessInUiThread(jsonResp);
            showResults(jsonResp);
        }
    }
}
