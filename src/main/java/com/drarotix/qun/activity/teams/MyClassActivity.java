/*
 * Lists the current user's category 1 groups from QunsContentProvider under a header row, with a
 * search overlay that filters them by name. The list is loaded in onCreate and reloaded in place
 * whenever an ACTION_QUN_LIST_CHANGED broadcast arrives. Because the adapter holds the same
 * qunList object, clearing and refilling it and then calling notifyDataSetChanged updates the
 * view. Tapping the header opens the search layout, whose own list gets a fresh adapter on each
 * text change. Clicks in either list open the chosen group through
 * StartActivityUtils.openQunByJson.
 */
package com.drarotix.qun.activity.teams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.widget.MySearchLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyClassActivity extends BaseActivity implements AdapterView.OnItemClickListener, MySearchLayout.SearchFilterListener{

    private MyClassAdapter adapter;
    /**
     * Shared with the adapter; it is changed in place and never reassigned, so
     * notifyDataSetChanged sees the new rows.
     */
    private List<JSONObject> qunList;
    private ListView listView;
    private View emptyView;
    private MySearchLayout searchLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class);

        searchLayout = findViewById(R.id.search_view);
        searchLayout.setFilterListener(this);
        emptyView = findViewById(R.id.empty_txt);
        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        // The header takes position 0 in the list view, which onItemClick offsets by one.
        View header = View.inflate(this, R.layout.item_my_class_header, null);
        header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchLayout.showSearch();
            }
        });
        listView.addHeaderView(header);
        qunList = new ArrayList<JSONObject>();
        qunList.addAll(QunsContentProvider.getQunListByCategory(this, mLava.getUid(), 1));
        adapter = new MyClassAdapter(this, qunList);
        listView.setAdapter(adapter);
        // The empty view is set here and again when the broadcast refreshes the list.
        if (qunList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_QUN_LIST_CHANGED);
        // The receiver field is set when the object is constructed, before onCreate runs, so it is
        // ready to register here; onDestroy unregisters it.
        registerReceiver(receiver, filter);

    }

    @Override
    public void onTextFilter(String input) {
        // Each call builds a new result list and adapter from the current qunList. Matching is a
        // case-sensitive substring test with String.contains, and a group without a name compares
        // as "" and matches no nonempty input. An empty input gives an empty list, yet the search
        // list is still shown.
        final List<JSONObject> list = new ArrayList<JSONObject>();
        final MyClassAdapter adapter = new MyClassAdapter(MyClassActivity.this, list);
        if (!TextUtils.isEmpty(input)) {
            for (int i = 0; i < qunList.size(); i++) {
                JSONObject json = qunList.get(i);
                String name = json.optString("name", "");
                if (name.contains(input)) {
                    list.add(json);
                }
            }
        }
        searchLayout.getListView().setVisibility(View.VISIBLE);
        searchLayout.getListView().setAdapter(adapter);
        // Each call replaces the listener, so a click reads from the list of the latest filter
        // call.
        searchLayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The search list has no header, so position indexes list directly.
                StartActivityUtils.openQunByJson(MyClassActivity.this, list.get(position));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header view
        StartActivityUtils.openQunByJson(this, qunList.get(position - 1));
    }

    @Override
    public void onBackPressed() {
        // Back first closes the search overlay and leaves the page only when the overlay is
        // already hidden.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.hideSearch();
            return;
        }
        super.onBackPressed();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals(Constants.ACTION_QUN_LIST_CHANGED)) {
                // Refilling the same list object keeps the adapter's reference valid; the search
                // overlay's current results are not rebuilt by this refresh.
                qunList.clear();
                qunList.addAll(QunsContentProvider.getQunListByCategory(MyClassActivity.this,mLava.getUid(),1));
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(qunList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
