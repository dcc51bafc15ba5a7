/*
 * Shows paged user search results, fetching 30 per request through SearchUserTask, and opens a
 * user's detail page on tap. search restarts at page 1 for a new keyword and onLoadMore requests
 * the current page; both pass searchListener, built from pageListener through latestSearchOnly or
 * newSearch. pageListener stops the spinners and sends each successful reply to handleResult,
 * which fills items, the list the adapter also holds. A tap looks up the tapped entry in items and
 * opens its detail page unless it is the logged-in user.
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
import com.drarotix.qun.activity.threesearch.SearchUserAdapter;
import com.drarotix.qun.activity.threesearch.task.SearchUserTask;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FragmentUser extends SearchBaseFragment implements XRecyclerView.LoadingListener, IOnItemClickListener {
    private SearchUserAdapter adapter;
    private TextView tvSearchNone;
    private XRecyclerView recyclerView;
    final int pageSize = 30;
    /**
     * Handed to the adapter's constructor, so both read the same entries, and onItemClick indexes
     * into it.
     */
    private final List items = new ArrayList();
    /**
     * Declared before searchListener, whose initializer reads this field; placed after it, the
     * value passed would be null.
     */
    ApiPageWorkflow.OnPageListener pageListener = new ApiPageWorkflow.OnPageListener() {
        @Override
        public boolean interceptFailure() {
            // Stopping both spinners on every reply covers a pending first page as well as a
            // pending load-more.
            FragmentUser.this.recyclerView.refreshComplete(); FragmentUser.this.recyclerView.loadMoreComplete();
            return false;
        }

        @Override
        public boolean interceptSuccess(int i, JSONObject json) {
            FragmentUser.this.recyclerView.refreshComplete(); FragmentUser.this.recyclerView.loadMoreComplete();
            FragmentUser.this.handleResult(json);
            return false;
        }

        @Override
        public void onPageDataLoaded(int i, JSONObject json) {
        }
    };
    /**
     * Next page to fetch; search sets it to 1 and handleResult advances it after appending.
     */
    int page = 1;
    private String keyword = "";
    // Kept here because a task holds its listener only weakly.
    private ApiPageWorkflow.OnPageListener searchListener = latestSearchOnly(pageListener);

    // The first page replaces the list; an empty first page shows the "none" view.
    private void handleResult(JSONObject json) {
        List list = CqObjectUtils.getList(json, "data_list");
        boolean isEmpty = list.isEmpty();
        // An empty page switches load-more off; a page shorter than 30 still leaves it on.
        this.recyclerView.setLoadingMoreEnabled(!list.isEmpty());
        if (this.page == 1) {
            this.items.clear();
            if (isEmpty) {
                showNoneView();
                // page is left at 1, so any later request for this keyword asks for page 1 again.
                return;
            }
        }
        this.items.addAll(CqObjectUtils.getList(json, "data_list"));
        showList();
        // Example: page 1 with 30 users makes page 2; an empty page 2 adds nothing, disables
        // load-more and moves page to 3.
        this.page++;
    }

    /**
     * Stores both strings in the arguments bundle under "param1" and "param2".
     */
    public static FragmentUser newInstance(String param1, String param2) {
        FragmentUser fragment = new FragmentUser();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    // Opens the user's detail page unless it is the logged-in user.
    private void openUserDetail(JSONObject json) {
        if (json != null) {
            try {
                // getString throws JSONException when "nickname" or "id" is missing; the exception
                // is logged and nothing opens.
                String nickname = json.getString("nickname");
                String uid = json.getString("id");
                // The id arrives as a string and is parsed to a long to compare with the login
                // uid.
                if (Long.parseLong(uid) != AppUtils.getLoginUid()) {
                    UserDetailActivity.startWithStringUid(getActivity(), nickname, uid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showList() {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // A tap on an empty list does nothing; a null entry is handled by openUserDetail.
        if (this.items.size() == 0) {
            return;
        }
        JSONObject obj = (JSONObject) this.items.get(position);
        openUserDetail(obj);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_user, container, false);
        this.tvSearchNone = rootView.findViewById(R.id.tv_search_none);
        XRecyclerView xRecyclerView = rootView.findViewById(R.id.recycler_view);
        this.recyclerView = xRecyclerView;
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created only once, so a recreated view keeps the adapter and the items already loaded.
        if (this.adapter == null) {
            this.adapter = new SearchUserAdapter(getActivity(), this.items);
        }
        // Pull-to-refresh is off, leaving onRefresh empty; reaching the list's end calls
        // onLoadMore.
        this.recyclerView.setPullRefreshEnabled(false);
        this.recyclerView.setLoadingListener(this);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setItemClickListener(this);
        return rootView;
    }

    @Override
    public void onLoadMore() {
        // Requests the next page of the current keyword; 30 is the same as pageSize.
        new SearchUserTask(this.page, getActivity(), this.searchListener, false, this.keyword, 30).execute();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void clearResult() {
        // The adapter only redraws once refreshView calls showList.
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
        // Searching the current keyword again sends nothing; clearKeyword resets it so the word
        // can run again.
        if (this.keyword.equals(keyword)) {
            return;
        }
        this.tvSearchNone.setVisibility(View.GONE);
        this.keyword = keyword;
        // With page at 1, the reply clears the previous results in handleResult; the old list
        // stays visible until then.
        this.page = 1;
        // Storing the new listener in the field keeps it referenced while the task runs.
        this.searchListener = newSearch(this.pageListener);
        new SearchUserTask(1, getActivity(), this.searchListener, true, this.keyword, 30).execute();
    }

    @Override
    public void refreshView() {
        // Shows the list and tells the adapter about any change made to items, such as by
        // clearResult.
        showList();
    }
}
