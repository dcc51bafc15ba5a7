/*
 * Shows paged group search results in a list, fetching 30 per request through SearchQunTask.
 * search starts page 1 for a new keyword, and onLoadMore asks for the current page as the list
 * scrolls. Both hand their task genListener, which forwards to pageListener, and pageListener
 * calls handleResult to fill items, the same list the adapter reads. requestGen numbers each
 * search, so a reply that belongs to an older search is dropped instead of overwriting the newer
 * results.
 */
package com.drarotix.qun.activity.threesearch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.threesearch.IOnItemClickListener;
import com.drarotix.qun.activity.threesearch.SearchQunAdapter;
import com.drarotix.qun.activity.threesearch.task.SearchQunTask;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class FragmentQun extends SearchBaseFragment implements XRecyclerView.LoadingListener, IOnItemClickListener {
    private SearchQunAdapter adapter;
    private TextView tvSearchNone;
    private XRecyclerView recyclerView;
    final int pageSize = 30;
    /**
     * Final and passed to the adapter's constructor, so the adapter sees every change made here
     * once notifyDataSetChanged runs.
     */
    private final List items = new ArrayList();
    ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {
        @Override
        public boolean interceptFailure() {
            // Both spinners are stopped whether the request was a first page or a load-more, since
            // either may be pending.
            FragmentQun.this.recyclerView.refreshComplete(); FragmentQun.this.recyclerView.loadMoreComplete();
            return false;
        }

        @Override
        public boolean interceptSuccess(int i, JSONObject json) {
            FragmentQun.this.recyclerView.refreshComplete(); FragmentQun.this.recyclerView.loadMoreComplete();
            FragmentQun.this.handleResult(json);
            return false;
        }

        @Override
        public void onPageDataLoaded(int i, JSONObject json) {
        }
    };
    /**
     * Next page to request; search resets it to 1, and handleResult moves it on only after
     * appending results.
     */
    int page = 1;
    private String keyword = "";
    /**
     * Counts searches started; each wrapped listener captures the value current when it was built.
     */
    private int requestGen = 0;
    // Kept here because a task holds its listener only weakly.
    private ApiPageWorkflow.OnPageListener genListener = listenerFor(0);

    // Passes results on to pageListener only while no newer search has been started.
    private ApiPageWorkflow.OnPageListener listenerFor(final int gen) {
        return new ApiPageWorkflow.OnPageListener() {
            @Override
            public boolean interceptFailure() {
                // Failures are forwarded whatever their generation, because they only stop the
                // spinners.
                return FragmentQun.this.pageListener.interceptFailure();
            }

            @Override
            public boolean interceptSuccess(int i, JSONObject json) {
                // A reply from an older search only stops the load-more spinner. For example, a
                // scroll asks for page 3 of "a", then a search for "b" makes requestGen 1; when
                // page 3 arrives carrying gen 0 it is ignored, so it cannot append old results to
                // the list for "b".
                if (gen != FragmentQun.this.requestGen) {
                    FragmentQun.this.recyclerView.loadMoreComplete();
                    return false;
                }
                return FragmentQun.this.pageListener.interceptSuccess(i, json);
            }

            @Override
            public void onPageDataLoaded(int i, JSONObject json) {
                FragmentQun.this.pageListener.onPageDataLoaded(i, json);
            }
        };
    }

    // The first page replaces the list; an empty first page shows the "none" view.
    private void handleResult(JSONObject json) {
        List list = CqObjectUtils.getList(json, "data_list");
        boolean isEmpty = list.isEmpty();
        // An empty page turns load-more off so scrolling stops asking; a non-empty page with fewer
        // than 30 items leaves it on.
        this.recyclerView.setLoadingMoreEnabled(!list.isEmpty());
        if (this.page == 1) {
            this.items.clear();
            if (isEmpty) {
                showNoneView();
                // Returning here leaves page at 1, so the next request for this keyword again asks
                // for page 1.
                return;
            }
        }
        this.items.addAll(CqObjectUtils.getList(json, "data_list"));
        showList();
        // Example: page 1 with 30 items sets page to 2; an empty page 2 disables load-more, adds
        // nothing and still moves page to 3.
        this.page++;
    }

    /**
     * Stores both strings in the arguments bundle under "param1" and "param2".
     */
    public static FragmentQun newInstance(String param1, String param2) {
        FragmentQun fragment = new FragmentQun();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void showList() {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        JSONObject obj;
        // Skips an empty list and null entries; optString yields an empty string when "id" is
        // absent.
        if (this.items.size() != 0 && (obj = (JSONObject) this.items.get(position)) != null) {
            StartActivityUtils.startQunHome(getActivity(), obj.optString("id"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_qun, container, false);
        this.tvSearchNone = rootView.findViewById(R.id.tv_search_none);
        XRecyclerView xRecyclerView = rootView.findViewById(R.id.recycler_view);
        this.recyclerView = xRecyclerView;
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built only once, so a recreated view reuses the adapter together with the items already
        // loaded.
        if (this.adapter == null) {
            this.adapter = new SearchQunAdapter(getActivity(), this.items);
        }
        // Pull-to-refresh is off, so onRefresh is never needed; reaching the end of the list calls
        // onLoadMore.
        this.recyclerView.setPullRefreshEnabled(false);
        this.recyclerView.setLoadingListener(this);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setItemClickListener(this);
        return rootView;
    }

    @Override
    public void onLoadMore() {
        // Uses genListener so a load-more reply is checked against the search that is current when
        // it returns; 30 matches pageSize.
        new SearchQunTask(this.page, getActivity(), this.genListener, false, this.keyword, 30).execute();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void clearResult() {
        // The adapter is not notified here; refreshView does that through showList.
        this.items.clear();
    }

    @Override
    public void showNoneView() {
        this.tvSearchNone.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void clearKeyword() {
        this.keyword = "";
    }

    @Override
    public void search(String keyword) {
        // Repeating the current keyword sends nothing; clearKeyword resets it so the same word can
        // be searched again.
        if (this.keyword.equals(keyword)) {
            return;
        }
        this.tvSearchNone.setVisibility(View.GONE);
        this.keyword = keyword;
        // page goes back to 1 so that the reply clears the old results in handleResult; until that
        // reply arrives, the old list stays shown.
        this.page = 1;
        // Bumping the count and storing a new listener makes replies still in flight for the
        // previous keyword be dropped.
        this.requestGen++;
        this.genListener = listenerFor(this.requestGen);
        new SearchQunTask(1, getActivity(), this.genListener, true, this.keyword, 30).execute();
    }

    @Override
    public void refreshView() {
        showList();
    }
}
