/*
 * Lists the groups of one service branch as checkable rows, with ServiceQunPresenter owning
 * selection and paging while this activity shows the result. displayList backs the adapter and is
 * handed to the presenter. sourceList holds a copy taken when search opens, and restoreFullList
 * copies it back when search closes. Search text filters the presenter's items by pinyin into
 * displayList. The presenter is created only when both intent extras are non-zero, and it reports
 * back through the IQunView methods.
 */
package com.drarotix.qun.activity.messageservice.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.messageservice.OnRecyclerItemClickListener;
import com.drarotix.qun.activity.messageservice.ServiceQunAdapter;
import com.drarotix.qun.activity.messageservice.ServiceQunPresenter;
import com.drarotix.qun.activity.search.SearchRecyclerView;
import com.drarotix.qun.view.SearchBar;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息服务-选择类目群页面
 */
public final class ServiceQunActivity extends BaseActivity
        implements OnRecyclerItemClickListener, IQunView, SearchRecyclerView.OnSearchListener {
    LinearLayout bodyLayout;
    TextView noContentView;
    private View searchNoneView;
    SearchRecyclerView searchView;
    XRecyclerView recyclerView;
    ServiceQunAdapter adapter;
    LinearLayout selectAllLayout;
    private LinearLayoutManager layoutManager;
    CheckBox selectAllCheckBox;
    TextView confirmButton;
    SearchBar searchBar;
    private long schoolQunId;
    private int type;
    ServiceQunPresenter presenter;

    /**
     * Shared by the adapter and the presenter, so it is changed in place with clear and addAll and
     * is never replaced.
     */
    List displayList = new ArrayList();
    /**
     * Snapshot of displayList, taken by commitDisplayList just before search opens.
     */
    List sourceList = new ArrayList();


    /**
     * Once data has been reported, either the body and the confirm button show or the no-content
     * hint shows, never both.
     */
    private void toggleContentViews(boolean hasData) {
        bodyLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
        noContentView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        confirmButton.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    /**
     * 退出搜索和取消搜索时, 每次都要调用的内容
     */
    private void restoreFullList() {
        searchNoneView.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.VISIBLE);
        // The scroll is reset to the top before the list returns to its full contents, matching
        // the scroll done when search opens.
        layoutManager.scrollToPositionWithOffset(0, 0);
        displayList.clear();
        displayList.addAll(sourceList);
        adapter.notifyDataSetChanged();
    }

    /**
     * The snapshot must be taken before the search view opens, because search text then overwrites
     * displayList with filter results.
     */
    private void commitDisplayList() {
        sourceList.clear();
        sourceList.addAll(displayList);
        searchView.showSearchView("");
    }


    private void initView() {
        bodyLayout = findViewById(R.id.llayout_body);
        noContentView = findViewById(R.id.tv_no_content);
        searchNoneView = findViewById(R.id.tv_search_none);
        searchView = findViewById(R.id.search_view);
        searchView.setMainView(findViewById(R.id.ll_main_content));

        searchView.addSearchListener(this);

        recyclerView = findViewById(R.id.xRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false); // 禁用下拉刷新
        selectAllCheckBox = findViewById(R.id.checkBox);

        selectAllLayout = findViewById(R.id.llayout_select_full);
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is set from isAllChecked rather than flipped, so it always matches the
                // presenter's selection after toggleAll.
                presenter.toggleAll();
                adapter.notifyDataSetChanged();
                selectAllCheckBox.setChecked(presenter.isAllChecked());
            }
        });

        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveStatus();
            }
        });
        // 搜索栏
        searchBar = new SearchBar(this);
        // Tapping the header bar opens the search overlay. The real input is searchView's own bar,
        // whose hint is set to match below.
        searchBar.setOnPromptClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutManager.scrollToPositionWithOffset(0, 0);
                commitDisplayList();
            }
        });
        searchBar.setEditState(false);
        searchBar.setHint(R.string.filter_str);
        EditText searchEdit = searchView.getSearchBar().findViewById(R.id.et_search);
        searchEdit.setHint(R.string.filter_str);
        searchNoneView = findViewById(R.id.tv_search_none);
        recyclerView.addHeaderView(searchBar);

        adapter = new ServiceQunAdapter(this, displayList, this);
        recyclerView.setAdapter(adapter);
        // All three stay hidden until the presenter's first refreshList decides between the list
        // and the no-content hint.
        bodyLayout.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
    }

    @Override
    public void setConfirmEnabled(boolean isAllChecked) {
        confirmButton.setEnabled(isAllChecked);
    }

    @Override
    public void setSelectAllChecked(boolean isAllChecked) {
        selectAllCheckBox.setChecked(isAllChecked);
    }

    @Override
    public void refreshList() {
        toggleContentViews(presenter.getListMgr().getItems().size() > 0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreEnabled(boolean hasMore) {
        // loadMoreComplete ends the current load before paging is switched on or off. With hasMore
        // false, the list stops asking for further pages.
        recyclerView.loadMoreComplete();
        recyclerView.setLoadingMoreEnabled(hasMore);
    }

    @Override
    public void onItemClick(int position) {
        presenter.toggleItem(position);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onSearchTextChanged(String s) {
        // 执行过滤
        displayList.clear();
        // Filtering always starts from the presenter's full item list, not from displayList, so
        // each keystroke sees every group. For example, with keyword "li" a group with pinyin
        // "lisi" stays and one with "wang" drops out.
        displayList.addAll(QunFilter.filterByName(presenter.getListMgr().getItems(), s));
        // An empty result shows the no-match hint and hides select-all, since there are no rows to
        // select.
        searchNoneView.setVisibility(displayList.size() < 1 ? View.VISIBLE : View.GONE);
        selectAllLayout.setVisibility(displayList.size() >= 1 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_qun);
        initView();
        // If either extra is missing or 0, presenter stays null, so the page shows neither a list
        // nor the no-content hint.
        schoolQunId = getIntent().getLongExtra("school_qun_id", 0);
        type = getIntent().getIntExtra("type", 0);

        if ((schoolQunId == 0) || (type == 0)) {
            return;
        }

        presenter = new ServiceQunPresenter(displayList, this, this, schoolQunId, type);
    }

    @Override
    public void onSearchVisibilityChanged(boolean visible) {
        // 处理 搜索栏的隐藏和显示
        searchBar.getChildAt(0).setVisibility(visible ? View.GONE : View.VISIBLE);
        if (!visible) {
            restoreFullList();
        }
    }
}
