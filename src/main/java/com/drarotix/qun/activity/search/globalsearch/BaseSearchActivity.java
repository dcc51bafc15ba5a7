package com.drarotix.qun.activity.search.globalsearch;

import android.os.Bundle;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.search.globalsearch.fragment.SearchFragment;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.OnFragmentInteractionListener;
import com.drarotix.qun.activity.search.globalsearch.fragment.utils.HistorySharedPreferencesUtil;
import com.drarotix.qun.activity.search.globalsearch.model.CloseAllSearchPageFlag;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.HistorySearchData;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.BaseSearchActivityPageEntity;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.SearchBarWithBack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.model.TagData;

/**
 * Base of the global search screens: a search bar over one SearchFragment (R.id.fl_fragment) that
 * shows the page's sections and the history (mode 1) or the results (mode 2) for pageEntity.searchInfo.
 * Searched keys are kept as history per searchInfo.pageType.
 */
public abstract class BaseSearchActivity<T extends BaseSearchActivityPageEntity> extends BaseActivity
        implements OnFragmentInteractionListener {

    protected T pageEntity;
    protected SearchBarWithBack searchBar;
    private static final int HISTORY_SIZE = 10;
    private SearchFragment searchFragment;
    /** The kind that the page searches (its key's subject as the page set it up); a key without one keeps it. */
    private String pageSubject;

    protected abstract int getLayoutId();

    protected abstract void initPage();

    protected abstract T getPageEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageEntity = getPageEntity();
        setContentView(getLayoutId());
        searchBar = findViewById(R.id.search_bar);
        searchBar.setOnSearchListener(new SearchBarWithBack.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                final SearchKey searchKey = new SearchKey();
                searchKey.text = key;
                onSearchKeyClick(searchKey);
            }
        });
        searchBar.setOnCancelListener(new SearchBarWithBack.OnCancelListener() {
            @Override
            public void cancel() {
                finish();
            }
        });
        searchBar.setOnBackListener(v -> finish());
        EventBusUtils.register(this);
        initPage();
        pageSubject = pageEntity.searchInfo.getKey().subject;
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseAllSearchPageFlag flag) {
        finish();
    }

    protected boolean hasSearchKeyword() {
        return ValueUtil.isNotEmpty(pageEntity.searchInfo.getKey().text);
    }

    protected boolean hasSearchScope() {
        return ValueUtil.isNotEmpty(pageEntity.searchInfo.getKey().scope);
    }

    /**
     * Shows the search fragment in a mode: 1 history and hot keys, 2 results of the current key.
     */
    protected void showSearchFragment(int mode) {
        pageEntity.searchInfo.mode = mode;
        showHistory();
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, searchFragment).commitAllowingStateLoss();
        }
        searchFragment.updateSearchInfo(pageEntity.searchInfo);
    }

    @Override
    public void onSearchKeyClick(SearchKey searchKey) {
        if (searchKey == null) {
            return;
        }
        pageEntity.searchInfo.getKey().copyFrom(searchKey);
        if (!ValueUtil.isNotEmpty(searchKey.subject)) {
            pageEntity.searchInfo.getKey().subject = pageSubject;
        }
        searchBar.setKey(searchKey.text);
        addHistory(searchKey.text);
    }

    @Override
    public void onSearchKeyDelete(SearchKey searchKey) {
        if (searchKey == null) {
            return;
        }
        final List<TagData<Object>> history = loadHistory();
        for (int i = history.size() - 1; i >= 0; i--) {
            if (ValueUtil.isNotEmpty(searchKey.text) && searchKey.text.equals(history.get(i).b)) {
                history.remove(i);
            }
        }
        HistorySharedPreferencesUtil.saveHistory(history, pageEntity.searchInfo.pageType);
        showSearchFragment(1);
    }

    @Override
    public void onSearchEnd() {
        searchBar.hideKeyboard();
    }

    @Override
    public void clearHistory() {
        HistorySharedPreferencesUtil.clearHistory(pageEntity.searchInfo.pageType);
        showSearchFragment(1);
    }

    @Override
    public int getHistorySize() {
        return 10;
    }

    /**
     * The saved words as the history row (type 4) after the sections that the page builds for mode 1, while the page
     * shows history.
     */
    @SuppressWarnings("unchecked")
    private void showHistory() {
        final ArrayList list = pageEntity.searchInfo.itemList;
        list.removeIf(row -> row instanceof HistorySearchData && ((HistorySearchData) row).type == 4);
        final List<TagData<Object>> history = loadHistory();
        if (pageEntity.searchInfo.showHistory && !history.isEmpty()) {
            final HistorySearchData row = new HistorySearchData();
            row.keyword = getString(R.string.XNW_SearchActivity_2);
            row.history.addAll(history);
            list.add(row);
        }
    }

    @SuppressWarnings("unchecked")
    private List<TagData<Object>> loadHistory() {
        return (List<TagData<Object>>) HistorySharedPreferencesUtil.loadHistory(pageEntity.searchInfo.pageType);
    }

    private void addHistory(String text) {
        if (!ValueUtil.isNotEmpty(text)) {
            return;
        }
        final List<TagData<Object>> history = new ArrayList<>(loadHistory());
        for (int i = history.size() - 1; i >= 0; i--) {
            if (text.equals(history.get(i).b)) {
                history.remove(i);
            }
        }
        final TagData<Object> tag = new TagData<>();
        tag.b = text;
        history.add(0, tag);
        while (history.size() > HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
        HistorySharedPreferencesUtil.saveHistory(history, pageEntity.searchInfo.pageType);
    }
}
