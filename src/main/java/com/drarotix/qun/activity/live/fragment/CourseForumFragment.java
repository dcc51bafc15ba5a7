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
import com.drarotix.qun.utils.EmptyCheckUtil;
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

/**
 * Lists a course group's posts 20 per page, keeping pinned posts first and local drafts still
 * being sent just after them.
 */
public class CourseForumFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private LiveCourseNewsListAdapter adapter;
    private int page = 1;
    private List<JSONObject> items = new ArrayList<>();
    private boolean muted;
    private String qunId;
    /**
     * Extra totals data is attached only when both the pinned total and the returned list are
     * larger than this.
     */
    private int topThreshold = 3;
    private int topCount;
    private TextView emptyView;
    private GrayStripeDecoration stripeDecoration;
    private View writeButton;
    private boolean isRecordCourse;
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int errcode, String errstr) {
            super.onFailedInUiThread(json, errcode, errstr);
            recyclerView.refreshComplete();
        }

        @Override
        public void onSuccessInBackground(@NonNull JSONObject json) {
            super.onSuccessInBackground(json);
            // The first page resets this group's forum unread count: total unread minus other
            // unread, floored at 0.
            if (page == 1) {
                // qunId must be numeric here; a null or non-numeric id throws.
                int unread_count = UnreadMgr.getTotalUnread(getActivity(), Long.parseLong(qunId))
                        - UnreadMgr.getOtherUnread(getActivity(), Long.parseLong(qunId));

                if (unread_count < 0) {
                    unread_count = 0;
                }
                UnreadMgr.setForumUnread(getActivity(), Long.parseLong(qunId), unread_count);
                UnreadMgr.refreshQun(getActivity(), Long.parseLong(qunId));
                UnreadMgr.notifyUnreadChanged(getActivity());
            }
        }

        @Override
        public void onSuccessInUiThread(@NonNull final JSONObject json) {
            recyclerView.refreshComplete();

            // Each post is marked as coming from a live course class so the adapter can tell it
            // apart.
            List<JSONObject> jobjArray = CqObjectUtils.getJsonList(json, "weibo_list");

            recyclerView.setLoadingMoreEnabled(EmptyCheckUtil.hasMore(jobjArray));
            for (int i = 0; i < jobjArray.size(); i++) {
                JSONObject jsonObject = jobjArray.get(i);
                try {
                    jsonObject.put("from_livecourse_qunclass", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (page == 1) {
                if (jobjArray != null && emptyView != null) {
                    emptyView.setVisibility(jobjArray.size() == 0 ? View.VISIBLE : View.GONE);
                }
                topCount = SJ.getInt(json, "top_count");
                int totalCount = SJ.getInt(json, "top_total");
                // Index 2 is the last of the three visible pinned items, and it gets the full
                // pinned total.
                if (totalCount > topThreshold && jobjArray.size() > topThreshold) {
                    try {
                        jobjArray.get(2).put("top_total", totalCount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (stripeDecoration != null) {
                    // Rows 1..topCount get the pinned-item stripe decoration.
                    stripeDecoration.setTopRange(1, topCount);
                }
                // A first page replaces the list; later pages append to it.
                items.clear();
                page = 1;
            } else if (getTag() != null) {
                // The tag holds the page number set in requestPage, so page follows the response
                // rather than the request.
                page = (int) getTag();
            }
            items.addAll(jobjArray);
            if (page == 1) {
                // Drafts are reinserted only after a full reload, so appended pages do not
                // duplicate them.
                insertSendingItems();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void startWrite(long id, boolean evaluate) {
        if (muted) {
            ToastUtil.show(R.string.str_been_banned, 0);
        } else if (isRecordCourse) {
            WriteBlogUtils.writeBlog(getActivity(), Long.valueOf(qunId));
        } else {
            StartActivityUtils.startWriteWeibo(getActivity(), id, "weibo", "",
                    false, evaluate ? R.string.str_auto_0555 : R.string.str_auto_0554, null);
        }
    }

    private void requestPage(int page) {
        // The page is stored as the listener's tag so the response knows which page it belongs to.
        workflowListener.setTag(page);
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/get_weibo_list");
        builder.put("qid", qunId);
        builder.putInt("page", page);
        builder.putInt("limit", 20);
        ApiWorkflow.request(getActivity(), builder, workflowListener, false);
    }

    // 移除列表中的本地待发送条目，再把数据库中的待发送条目插到置顶条目之后；有待发送条目时返回 true
    private boolean insertSendingItems() {
        // Sent entries are cleared first so drafts already on the server are not inserted again.
        DbSending dbSending = new DbSending();
        dbSending.clearSuccessData();
        // Drops the local draft entries left from the previous run, identified by localid > 0,
        // just after the pinned items.
        while (topCount < items.size()) {
            JSONObject jobj = items.get(topCount);
            if (jobj != null && jobj.optLong("localid") > 0) {
                items.remove(topCount);
            } else {
                break;
            }
        }
        long localid = 0;
        if (topCount < items.size()) {
            JSONObject jobj = items.get(topCount);
            if (jobj != null) {
                // The first non-pinned post's ctime bounds which drafts are fetched; it is 0 when
                // there are no posts.
                localid = jobj.optLong("ctime");
            }
        }
        long channel_id = Long.parseLong(qunId);
        if (channel_id <= 0) {
            return false;
        }
        // This local list shadows the field; this.items below refers to the displayed list.
        ArrayList<JSONObject> items = dbSending.queryByChannel(channel_id, localid);
        if (EmptyCheckUtil.hasElements(items)) {
            // 插到置顶条目之后，处理完成后再刷新
            for (JSONObject jSend : items) {
                // Only normal posts are inserted; other draft types are skipped but still make the
                // method return true.
                if (WeiboViewHolderUtils.getType(jSend)
                        == WeiboViewHolderUtils.JTYPE.NORMAL) {
                    if (this.items != null
                            && topCount <= this.items.size()) {
                        emptyView.setVisibility(View.GONE);
                        // Inserting at topCount puts each later draft before the earlier ones, so
                        // they end up in reverse query order.
                        this.items.add(topCount, jSend);
                    }
                }
            }
            return true;
        }
        return false;
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        stripeDecoration = new GrayStripeDecoration(getContext(), 1, 0);
        recyclerView.addItemDecoration(stripeDecoration);
        recyclerView.setLoadingListener(this);
        adapter = new LiveCourseNewsListAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        // empty view
        emptyView = rootView.findViewById(R.id.empty_view);

        // Starts the first page load as soon as the views are built.
        recyclerView.refresh();
        writeButton = rootView.findViewById(R.id.fab_write);
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes to the group itself, not evaluation mode; qunId must be numeric.
                startWrite(Long.valueOf(qunId), false);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            muted = getArguments().getBoolean("isShutup");
            qunId = getArguments().getString("qun_id");
            isRecordCourse = getArguments().getBoolean("is_record_course", false);
        }

        // Registered for the fragment's whole lifetime; the matching unregister is in onDestroy.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_forum, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalCommentFlag flag) {
        adapter.onUpdateItem(flag);
    }

    @Override
    public void onLoadMore() {
        // Increments before the request; if it fails, the page number has already moved on.
        page++;
        requestPage(page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestPage(page);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag flag) {
        // Types 1 and 4 reload only when they name this group; types 5 to 7 always reload; any
        // other type updates one item in place.
        if (flag.type == 1 || flag.type == 4) {
            if (flag.qunIds != null && flag.qunIds.contains(qunId)) {
                onRefresh();
            }
        } else if (flag.type == 5 || flag.type == 6 || flag.type == 7) {
            onRefresh();
        } else {
            adapter.onUpdateItem(flag);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoteFlag flag) {
        // Types 1, 5 and 6 for this group reload the list; all other types update one item in
        // place.
        if ((flag.type == 1 || flag.type == 5 || flag.type == 6)) {
            if (TextUtils.equals(String.valueOf(flag.qunId), qunId)) {
                onRefresh();
            }
        } else {
            adapter.onUpdateItem(flag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupGameFlag flag) {
        if (flag.type == 1 || flag.type == 6 || flag.type == 7) {
            if (TextUtils.equals(String.valueOf(flag.qunId), qunId)) {
                onRefresh();
            }
        } else {
            adapter.onUpdateItem(flag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoticeFlag flag) {
        if (flag.type == 3) {
            if (TextUtils.equals(String.valueOf(flag.qunId), qunId)) {
                onRefresh();
            }
        } else {
            adapter.onUpdateItem(flag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeworkFlag flag) {
        if (flag.type == 2) {
            if (TextUtils.equals(String.valueOf(flag.qunId), qunId)) {
                onRefresh();
            }
        } else {
            adapter.onUpdateItem(flag);
        }
    }

}
