package com.drarotix.qun.activity.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.homework.model.HomeworkFlag;
import com.drarotix.qun.activity.live.adapter.LiveCourseNewsListAdapter;
import com.drarotix.qun.activity.notify.model.NoticeFlag;
import com.drarotix.qun.activity.weibo.WriteBlogUtils;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class CourseClassFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private LiveCourseNewsListAdapter newsAdapter;
    private boolean shutUp;
    private String classId;
    private String qunId;
    private View fabWrite;
    private XRecyclerView recyclerView;
    private TextView emptyView;
    private GrayStripeDecoration stripeDecoration;
    private boolean isRecordCourse;

    private int pageNumber = 1;

    private List<JSONObject> weiboItems = new ArrayList<>();
    private int topCount;
    /**
     * With topThreshold at 3, a top_total of 5 is written on the third item, at index 2, when at
     * least four items arrived.
     */
    private int topThreshold = 3;  // 当置顶总数超过topThreshold时，在第三条上记下总数

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errstr) {
            super.onFailedInUiThread(json,errCode,errstr);
            recyclerView.stopRefresh();
        }

        @Override
        public void onSuccessInBackground(@NonNull JSONObject json) {
            super.onSuccessInBackground(json);
            // On the first page this thread subtracts the class's unread count from the qun's
            // total, clamping at zero, and then clears the class; e.g. 7 and 3 leave 4. qunId and
            // classId must parse as longs, or this throws.
            if (pageNumber == 1) {
                int totalBadge;
                int qunBadge;
                totalBadge = UnreadMgr.getUnreadCount(getActivity(), Long.parseLong(qunId));
                qunBadge = UnreadMgr.getUnreadCount(getActivity(), Long.parseLong(classId));
                int diff = totalBadge - qunBadge;
                if (diff < 0) {
                    diff = 0;
                }
                UnreadMgr.setUnreadCount(getActivity(), Long.parseLong(qunId), diff);
                UnreadMgr.clearUnread(getActivity(), Long.parseLong(classId));
                UnreadMgr.notifyUnreadChanged(getActivity());
            }
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            recyclerView.stopRefresh();
            List<JSONObject> items = CqObjectUtils.getObjectList(json, "weibo_list");

            // Load-more stays on only while the last page returned items.
            recyclerView.setLoadingMoreEnabled(com.drarotix.qun.utils.T.hasItems(items));
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.get(i);
                try {
                    item.put("from_livecourse_qunclass", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (pageNumber == 1) {
                // items is dereferenced a few lines above, so the null check here never changes
                // the outcome.
                if (null != items && emptyView != null) {
                    emptyView.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
                }
                topCount = SJ.getInt(json, "top_count");
                int topTotal = SJ.getInt(json, "top_total");
                if (topTotal > topThreshold && items.size() > topThreshold) {
                    try {
                        JSONObject item2 = items.get(2);
                        item2.put("top_total", topTotal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (null != stripeDecoration) {
                    stripeDecoration.setStripe(1, topCount);
                }
                weiboItems.clear();
                // Page 1 discards the old list before adding the new items, so refreshing never
                // duplicates entries.
                pageNumber = 1;
            } else if (null != getTag()) {
                // On later pages the page number is taken from the fragment's tag, not from the
                // listener's tag set in requestWeiboList.
                pageNumber = (Integer) getTag();
            }
            weiboItems.addAll(items);
            if (pageNumber == 1) {
                // Pending posts are merged only on a fresh first page, so they sit just below the
                // pinned items.
                insertPendingWeibos();
            }
            if (null != newsAdapter) {
                newsAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shutUp = getArguments().getBoolean("isShutup");
            classId = getArguments().getString("class_id");
            qunId = getArguments().getString("qun_id");
            isRecordCourse = getArguments().getBoolean("is_record_course", false);
        }
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_course_class, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onLoadMore() {
        pageNumber++;
        requestWeiboList(pageNumber);
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        requestWeiboList(1);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void openPublish(long cid, boolean isAutoShow) {
        if (shutUp) {
            ToastUtil.show(R.string.str_been_banned, 0);
        } else {
            if (isRecordCourse) {
                WriteBlogUtils.startWriteBlog(getActivity(), Long.valueOf(qunId));
            } else {
                StartActivityUtils.startWriteWeibo(getActivity(), cid, "weibo", "", false, isAutoShow ? R.string.str_auto_0555 : R.string.str_auto_0554,null);
            }
        }
    }

    private void requestWeiboList(final int num) {
        if (!com.drarotix.qun.utils.T.isValid(classId)) {
            recyclerView.stopRefresh();
            return;
        }
        // The tag records the page this response belongs to.
        workflowListener.setTag(num);
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/get_weibo_list");
        builder.addString("qid", classId);
        builder.addInt("page", num);
        // Pages hold 20 posts.
        builder.addInt("limit", 20);
        ApiWorkflow.request(this.getActivity(), builder, workflowListener, false);
    }

    // 插入正在发布的微博
    private boolean insertPendingWeibos() {
        if (!com.drarotix.qun.utils.T.isValid(classId)) {
            return false;
        }
        DbSending dbSending = new DbSending();
        dbSending.clearSuccessData();
        // Drops entries with a positive localid, which are local drafts, from the index topCount
        // onward, stopping at the first server item.
        for (; topCount < weiboItems.size(); ) {
            JSONObject weibo = weiboItems.get(topCount);
            if (weibo != null) {
                long localid = weibo.optLong("localid");
                if (localid > 0) {
                    weiboItems.remove(topCount);
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        // The newest server post's ctime bounds the query; 0 is passed when there are no unpinned
        // posts.
        long time = 0;
        if (topCount < weiboItems.size()) {
            JSONObject weibo = weiboItems.get(topCount);
            if (weibo != null) {
                time = weibo.optLong("ctime");
            }
        }
        long channelId = Long.parseLong(classId);
        if (channelId <= 0) {
            return false;
        }
        ArrayList<JSONObject> objs = dbSending.queryByChannel(channelId, time);
        if (com.drarotix.qun.utils.T.isNotEmpty(objs)) {
            for (JSONObject obj : objs) {
                int status = WeiboViewHolderUtils.getSendStatus(obj);
                if (status == 0) {
                    // Each insert at topCount pushes the previous one down, so the query's last
                    // result ends up first.
                    if (null != weiboItems && topCount <= weiboItems.size()) {
                        emptyView.setVisibility(View.GONE);
                        weiboItems.add(topCount, obj);
                    }
                }
            }
            return true;
        }
        return false;
    }

    private void initViews(View rootView) {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // The stripe count starts at 0 and is set to topCount once the first page loads.
        stripeDecoration = new GrayStripeDecoration(getContext(), 1, 0);
        recyclerView.addDecoration(stripeDecoration);
        newsAdapter = new LiveCourseNewsListAdapter(getActivity(), weiboItems);
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(newsAdapter);
        emptyView = (TextView) rootView.findViewById(R.id.empty_txt);
        // Starting the refresh calls onRefresh, which loads page 1.
        recyclerView.startRefresh();
        fabWrite = rootView.findViewById(R.id.fab_write);
        fabWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openPublish(Long.valueOf(classId), true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final WeiboFlag flag) {
        switch (flag.type) {
            case 1:
            case 4:
                String qunIds = flag.qunIds;
                // This is a substring match on the id list, so an id contained in a longer id also
                // triggers the refresh.
                if (null != qunIds && qunIds.contains(classId)) {
                    onRefresh();
                }
                break;
            case 5:
            case 6:
            case 7:
                // These types refresh the list whatever group they came from.
                onRefresh();
                break;
            default:
                // Any other type updates the item in place without a reload.
                newsAdapter.onUpdateItem(flag);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final VoteFlag flag) {
        switch (flag.type) {
            case 1:
            case 5:
            case 6:
                if (TextUtils.equals(String.valueOf(flag.qunId), classId)) {
                    onRefresh();
                }
                break;
            default:
                newsAdapter.onUpdateItem(flag);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final GroupGameFlag flag) {
        switch (flag.type) {
            case 1:
            case 6:
            case 7:
                if (TextUtils.equals(String.valueOf(flag.qunId), classId)) {
                    onRefresh();
                }
                break;
            default:
                newsAdapter.onUpdateItem(flag);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final NoticeFlag flag) {
        switch (flag.type) {
            case 3:
                if (TextUtils.equals(String.valueOf(flag.qunId), classId)) {
                    onRefresh();
                }
                break;
            default:
                newsAdapter.onUpdateItem(flag);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final HomeworkFlag flag) {
        switch (flag.type) {
            case 2:
                if (TextUtils.equals(String.valueOf(flag.qunId), classId)) {
                    onRefresh();
                }
                break;
            default:
                newsAdapter.onUpdateItem(flag);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final NormalCommentFlag flag) {
        newsAdapter.onUpdateItem(flag);
    }

}
