/*
 * Runs a text search over chat messages and lists the matches, or shows an empty label when none
 * match. Pressing an editor action saves the query to a comma-separated history in shared
 * preferences, stores it in pendingQuery and restarts loader 0. ChatCursorLoader then reads
 * pendingQuery from the activity on a background thread and gets a cursor from
 * ChatSendMgr.searchMessages. The callbacks hand that cursor to the adapter. onCreate must read
 * the intent extras before initAdapter builds the ChatSendMgr, and onRestart repeats the last
 * query.
 */
package com.drarotix.qun.activity.chat.filter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.utils.DevMountInfo;
import com.drarotix.qun.utils.PathUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatFilterActivityBK extends BaseActivity {

    private TextView emptyView;
    private ListView listView;
    private EditText filterEdit;
    private ChatFilterAdapter adapter;
    /**
     * pendingQuery is the only way the query reaches the loader, because startSearch passes null
     * args to restartLoader and the loader reads this field directly.
     */
    private String qunId, pendingQuery, targetId;
    private boolean isPrivateChat;
    private ChatSendMgr sendMgr;
    private int chatType;
    protected final List<JSONObject> results = new ArrayList<>();

    /**
     * Only loader id 0 is used, so every search goes through these callbacks.
     */
    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The loader gets the activity itself as its context, because it casts that context
            // back to reach pendingQuery and sendMgr.
            return new ChatCursorLoader(ChatFilterActivityBK.this);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            showCursor(loader, data);
        }

        // A null cursor comes from a finished activity or a missing sendMgr, and it leaves the
        // current list unchanged. A cursor with no rows only toggles visibility to the empty
        // label.
        public void showCursor(Loader<Cursor> loader, Cursor cursor) {
            if (cursor == null) {
                return;
            }
            if (cursor.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                adapter.swapCursor(cursor);
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // Releases the cursor from the adapter when the loader's data is reset.
            adapter.swapCursor(null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_filter);
        initViews();
        readIntentExtras();
        initAdapter();
    }

    private void initViews() {
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.tv_search_none);
        filterEdit = findViewById(R.id.et_filter);
        filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the GO to DONE range (go, search, send, next, done) and IME_NULL, which
                // an Enter key press sends, so every way of submitting runs the search.
                if ((actionId >= EditorInfo.IME_ACTION_GO && actionId <= EditorInfo.IME_ACTION_DONE)
                        || actionId == EditorInfo.IME_NULL) {
                    String q = filterEdit.getText().toString();
                    // Passes showToast as true so that submitting a blank box shows a hint instead
                    // of doing nothing silently.
                    search(q, true);
                    ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Returning true consumes the action, so the keyboard does not also run its
                    // default behaviour.
                    return true;
                }
                return false;
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        qunId = intent.getStringExtra("qunid");
        targetId = intent.getStringExtra("target_id");
        // A missing chat_type extra becomes -1, which is passed on unchanged to ChatSendMgr.
        chatType = intent.getIntExtra("chat_type", -1);
        isPrivateChat = intent.getBooleanExtra("isprivatechat", false);
        intent.getStringExtra("type");
        intent.getStringExtra("searchContent");
    }

    private void initAdapter() {
        // target_id must be present and numeric, because Long.valueOf throws NumberFormatException
        // on null or non-digit text.
        sendMgr = new ChatSendMgr(this, Xnw.getCurrentUid(), Long.valueOf(targetId), chatType);
        adapter = new ChatFilterAdapter(this, sendMgr, isPrivateChat);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A query is kept in pendingQuery while the loader uses it; on return to the screen the
        // same search runs again.
        if (com.drarotix.qun.utils.T.isNotEmpty(pendingQuery)) {
            startSearch(pendingQuery);
        }
    }

    private void search(String q, boolean showToast) {
        results.clear();
        // A null or empty query starts no load. The toast appears only when the caller asks for
        // it.
        if (q != null && !"".equals(q)) {
            saveSearchHistory(filterEdit);
            startSearch(q);
        } else if (showToast) {
            Toast.makeText(ChatFilterActivityBK.this, getString(R.string.XNW_SearchActivity_1), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prepends the query to the stored history unless it is already there. For example, with
     * stored "cat,dog,", the query "dog" finds ",dog," inside ",cat,dog," and is skipped, while
     * "fox" gives "fox,cat,dog,". Empty queries and storage that is not ready write nothing.
     */
    private void saveSearchHistory(TextView searchEditText) {
        String query = searchEditText.getText().toString();
        if (!com.drarotix.qun.utils.T.isNotEmpty(query)) {
            return;
        }
        if (!DevMountInfo.isStorageReady(this)) {
            return;
        }
        SharedPreferences prefs = getSharedPreferences("searches", MODE_PRIVATE);
        String value = prefs.getString("history", "...");
        if (!("," + value).contains("," + query + ",")) {
            StringBuilder sb = new StringBuilder(value);
            sb.insert(0, query + ",");
            prefs.edit().putString("history", sb.toString()).apply();
        }
    }

    private void startSearch(String q) {
        pendingQuery = q;
        // restartLoader drops any earlier loader with id 0 and creates a new ChatCursorLoader, so
        // results from an older query are not delivered.
        getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
    }

    /**
     * Static with a weak reference, so a background load does not keep a closed activity from
     * being garbage collected.
     */
    private static class ChatCursorLoader extends CursorLoader {
        private final WeakReference<ChatFilterActivityBK> activityRef;

        ChatCursorLoader(Context context) {
            super(context);
            activityRef = new WeakReference<>((ChatFilterActivityBK) context);
        }

        @Override
        public Cursor loadInBackground() {
            ChatFilterActivityBK activity = activityRef.get();
            // A finished or collected activity yields a null cursor, which showCursor ignores.
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            // sendMgr is null until initAdapter has run, and in that case no cursor is produced.
            if (activity.sendMgr != null) {
                return activity.sendMgr.searchMessages(activity.pendingQuery);
            } else {
                return null;
            }
        }
    }
}
