/*
 * Searches groups by keyword on the server and lists the matches. A TextWatcher keeps the trimmed
 * keyword and switches the top-right button between cancel and search. The button then either
 * finishes the page or sends the query, and the keyboard's action key also sends it. Each query
 * runs as a MyTask that enqueues /api/get_search_qun with the keyword, and its UI-thread success
 * hook passes the reply to showQuns. showQuns replaces the contents of qunList, which the adapter
 * displays, and tapping a result opens that group's home by its id field.
 */
package com.drarotix.qun.activity.teams;

import android.os.Bundle;
import androidx.annotation.NonNull;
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
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索群
 */
public class SearchQunActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener{

    private ListView listView;
    private Button rightButton;
    private View emptyView;
    private EditText editText;
    private List<JSONObject> qunList;
    private MyClassAdapter adapter;
    /**
     * Trimmed text of the edit box, updated on every change; text that is only whitespace counts
     * as no keyword, so "  " neither searches nor enables the search label.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_qun);
        rightButton = findViewById(R.id.top_right_btn);
        rightButton.setOnClickListener(this);
        editText = findViewById(R.id.edit_text);
        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                    final int count) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                    final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                keyword = editText.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    // With no keyword the button reads cancel, and onClick then finishes the page
                    // instead of searching.
                    rightButton.setText(R.string.cancel);
                } else {
                    rightButton.setText(R.string.search_str);
                }
            }
        });
        emptyView = findViewById(R.id.empty_txt);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        // Asks for the soft keyboard on the edit box as the page opens.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        qunList = new ArrayList<JSONObject>();
        adapter = new MyClassAdapter(this, qunList);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // GO through DONE covers GO, SEARCH, SEND, NEXT and DONE; IME_NULL covers an enter key
        // that sends no IME action.
        if ((actionId >= EditorInfo.IME_ACTION_GO 
        		&& actionId <= EditorInfo.IME_ACTION_DONE) || actionId == EditorInfo.IME_NULL) {
            if (!TextUtils.isEmpty(keyword)) {
            	// Clearing before the reply, with the adapter notified, leaves the list empty
            	// until showQuns runs.
            	qunList.clear();
            	adapter.notifyDataSetChanged();
				new MyTask("", keyword).execute();
			}
        }
        // Returning false lets the editor also run its default handling of the action.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_clear:
            editText.setText("");
            break;
        case R.id.top_right_btn:
            if (TextUtils.isEmpty(keyword)) {
                finish();
            } else {
            	// Unlike the editor action, the button leaves the old results on screen until the
            	// reply replaces them.
            	new MyTask("", keyword).execute();
            }
            break;
        }
    }

    private class MyTask extends ApiWorkflow {
		/**
		 * Copied when the task is built, so typing after the search starts does not change the
		 * query.
		 */
		private String keyword;
		public MyTask(String msg, String keyword) {
			super(msg, false, SearchQunActivity.this);
			this.keyword = keyword;
		}

		@Override
		public void execute() {
			super.execute();
			
			ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/api/get_search_qun");
			// The keyword is the only parameter added to the request.
			builder.addString("keyword", keyword);
			pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
		}
		
		@Override
		protected void onSuccessInUiThread(@NonNull JSONObject json) {
			super.onSuccessInUiThread(json);
			showQuns(json);
		}
	}
    
    private void showQuns(final JSONObject json) {
    	List<JSONObject> list = new ArrayList<JSONObject>();
		// A reply without data_list yields no rows and shows the empty view; entries that are not
		// objects are skipped, so an array of one object and one number gives one row.
		JSONArray jsQunList = json.optJSONArray("data_list");
		if (jsQunList != null) {
			for (int i = 0; i < jsQunList.length(); ++i) {
				JSONObject item = jsQunList.optJSONObject(i);
				if (item != null) {
					list.add(item);
				}
			}
		}
		// The new rows are collected first, then swapped into the shared list in place so the
		// adapter's reference stays valid.
		qunList.clear();
		qunList.addAll(list);
		adapter.notifyDataSetChanged();
		if (qunList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This list has no header, so position indexes qunList directly.
        JSONObject item = qunList.get(position);
        StartActivityUtils.startQunHome(this, SJ.getString(item, "id"));
    }

}
