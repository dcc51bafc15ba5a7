/*
 * Shows the user's quns, loaded once through SolutionManager.getQunList, with a header row that
 * opens a search panel. Choosing a qun from the main list or from the search results opens its
 * evaluation report through EvaluationUtils. Searching filters the same loaded list by name.
 */
package com.drarotix.qun.activity.teams;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.evaluation.EvaluationUtils;
import com.drarotix.qun.activity.evaluation.SolutionManager;
import com.drarotix.qun.activity.evaluation.interfaces.IGetQunList;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.widget.MySearchLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class EvaluationSelectQunActivity extends BaseActivity implements AdapterView.OnItemClickListener, MySearchLayout.SearchFilterListener {
    /**
     * JSONObject entries filled by the callback; both the main list and the search filter read
     * from it.
     */
    private List qunList;
    private MySearchLayout searchLayout;
    private ListView listView;
    private MyClassAdapter adapter;
    private View emptyView;
    private EvaluationUtils evaluationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_qun);

        TextView titleText = findViewById(R.id.title_txt);
        titleText.setText(R.string.xzbj_str);

        searchLayout = findViewById(R.id.search_view);
        searchLayout.setFilterListener(this);
        emptyView = findViewById(R.id.empty_txt);
        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        // The header takes list position 0, so every qun row sits one position after its qunList
        // index.
        View headViews = View.inflate(this, R.layout.item_my_class_header, null);

        headViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLayout.showSearch();
            }
        });
        listView.addHeaderView(headViews);
        qunList = new ArrayList();
        // The loading dialog stays up until the callback hides it.
        showLoadDialog("", true);
        SolutionManager.getQunList(qunListCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting 1 skips the header, e.g. a tap at position 1 selects qunList index 0.
        selectQun((JSONObject) qunList.get(position - 1));
    }

    /**
     * View changes are posted with runOnUiThread so they run on the main thread even if the
     * callback arrives elsewhere. An empty result shows the empty label.
     */
    private final IGetQunList qunListCallback = new IGetQunList() {
        @Override
        public void onQunList(List qunList) {
            EvaluationSelectQunActivity.this.qunList.addAll(qunList);
            adapter = new MyClassAdapter(EvaluationSelectQunActivity.this, EvaluationSelectQunActivity.this.qunList);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(adapter);
                    if (EvaluationSelectQunActivity.this.qunList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    showLoadDialog("", false);
                }
            });
        }
    };

    private void selectQun(JSONObject object) {
        // A missing "id" gives 0, and each selection builds a new EvaluationUtils for that qun.
        long qunId = object.optLong("id", 0);
        evaluationUtils = new EvaluationUtils(EvaluationSelectQunActivity.this, qunId, AppUtils.getCurrentUid());
        evaluationUtils.openReport();
        object.optInt("student_count", 0);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search panel before it leaves the screen.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.hideSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Matching is a case-sensitive substring test on "name", e.g. "3" matches "Class 3" and "Grade
     * 3A". An empty filter gives an empty result list rather than every qun.
     */
    @Override
    public void onTextFilter(String filterStr) {
        final List filterListData = new ArrayList();
        final MyClassAdapter adapter = new MyClassAdapter(this, filterListData);
        int len = qunList.size();
        if (!TextUtils.isEmpty(filterStr)) {
            for (int i = 0; i < len; ++i) {
                final JSONObject object = (JSONObject) qunList.get(i);
                String str = object.optString("name", "");
                if (str.contains(filterStr)) {
                    filterListData.add(object);
                }
            }
        }
        searchLayout.getListView().setVisibility(View.VISIBLE);
        searchLayout.getListView().setAdapter(adapter);
        searchLayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchLayout.hideSearch();
                // Search results have no header row, so the position indexes filterListData
                // directly.
                selectQun((JSONObject)filterListData.get(position));
            }
        });
    }
}
