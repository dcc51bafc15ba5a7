/*
 * Shows one paged course list, either the school list or the user's own courses, chosen by the
 * pageIndex argument given to newInstance. A refresh resets page to 0, and loadData then asks the
 * server for page+1 with 20 items. Successful replies are appended to courses, advance page, are
 * handed to CacheMemoryCourse and are redrawn by the adapter, which reads courses directly. Totals
 * from first-page replies, and removals after unsubscribing, go to the host activity as CountFlag
 * events so that it can update the tab titles. Request parameters come from the host's
 * PagerEntity, so nothing loads unless the activity implements ICourseListPagerEntity.
 */
package com.drarotix.qun.activity.courseselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 学堂/我的课程 分页列表（XRecyclerView + CourseRcyAdapter）。
 */
public final class CourseListSigningUpFragment extends BaseFragment implements XRecyclerView.LoadingListener, ICourseListISubFragment {

    /**
     * Host activity, filled in lazily by getBaseActivity and held weakly so that the fragment does
     * not keep it alive.
     */
    private WeakReference activityRef;

    private XRecyclerView recyclerView;
    private CourseRcyAdapter adapter;

    private final List courses = new ArrayList<>();
    /**
     * Number of pages already loaded. onRefresh sets it to 0 before the first request, so the
     * first page asked for is 1.
     */
    private int page = 1;
    /**
     * Cleared after the first school-list load, so the extra my-courses request is sent only once
     * per fragment instance.
     */
    private boolean firstLoad = true;
    /** Bumped on every refresh; list replies from requests sent before it are ignored. */
    private int requestGen;

    /**
     * Used only for the extra my-courses request. It posts the total as type 1, leaves this
     * fragment's list untouched and is not filtered by requestGen.
     */
    private final OnWorkflowListener myCourseListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            postCount(json, 1);
        }
    };

    private final OnWorkflowListener listListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int nErrId, String errMsg) {
            super.onFailedInUiThread(json, nErrId, errMsg);
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // After a failure the list is hidden only if nothing was loaded before, so pages
            // loaded earlier stay on screen.
            recyclerView.setVisibility(T.isNonEmptyList(courses) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // page is 0 only in the reply to a refresh. The old items are cleared just before the
            // new first page is added, and the total is reported under this page's index.
            if (page == 0) {
                courses.clear();
                int pageIndex = 0;
                Bundle arguments = getArguments();
                if (arguments != null) pageIndex = arguments.getInt("pageIndex", 0);
                postCount(json, pageIndex);
            }

            List data = CqObjectUtils.optJsonList(json, "course_class_list");
            if (!T.isNonEmptyList(data)) {
                // Falls back to class_list when course_class_list yields no items.
                data = CqObjectUtils.optJsonList(json, "class_list");
            }
            page++;

            recyclerView.refreshComplete();

            if (T.isNonEmptyList(data)) {
                courses.addAll(data);
            } else {
                // An empty page undoes the increment and turns off load-more. Example: after pages
                // 1 and 2 have loaded, page is 2; an empty reply for page 3 leaves it at 2, and
                // only onRefresh turns load-more back on.
                page--;
                recyclerView.setLoadingMoreEnabled(false);
                recyclerView.loadMoreComplete();
            }

            // The cache receives this fragment's whole list after every successful reply,
            // including a reply that added nothing.
            CacheMemoryCourse.getInstance().setCourses(courses);
            adapter.notifyDataSetChanged();

            recyclerView.setVisibility(T.isNonEmptyList(courses) ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Returns the cached activity while it is still alive. Otherwise it caches the current
     * activity if that is a BaseActivity, and it returns null before attachment or for any other
     * host.
     */
    private BaseActivity getBaseActivity() {
        if (null != activityRef && null != activityRef.get()) {
            return (BaseActivity) activityRef.get();
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            activityRef = new WeakReference<>((BaseActivity) activity);
            return (BaseActivity) activityRef.get();
        }
        return null;
    }

    /**
     * type is stored as pageIndex. 0 selects the school endpoint and 1 the my-courses endpoint,
     * and the same value is the CountFlag type sent with the first-page total.
     */
    public static CourseListSigningUpFragment newInstance(int type) {
        CourseListSigningUpFragment fragment = new CourseListSigningUpFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void postCount(JSONObject json, int type) {
        int count = SJ.getInt(json, "total");
        // A total that is not positive posts nothing, so the tab keeps its previous number.
        if (count > 0) {
            CourseListActivity.CountFlag countFlag = new CourseListActivity.CountFlag();
            countFlag.count = count;
            countFlag.type = type;
            EventBusUtils.post(countFlag);
        }
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLoadingListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(view.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // The adapter reads courses directly, so changes to the list appear after
        // notifyDataSetChanged.
        adapter = new CourseRcyAdapter(new CourseRcyAdapter.IAdapterDataSource() {
            @Override
            public String getSuid() {
                return null;
            }

            @Override
            public List getDataList() {
                return courses;
            }
        });
        adapter.setListener(new CourseRcyAdapter.OnAdapterLsn() {
            @Override
            public void onUnregistered(int position) {
                // The bounds check ignores positions that no longer exist. A valid removal always
                // tells the activity, as type 1, to lower the my-courses count by one.
                if (position >= 0 && position < courses.size()) {
                    courses.remove(position);
                    adapter.notifyDataSetChanged();

                    CourseListActivity.CountFlag countFlag = new CourseListActivity.CountFlag();
                    countFlag.count = -1;
                    countFlag.type = 1;
                    EventBusUtils.post(countFlag);
                }
            }

            @Override
            public void onItemClick(View v, int position) {
                BaseActivity baseActivity = getBaseActivity();
                if (!(baseActivity instanceof ICourseListPagerEntity)) return;

                CourseListActivity.PagerEntity pagerEntity = ((ICourseListPagerEntity) baseActivity).getPagerEntity();

                if (position >= 0 && position < courses.size()) {
                    JSONObject dataJson = (JSONObject) courses.get(position);
                    int classStatus = 6;
                    // Items whose class_status is 6 do not open. The 1 passed here matches the
                    // requestCode that onActivityResult checks.
                    if (dataJson != null && classStatus != SJ.getInt(dataJson, "class_status")) {
                        CourseSelectorUtils.startCourseDetailForResult(baseActivity, pagerEntity.uid, dataJson, 1);
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(view.findViewById(R.id.empty_txt));
        recyclerView.triggerRefresh();
    }

    public void loadData() {
        BaseActivity baseActivity = getBaseActivity();

        if (!(baseActivity instanceof ICourseListPagerEntity)) return;
        ICourseListPagerEntity pagerEntity = (ICourseListPagerEntity) baseActivity;

        int pageIndex = 0;
        Bundle arguments = getArguments();
        if (arguments != null) pageIndex = arguments.getInt("pageIndex", 0);
        // pageIndex 0 loads the school list, and any other value loads the user's courses.
        String url = pageIndex == 0 ? "/v1/xcourse/list" : "/v1/xcourse/my";

        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
        builder.addInt("page", page + 1)
                .addInt("limit", 20)
                .addString("suid", pagerEntity.getPagerEntity().uid)
                .addString("publisher_id", pagerEntity.getPagerEntity().orgId);
        // A reply is passed on only if no refresh has started since this request was sent. This
        // keeps a slow reply from an older refresh out of the new list. Load-more requests share
        // the generation of the refresh before them.
        final int gen = requestGen;
        ApiWorkflow.request(this, builder, new OnWorkflowListener() {
            {
                // Nothing else holds this listener, so the workflow keeps it strongly.
                isWeak = false;
            }

            @Override
            public void onFailedInUiThread(JSONObject json, int nErrId, String errMsg) {
                if (gen == requestGen) listListener.onFailedInUiThread(json, nErrId, errMsg);
            }

            @Override
            public void onSuccessInUiThread(JSONObject json) {
                if (gen == requestGen) listListener.onSuccessInUiThread(json);
            }
        }, false);

        // 首次加载学堂时同时请求我的课程，以更新其数量
        if (firstLoad && pageIndex == 0) {
            // After onRefresh, page is 0 here, so this asks for page 1 of the user's courses just
            // to learn their total.
            firstLoad = false;
            builder = new ApiEnqueue.Builder("/v1/xcourse/my");
            builder.addInt("page", page + 1)
                    .addInt("limit", 20)
                    .addString("suid", pagerEntity.getPagerEntity().uid)
                    .addString("publisher_id", pagerEntity.getPagerEntity().orgId);
            ApiWorkflow.request(this, builder, myCourseListener, false);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page makes the next accepted reply clear the list, and raising requestGen
        // discards replies to requests already sent.
        page = 0;
        requestGen++;
        if (null != recyclerView) {
            recyclerView.setLoadingMoreEnabled(true);
        }
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Requests page+1 under the current generation. Because page is above 0 by then, the reply
        // is appended rather than replacing the list.
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Only redraws the current items; nothing is reloaded from the server.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_center_course_list, container, false);
    }
}
