/*
 * Shows an organization's activities in a paged XRecyclerView, with two activities per list row.
 * The view is set up in onViewCreated, and the fragment arguments then decide whether a refresh
 * starts. The list's refresh and load-more callbacks call requestActivities, whose reply comes
 * back through workflowListener into handleResponse. The page counter and the items list are
 * shared by these steps: page 0 marks a refresh, so the next reply replaces the list, and each
 * non-empty reply advances page by one.
 */
package com.drarotix.qun.activity.classCenter.organization;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.adapter.CenterBaseAdapter;
import com.drarotix.qun.activity.classCenter.model.EventItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.activity.classCenter.organization.adapter.OrganizationEventAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationActivityFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    /**
     * Number of pages merged so far. The request asks for page + 1, and onRefresh resets it to 0.
     */
    private int page;
    /**
     * Backing list handed to the adapter and changed in place; changes show only after
     * notifyDataSetChanged.
     */
    private final List<ItemBase> items = new ArrayList<>();
    private CenterBaseAdapter adapter;

    private String orgId;

    private Bundle requestParams = new Bundle();

    public static OrganizationActivityFragment newInstance(Bundle args) {
        OrganizationActivityFragment fragment = new OrganizationActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_organization_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        recyclerView = getActivity().findViewById(R.id.recycler_view_activity);
        recyclerView.setLoadingListener(this);
        adapter = new OrganizationEventAdapter(getContext(), items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        View emptyView = getActivity().findViewById(R.id.empty_txt);
        recyclerView.setEmptyView(emptyView);
        // Runs last, after the adapter and empty view are in place, because it may start a refresh
        // that fills the list.
        loadArguments();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Loading starts only when the caller set is_new to true and gave a non-empty org_id.
            // Otherwise the list stays empty and no request is sent.
            boolean isNew = arguments.getBoolean("is_new");
            if (isNew) {
                orgId = arguments.getString("org_id");
                if (T.isNotEmpty(orgId)) {
                    requestParams.putString("org_id", orgId);
                    recyclerView.startRefresh();
                }
            }
        }
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Both indicators are stopped before parsing, so any reply ends whichever of refresh
            // or load-more was running.
            recyclerView.stopRefresh();
            recyclerView.stopLoadMore();
            handleResponse(json);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int code, String msg) {
            // On failure the items and page stay as they were, so the next load-more asks for the
            // same page again.
            super.onFailedInUiThread(json, code, msg);
            recyclerView.stopRefresh();
            recyclerView.stopLoadMore();
        }
    };

    private void handleResponse(JSONObject json) {
        try {
            // Clearing happens on reply rather than in onRefresh, so the old rows stay visible
            // until new data arrives.
            clearIfFirstPage();
            JSONArray array = json.optJSONArray("activity_list");
            if (T.isNotEmpty(array)) {
                // Rows hold two activities each. With 6 entries, three paired rows are added. With
                // 5, indices 0 to 3 form two rows, and entry 4 becomes a last row whose second
                // slot is null.
                if (array.length()%2==0) {
                    addEventItems(array, array.length());
                } else {
                    int realLength = array.length() - 1;
                    addEventItems(array, realLength);
                    JSONObject objectLast = array.optJSONObject(array.length()-1);
                    // Every activity object gets this fragment's org_id added before it is
                    // wrapped.
                    objectLast.put("org_id", orgId);
                    EventItem item = new EventItem(objectLast, null);
                    items.add(item);
                }

                // page advances only when the reply contained activities.
                ++page;
            } else {
                recyclerView.stopLoadMore();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void clearIfFirstPage() {
        if (page == 0) {
            if (T.isNotEmpty(items)) {
                items.clear();
            }
        }
    }

    /**
     * Expects an even length: each step reads i and i+1, adding length / 2 rows.
     */
    private void addEventItems(JSONArray array, int length) throws JSONException {
        for (int i = 0; i < length; i += 2) {
            JSONObject object = array.optJSONObject(i);
            object.put("org_id", orgId);
            JSONObject object2 = array.optJSONObject(i+1);
            object2.put("org_id", orgId);
            EventItem item = new EventItem(object, object2);
            items.add(item);
        }
    }

    public void requestActivities() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_org_activity");
        builder.addParam("org_id", orgId);
        // page + 1 turns the count of merged pages into the 1-based page to fetch, so right after
        // a refresh page 1 is requested, 20 entries at a time.
        builder.addParam("page", page + 1).addParam("limit", 20);
        ApiWorkflow.request(getActivity(), builder, workflowListener, false);
    }

    @Override
    public void onRefresh() {
        // Zero makes the next reply clear the list, and load-more is switched back on for the new
        // run.
        page = 0;
        recyclerView.setLoadingMoreEnabled(true);
        requestActivities();
    }

    @Override
    public void onLoadMore() {
        requestActivities();
    }
}
