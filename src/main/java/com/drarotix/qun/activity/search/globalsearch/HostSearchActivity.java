/*
 * Shows search results for a keyword handed in through the intent. initPage stores the bundle's
 * "key" and "searchType" in the search key, puts the keyword in the title view and opens fragment
 * 2. A later key click with text reopens fragment 2 in bar mode 2, and a RESULT_OK for request
 * code 5 closes the activity.
 */
package com.drarotix.qun.activity.search.globalsearch;

import android.content.Intent;
import android.os.BaseBundle;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.HostSearchActivityPageEntity;

public final class HostSearchActivity extends BaseSearchActivity<HostSearchActivityPageEntity> {

    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_host;
    }


    private void initView() {
        titleView = findViewById(R.id.tv_title);
    }


    /**
     * Without key text, the title keeps the layout's own text. This needs initView to have bound
     * titleView.
     */
    private void updateTitle() {
        if (com.drarotix.qun.utils.T.isNotEmpty(pageEntity.searchInfo.getKey().text)) {
            titleView.setText(pageEntity.searchInfo.getKey().text);
        }
    }

    @Override
    public void onSearchKeyClick(SearchKey data) {
        if (data != null && com.drarotix.qun.utils.T.isNotEmpty(data.text)) {
            super.onSearchKeyClick(data);
            searchBar.setMode(2);
            showSearchFragment(2);
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 5 with RESULT_OK finishes the page. Other results are left to the base
        // class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    finish();
                    break;
            }
        }
    }


    /**
     * 初始化参数
     */
    private void initParams() {
        pageEntity.searchInfo.showHistory = false;
        pageEntity.searchInfo.showKeyboard = true;
        pageEntity.searchInfo.searchMode = 1;
        pageEntity.searchInfo.hint = "";
        pageEntity.searchInfo.isHostSearch = true;

        Intent intent = getIntent();
        BaseBundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            String searchType = bundle.getString("searchType", "");
            String key = bundle.getString("key", "");
            // Missing bundle values default to an empty string. The key is always stored with
            // index 3.
            pageEntity.searchInfo.getKey().set(key, searchType, 3);
        }
    }

    @Override
    public int getHistorySize() {
        return 19;
    }

    @Override
    protected HostSearchActivityPageEntity getPageEntity() {
        if (pageEntity == null) {
            pageEntity = new HostSearchActivityPageEntity();
        }
        return pageEntity;
    }


    @Override
    protected void initPage() {
        initParams();
        initView();
        updateTitle();
        showSearchFragment(2);
    }
}
