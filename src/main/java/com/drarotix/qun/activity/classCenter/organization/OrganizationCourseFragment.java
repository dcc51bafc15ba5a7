/*
 * Lists an organization's courses in a paged XRecyclerView: a header row, then main courses two
 * per row, then ordinary courses one per row. onViewCreated reads org_id from the arguments,
 * builds the adapter and starts a refresh if org_id is set. onRefresh and onLoadMore call
 * requestCourses, whose reply reaches handleResponse through workflowListener. page and items are
 * shared across these calls, and page 0 means the next reply rebuilds the list starting from the
 * header.
 */
package com.drarotix.qun.activity.classCenter.organization;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.adapter.CenterBaseAdapter;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.classCenter.model.CourseTwoItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.activity.classCenter.organization.adapter.OrganizationCourseAdapter;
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

public class OrganizationCourseFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    /**
     * Pages already merged in; handleResponse raises it before parsing and may lower it again.
     */
    private int page;
    private final List<ItemBase> items = new ArrayList<>();
    private CenterBaseAdapter adapter;

    private String orgId;

    /**
     * Made visible whenever the adapter reports no items, after both success and failure.
     */
    private TextView emptyView;

    public static OrganizationCourseFragment newInstance(Bundle args) {
        OrganizationCourseFragment fragment = new OrganizationCourseFragment();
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
        return inflater.inflate(R.layout.fragment_organization_course, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // org_id is taken only when is_new is true. Otherwise orgId stays null, the adapter
            // receives null, and no load starts.
            boolean isNew = arguments.getBoolean("is_new");
            if (isNew) {
                orgId = arguments.getString("org_id");
            }
        }

        recyclerView = getActivity().findViewById(R.id.recycler_view_course);
        recyclerView.setLoadingListener(this);
        // The adapter gets orgId as well as the shared items list, so orgId has to be read above
        // this line.
        adapter = new OrganizationCourseAdapter(getContext(), items, orgId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        emptyView = getActivity().findViewById(R.id.empty_txt);
        recyclerView.setEmptyView(emptyView);
        startInitialLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void startInitialLoad() {
        if (T.isNotEmpty(orgId)) {
            recyclerView.startRefresh();
        }
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            recyclerView.stopRefresh();
            handleResponse(json);
            adapter.notifyDataSetChanged();
            // Visibility follows the adapter's item count, so it is recomputed only after the list
            // has changed.
            emptyView.setVisibility(adapter.getItemCount()>0 ? View.GONE: View.VISIBLE);
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int code, String msg) {
            // A failed request keeps the current items and page, so the next load-more asks for
            // the same page.
            super.onFailedInUiThread(json, code, msg);
            recyclerView.stopRefresh();
            recyclerView.stopLoadMore();
            emptyView.setVisibility(adapter.getItemCount()>0 ? View.GONE: View.VISIBLE);
        }
    };

    private void handleResponse(JSONObject json) {
        try {
            clearIfFirstPage();
            // page is raised before parsing so that hasMainCourseFirstPage can test for 1; a reply
            // to a refresh always sees page == 1 here.
            ++page;
            JSONArray mainCourseListArray = json.optJSONArray("main_course_list");
            boolean hasMainCourse = T.isNotEmpty(mainCourseListArray);
            boolean hasMainCourseFirstPage = false;
            if (hasMainCourse) {
                // True only when main courses arrived on the first page. That alone keeps page at
                // 1 even when there are no ordinary courses.
                hasMainCourseFirstPage = page == 1;
                addCourseItems(mainCourseListArray, mainCourseListArray.length());
            }
            JSONArray array = json.optJSONArray("course_list");
            if (T.isNotEmpty(array)) {
                for (int i = 0, length = array.length(); i < length; ++i) {
                    JSONObject object = array.optJSONObject(i);
                    object.put("org_id", orgId);
                    // Each ordinary course becomes a single-entry row with type value 4, after
                    // org_id is added to its object.
                    CourseItem item = new CourseItem(object, 4);
                    items.add(item);
                }
                recyclerView.stopLoadMore();
            } else {
                // With no ordinary courses the page increment is undone, so a later load-more
                // repeats the same page number. Example: a refresh takes page from 0 to 1, and a
                // reply with 3 main courses and no course_list leaves it at 1. A load-more then
                // asks for page 2, and an empty reply takes page from 2 back to 1.
                if (!hasMainCourseFirstPage) {
                    --page;
                }
                // stopLoadMore runs on both branches, so every reply ends the load-more indicator.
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
            // header item of the main course list
            CourseItem item = new CourseItem(new JSONObject(), 1111);
            // Inserted at index 0 right after the clear, so the header is the first row of every
            // rebuilt list.
            items.add(0, item);
        }
    }

    private void addCourseItems(JSONArray array, int length) throws JSONException {
        for (int i = 0; i < length; i += 2) {
            JSONObject object = array.optJSONObject(i);
            object.put("org_id", orgId);
            // An odd count is allowed here. For 3 main courses the rows are (0, 1) and (2, null),
            // and org_id is added only to objects that exist.
            JSONObject object2 = i +1 < length ? array.optJSONObject(i+1) : null;
            if (i + 1 < length) {
                object2.put("org_id", orgId);
            }
            CourseTwoItem item = new CourseTwoItem(object, object2);
            items.add(item);
        }
    }

    public void requestCourses() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/search");
        builder.addParam("org_id", orgId);
        // Requests the page after the last merged one, 20 per page.
        builder.addParam("page", page + 1).addParam("limit", 20);
        ApiWorkflow.request(getActivity(), builder, workflowListener, false);
    }

    @Override
    public void onRefresh() {
        // Zero makes the next reply rebuild the list with a fresh header.
        page = 0;
        recyclerView.setLoadingMoreEnabled(true);
        requestCourses();
    }

    @Override
    public void onLoadMore() {
        requestCourses();
    }
}
