/*
 * Shows paged results of a complex search in a pull-to-refresh list, with a section header and an
 * empty-state view. Requests go through ApiWorkflow to the search endpoint, and DataParser writes
 * successful responses into pageEntity.searchInfo. Its mode, pageIndex and groupList then decide
 * which view is visible and whether refresh and load-more are enabled. The adapter reads the same
 * pageEntity through inputInteract and sends tag taps back through outputInteract to the host
 * activity, which must implement OnFragmentInteractionListener. View updates asked for before
 * onStart are parked in delaySetViewListener and replayed once onStart sets pageEntity.loading.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.fragment.adapter.SearchAdapter;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.OnFragmentInteractionListener;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.OnItemClickListener;
import com.drarotix.qun.activity.search.globalsearch.fragment.utils.DataParser;
import com.drarotix.qun.activity.search.globalsearch.model.ISearchParent;
import com.drarotix.qun.activity.search.globalsearch.model.SearchInfo;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.BaseSearchActivityPageEntity;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.MainCourseSearchActivityPageEntity;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.SearchFragmentPageEntity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The type Search fragment.
 */
public final class SearchFragment extends BaseMySearchFragment
        implements XRecyclerView.LoadingListener {

    /**
     * Shared state for the whole fragment: searchInfo holds the query and parsed groups, pageIndex
     * counts pages already loaded, and loading is false from onAttach until onStart sets it to
     * true.
     */
    private final SearchFragmentPageEntity pageEntity = new SearchFragmentPageEntity();

    /**
     * Its child count is checked in updateListView so the section header is inserted at most once.
     */
    private LinearLayout rootLayout;
    protected XRecyclerView recyclerView;
    private FrameLayout noContentLayout;

    private View rootView;
    private SearchAdapter adapter;
    /**
     * Created lazily in updateListView, so it stays null unless a search reports a total of 1;
     * every use is null-checked.
     */
    private View sectionView;
    private TextView sectionTitle;
    protected DataParser dataParser;
    private Context context;

    private OnFragmentInteractionListener interactionListener;

    /**
     * Pending view work that onStart runs; each implementation clears this field after it has done
     * its work.
     */
    private OnDelaySetViewListener delaySetViewListener;

    private final IFragmentInputInteract inputInteract = new IFragmentInputInteract() {
        @Override
        public SearchFragmentPageEntity getPageEntity() {
            return pageEntity;
        }

        // Returns null for any position outside the list, or when there is no searchInfo, instead
        // of throwing.
        @Override
        public BaseSearchData getSearchData(int position) {
            if (null == pageEntity.searchInfo) return null;
            final ArrayList<BaseSearchData> list = pageEntity.searchInfo.getList();
            if (position >= 0 && position < list.size()) return list.get(position);
            return null;
        }

        @Override
        public int getCount() {
            if (null == pageEntity.searchInfo) return 0;
            return pageEntity.searchInfo.getList().size();
        }
    };

    private final IFragmentOutputInteract outputInteract = new IFragmentOutputInteract() {
        @Override
        public OnTagSelectListener getTagSelectListener() {
            return tagSelectListener;
        }

        @Override
        public OnFragmentInteractionListener getFragmentInteractionListener() {
            return interactionListener;
        }
    };

    private final OnItemClickListener itemClickListener = new OnItemClickListener() {

    };
    /**
     * Forwards a tapped tag to the host; a missing listener or a null key is ignored.
     */
    private final OnTagSelectListener tagSelectListener = new OnTagSelectListener() {
        @Override
        public void onTagSelected(SearchKey searchKey) {
            if (interactionListener == null || searchKey == null) return;
            interactionListener.onSearchKeyClick(searchKey);
        }
    };

    /**
     * The "hasInit" key stores pageEntity.loading, and restoreState reads it back into the same
     * flag.
     */
    @Override
    protected void writeState(Bundle outState) {
        if (null != pageEntity.searchInfo) {
            outState.putParcelable("data", pageEntity.searchInfo);
            outState.putString("searchKeyword", pageEntity.searchInfo.getKey().text);
        }
        outState.putBoolean("hasInit", pageEntity.loading);
    }

    /**
     * Copies the saved results into the existing searchInfo rather than replacing it, so
     * pageEntity.searchInfo must be non-null here. It then redraws at once or defers the redraw,
     * depending on the restored loading flag.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        SearchInfo savedSearchInfo = savedInstanceState.getParcelable("data");
        if (null != savedSearchInfo) {
            pageEntity.searchInfo.copyFrom(savedSearchInfo);
        }
        final boolean fragmentHasInit = savedInstanceState.getBoolean("hasInit", false);
        pageEntity.loading = fragmentHasInit;
        final String searchKeyword = savedInstanceState.getString("searchKeyword", "");
        pageEntity.searchInfo.getKey().text = searchKeyword;
        loadInitialState();
    }
    /**
     * A pageIndex of 0 means a fresh search or refresh, so old groups are dropped; later pages
     * append to what is already there.
     */
    private void clearListIfFirstPage() {
        if (pageEntity.pageIndex == 0) {
            pageEntity.searchInfo.groupList.clear();
        }
    }
    /**
     * True only when the current offset is 16 and data_list has exactly one element whose "type"
     * is 7.
     */
    private boolean isSingleTypeSeven(final JSONArray dataList) {
        final int offset = pageEntity.searchInfo.offset;
        if (offset != 16) return false;
        if (dataList.length() != 1) return false;
        final JSONObject json = dataList.optJSONObject(0);
        final int type = SJ.getInt(json, "type");
        return type == 7;
    }
    /**
     * Runs on the UI thread at the start of onSuccessInUiThread, so it only mutates pageEntity and
     * the parser; the views are touched afterwards in onSuccessInUiThread.
     */
    private void handleSearchResponse(final JSONObject json) {
        // This must run before pageIndex is incremented below, otherwise a first page would never
        // clear the previous results.
        clearListIfFirstPage();
        final JSONArray dataList = json.optJSONArray("data_list");
        if (T.isNonEmptyJsonArray(dataList)) {
            pageEntity.searchInfo.mode = 2;
            // Only non-empty pages advance the index. After the first data page pageIndex is 1 and
            // hasTitle is false; after the second it is 2 and hasTitle is true.
            ++pageEntity.pageIndex;
            dataParser.hasTitle = pageEntity.pageIndex > 1;
            boolean isXueTang = false;
            // The flag passed to the parser comes from the host activity's page entity, and only
            // when that entity is a MainCourseSearchActivityPageEntity; otherwise it stays false.
            if (context instanceof ISearchParent) {
                final BaseSearchActivityPageEntity baseSearchActivityPageEntity = ((ISearchParent) context).getActivityPageEntity();
                if (baseSearchActivityPageEntity instanceof MainCourseSearchActivityPageEntity) {
                    isXueTang = ((MainCourseSearchActivityPageEntity) baseSearchActivityPageEntity).isXueTang();
                }
            }
            dataParser.parseDataList(pageEntity.searchInfo, dataList, isXueTang);
            //  对于搜索单项动态（offset=16)的情况，处理逻辑是分组中的关键字截去掉
            //  是单项 type=7
            if (isSingleTypeSeven(dataList)) {
                // Assumes parseDataList produced at least one group for this single-element list.
                pageEntity.searchInfo.groupList.remove(0);
            }
        } else {
            dataParser.hasTitle = false;
        }
    }

    /**
     * Before onStart the redraw is deferred. If the list has not been measured yet (height 0), it
     * waits one more step for the next global layout pass. The listener removes itself so it fires
     * only once.
     */
    private void loadInitialState() {
        if (pageEntity.loading) {
            updateListView();
        } else {
            setDelaySetViewListener(new OnDelaySetViewListener() {
                @Override
                public void onDelayedSetup() {
                    if (0 == recyclerView.getHeight()) {
                        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                updateListView();
                                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                delaySetViewListener = null;
                            }
                        });
                    } else {
                        updateListView();
                        delaySetViewListener = null;
                    }
                }
            });
        }
    }

    private void updateListView() {
        final SearchInfo searchInfo = pageEntity.searchInfo;
        if (searchInfo == null) return;
        // Adds the header at index 0 only when the root still holds just its original child, which
        // keeps repeated calls from stacking headers.
        if (searchInfo.total == 1 && rootLayout.getChildCount() == 1) {
            sectionView = BaseActivityUtils.inflateWithFontScale(getContext(), R.layout.search_item_section_category, null);
            sectionTitle = sectionView.findViewById(R.id.tv_name);
            sectionView.setVisibility(View.GONE);
            rootLayout.addView(sectionView, 0);
        }
        // Mode 1 turns both gestures off; otherwise filterOn controls pull-to-refresh and
        // exactMatch controls load-more.
        if (pageEntity.searchInfo.mode == 1) {
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadingMoreEnabled(false);
        } else {
            recyclerView.setPullRefreshEnabled(pageEntity.searchInfo.filterOn);
            recyclerView.setLoadingMoreEnabled(pageEntity.searchInfo.exactMatch);
        }
        if (pageEntity.searchInfo.exactMatch) {
            // The load-more and refresh callbacks are only wired when exactMatch is set.
            recyclerView.setLoadingListener(this);
        }
        // Mode 3 is the state set on failure or on an empty first page, and it swaps the list for
        // the no-content layout.
        if (pageEntity.searchInfo.mode == 3) {
            toggleEmptyView(true);
        } else {
            toggleEmptyView(false);
            adapter.notifyDataSetChanged();
        }
    }
    private void toggleEmptyView(final boolean isEmpty) {
        noContentLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
    private void initView(final View root) {
        rootLayout = root.findViewById(R.id.ll_fragment_root);
        recyclerView = root.findViewById(R.id.recycler_view);
        noContentLayout = root.findViewById(R.id.fl_no_content);
        recyclerView.setHeaderBackgroundResourceColor(R.color.gray_f6);
        // The adapter gets no list of its own; it reads rows through inputInteract on each bind.
        adapter = new SearchAdapter(context, inputInteract, outputInteract);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    /**
     * The page parameter is 1-based: with pageIndex 0 it sends page 1, and after two loaded pages
     * it sends page 3. A missing keyword or subject is sent as an empty string rather than left
     * out.
     */
    protected void requestSearch(final boolean isRefresh) {
        final SearchKey searchKey = pageEntity.searchInfo.getKey();

        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/search/complex");
        builder.addInt("page", pageEntity.pageIndex + 1);
        builder.addInt("limit", pageEntity.searchInfo.pageSize);
        builder.addString("keyword", T.isNotEmpty(searchKey.text) ? searchKey.text : "");

        if (T.isNotEmpty(searchKey.subject)) {
            builder.addString("type", searchKey.subject);
        } else {
            builder.addString("type", "");
        }
        ApiWorkflow.request((Activity) context, builder, workflowListener, isRefresh);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String errorMsg) {
            // Both refresh and load-more indicators are stopped because the failed request may
            // have been either kind.
            super.onFailedInUiThread(json, errorCode, errorMsg);
            finishRefresh();
            finishLoadMore();
            pageEntity.searchInfo.mode = 3;
            if (sectionView != null) {
                sectionView.setVisibility(View.GONE);
            }
            toggleEmptyView(true);
        }

        @Override
        public void onSuccessInBackground(JSONObject json) {
            // Tells the host a search finished on every successful response, whether or not it
            // held data.
            if (interactionListener != null) {
                interactionListener.onSearchEnd();
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            handleSearchResponse(json);
            // pageIndex still 0 after handleSearchResponse means the first page came back with no
            // data, so the empty view is shown.
            if (pageEntity.pageIndex == 0) {
                pageEntity.searchInfo.mode = 3;
                finishLoadMore();
                toggleEmptyView(true);
            } else {
                finishLoadMore();
                toggleEmptyView(false);
                // Goes through loadInitialState so the redraw is deferred if the fragment has not
                // started yet.
                loadInitialState();
            }
            if (sectionView != null) {
                // The header is shown only when at least one group exists, and its title is
                // rebuilt from the current searchInfo.
                sectionView.setVisibility(!T.isNonEmptyArrayList(pageEntity.searchInfo.groupList) ? View.GONE : View.VISIBLE);
                if (sectionTitle != null) {
                    final String titleText = DataParser.getSectionTitle(getContext(), pageEntity.searchInfo);
                    sectionTitle.setText(titleText);
                }
            }
            finishRefresh();
        }
    };

    /**
     * Update search info.
     *
     * @param searchInfo the search info
     */
    public void updateSearchInfo(final SearchInfo searchInfo) {
        // A null argument keeps the current searchInfo; only the visibility check below then
        // requires a non-null argument.
        if (searchInfo != null) {
            pageEntity.searchInfo = searchInfo;
        }
        if (pageEntity.searchInfo != null
                && pageEntity.searchInfo.mode == 2
                && searchInfo != null && searchInfo.visible) {
            // A new search clears the groups and redraws first, so stale rows disappear before the
            // response arrives. It then resets pageIndex so requestSearch asks for page 1.
            if (pageEntity.loading) {
                pageEntity.searchInfo.groupList.clear();
                updateListView();
                pageEntity.pageIndex = 0;
                requestSearch(true);
            } else {
                setDelaySetViewListener(new OnDelaySetViewListener() {
                    @Override
                    public void onDelayedSetup() {
                        pageEntity.searchInfo.groupList.clear();
                        updateListView();
                        pageEntity.pageIndex = 0;
                        requestSearch(true);
                        delaySetViewListener = null;
                    }
                });
            }
        } else {
            // Any other case (mode not 2, or info null or not visible) only redraws what is
            // already stored.
            loadInitialState();
        }
    }

    /**
     * Sets delay set view listener.
     *
     * @param delaySetViewListener the delay set view listener
     */
    public void setDelaySetViewListener(OnDelaySetViewListener delaySetViewListener) {
        this.delaySetViewListener = delaySetViewListener;
    }

    /**
     * Finish refresh.
     */
    public void finishRefresh() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
    }

    /**
     * Finish load more.
     */
    public void finishLoadMore() {
        if (recyclerView != null) {
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Reset on each attach so view work is deferred until onStart runs again.
        pageEntity.loading = false;
        // Keeps an already-set listener; otherwise the host context must implement the interface
        // or attaching fails with a RuntimeException.
        if (null != interactionListener) return;
        if (context instanceof OnFragmentInteractionListener) {
            interactionListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on onAttach having set interactionListener, which happens earlier in the
        // fragment lifecycle.
        dataParser = new DataParser(context, interactionListener.getHistorySize());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later calls, so initView and the adapter
        // are set up once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_h5_search_course_history, container, false);
            initView(rootView);
        }
        return rootView;
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last loaded one, without resetting pageIndex.
        requestSearch(false);
    }

    @Override
    public void onRefresh() {
        if (recyclerView != null) {
            // Load-more is turned back on because a refresh starts paging again from the first
            // page.
            recyclerView.setLoadingMoreEnabled(true);
        }
        pageEntity.pageIndex = 0;
        requestSearch(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // From here on, redraws run immediately instead of being deferred.
        pageEntity.loading = true;
        if (delaySetViewListener != null) {
            delaySetViewListener.onDelayedSetup();
        }
    }

    private interface OnDelaySetViewListener {
        /**
         * On delayed setup.
         */
        void onDelayedSetup();
    }

    /**
     * The interface On tag select listener.
     */
    public interface OnTagSelectListener {
        /**
         * On tag selected.
         *
         * @param searchKey the search key
         */
        void onTagSelected(SearchKey searchKey);
    }
}
