/*
 * Shows a paged post list for one group, or for a recorded-course chapter when a ChapterBundle
 * argument is present, with locally pending posts merged in just below the pinned ones. onRefresh
 * and onLoadMore set loadMode and call requestList. Its per-request listener drops stale replies
 * by sequence number and forwards current ones to workflowListener, which adjusts unread counts
 * off the UI thread and then rebuilds or extends items on it. EventBus events and auto-send
 * broadcasts either refresh this group's list or update a single item through the adapter. Both
 * registrations are made in onCreate and undone in onDestroy.
 */
package com.drarotix.qun.activity.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.drarotix.qun.activity.live.model.ChapterBundle;
import com.drarotix.qun.activity.notify.model.NoticeFlag;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class LiveCourseForumFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private String qunId;
    /**
     * A value of 1 means refresh and 2 means load more, as set by onRefresh and onLoadMore;
     * workflowListener branches on it.
     */
    protected int loadMode = 1;
    /**
     * This is the last page loaded successfully; a load-more request asks for the page after it.
     */
    private int page = 1;
    // sequence number of the latest request; replies to earlier ones are dropped
    private int requestSeq;
    /**
     * This is true while a refresh reply is outstanding, and it makes onLoadMore do nothing until
     * that reply arrives.
     */
    private boolean refreshPending;
    // the latest request's listener; ApiWorkflow holds it only weakly
    private OnWorkflowListener requestListener;
    private List<JSONObject> items = new ArrayList<>();
    private XRecyclerView recyclerView;
    private LiveCourseNewsListAdapter adapter;
    private TextView emptyView;
    private View shutUpView;
    private MyReceiver receiver;
    /**
     * 是否禁言
     */
    private boolean isShutUp;

    /**
     * The number of pinned posts at the head of items, taken from top_count. Pending local posts
     * are inserted at this index, right after the pinned block.
     */
    private int topCount;
    private GrayStripeDecoration stripeDecoration;

    // region 整合录播添加的内容
    private ChapterBundle chapter;
    // endregion

    // region 生命周期

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This is the default mute state; a chapter argument replaces it below.
            isShutUp = getArguments().getBoolean("isShutup");
            qunId = getArguments().getString("qun_id");

            // region 整合录播添加的内容
            chapter = getArguments().getParcelable("chapter");
            // With a chapter, the isShutup argument is ignored and only the chapter's purchase
            // state decides.
            if (hasChapter()) {
                // 未购买章节时禁言
                isShutUp = !chapter.isBuy;
            }
            // endregion
        }
        registerReceiver2();
        EventBusUtils.register(this);
    }

    private boolean hasChapter() {
        return chapter != null;
    }

    /** The post list of a recorded course's chapter (the chapter's group in "qun_id"). */
    public static LiveCourseForumFragment newInstance(ChapterBundle chapter) {
        LiveCourseForumFragment fragment = new LiveCourseForumFragment();
        Bundle args = new Bundle();
        args.putParcelable("chapter", chapter);
        // qun_id is taken from the chapter, so requests and unread counts use the chapter's group.
        args.putString("qun_id", chapter.getQid());
        fragment.setArguments(args);
        return fragment;
    }

    /** Shows the posts of another chapter of the same course. */
    public void switchChapter(String chapterId) {
        if (chapter != null) {
            // This changes chapterId on the held bundle, so the refresh that follows sends the new
            // chapter_id. Without a chapter the call does nothing.
            chapter.chapterId = chapterId;
            onRefresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_course_forum, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // This undoes the registration made in onCreate; the receiver was registered on the
        // activity.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    // endregion 生命周期

    // region view

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        stripeDecoration = new GrayStripeDecoration(getContext(), 1, 0);
        recyclerView.addItemDecoration(stripeDecoration);
        recyclerView.setLoadingListener(this);
        adapter = new LiveCourseNewsListAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_txt);
        recyclerView.refresh();

        shutUpView = view.findViewById(R.id.v_shut_up);
        // Only a muted list gets the overlay and its click handler, and a tap on it shows the
        // need_pay toast.
        if (isShutUp) {
            shutUpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.toast(getActivity(), R.string.need_pay);
                }
            });
        }
        shutUpView.setVisibility(isShutUp ? View.VISIBLE : View.GONE);
    }

    // endregion view

    // region 网络请求

    private void requestList(final int page) {
        // The mode and a new sequence number are captured per request. For example, if a refresh
        // gets seq 5 and a later one gets seq 6, a reply to 5 arriving afterwards fails the seq
        // check and is dropped.
        final int mode = loadMode;
        final int seq = ++requestSeq;
        // Only a refresh blocks load-more. A load-more request sets this to false, which changes
        // nothing because onLoadMore runs only when it is already false.
        refreshPending = mode == 1;
        requestListener = new OnWorkflowListener() {
            @Override
            public void onSuccessInBackground(@NonNull JSONObject json) {
                // The background step is forwarded without the sequence check and reads the
                // loadMode field as it stands when the reply arrives.
                workflowListener.onSuccessInBackground(json);
            }

            @Override
            public void onSuccessInUiThread(@NonNull JSONObject json) {
                if (seq != requestSeq) {
                    return;
                }
                refreshPending = false;
                // workflowListener reads the loadMode field, so this request's mode is put back
                // before the call.
                loadMode = mode;
                // The requested page goes on the listener so a load-more success can restore
                // page from it.
                workflowListener.setTag(page);
                workflowListener.onSuccessInUiThread(json);
            }

            @Override
            public void onFailedInUiThread(JSONObject json, int errCode, String errInfo) {
                // A stale failure is dropped too, so it cannot end the refresh indicator of a
                // newer request.
                if (seq != requestSeq) {
                    return;
                }
                refreshPending = false;
                workflowListener.onFailedInUiThread(json, errCode, errInfo);
            }
        };
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/get_weibo_list");
        // 以下是整合录播的代码
        if (chapter != null) {
            // The chapter endpoint replaces the live one entirely and adds chapter and course ids;
            // qid, page and a limit of 20 are sent in both cases.
            builder = new ApiEnqueue.Builder("/v1/record_course/get_chapter_weibo_list");
            builder.addParam("chapter_id", chapter.getChapterId());
            builder.addParam("course_id", chapter.getCourseId());
        }
        builder.addParam("qid", qunId);
        // 这是页码
        builder.addParam("page", page);
        builder.addParam("limit", 20);
        ApiWorkflow.request(getActivity(), builder, requestListener, false);
    }

    /**
     * This is the shared handler that acts on current replies only, once requestList's listener
     * has filtered out stale ones.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errInfo) {
            super.onFailedInUiThread(json, errCode, errInfo);
            // A failure only ends the loading indicator; items and page are left unchanged, so the
            // next load-more asks for the same page again.
            recyclerView.refreshComplete();
        }

        @Override
        public void onSuccessInBackground(@NonNull JSONObject json) {
            super.onSuccessInBackground(json);
            // Only refresh replies adjust unread counts: forum unread is subtracted from the
            // group's unread, clamped at 0, and then cleared. For example, 7 and 3 give 4, while 2
            // and 5 give 0.
            if (loadMode == 1) {
                // 运行在后台线程中
                int unread = UnreadMgr.getUnread(getActivity(), Long.parseLong(qunId)) - UnreadMgr.getForumUnread(getActivity(), Long.parseLong(qunId));
                unread = unread < 0 ? 0 : unread;
                UnreadMgr.setUnread(getActivity(), Long.parseLong(qunId), unread);
                UnreadMgr.clearForumUnread(getActivity(), Long.parseLong(qunId));
                UnreadMgr.notifyUnreadChanged(getActivity());
            }
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            recyclerView.refreshComplete();
            List<JSONObject> list = CqObjectUtils.getJsonList(json, "weibo_list");
            // Load-more stays enabled only while replies carry posts; an empty page turns it off.
            recyclerView.setLoadingMoreEnabled(T.hasItems(list));

            if (loadMode == 1) {
                // The empty view shows only when a refresh returns an empty, non-null list.
                if (list != null && emptyView != null) {
                    emptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                }
                topCount = SJ.getInt(json, "top_count");
                int topTotal = SJ.getInt(json, "top_total");
                // With more than 3 pinned posts in total and more than 3 posts in the reply, the
                // third entry is tagged. For example, top_total 5 with 10 posts puts top_total 5
                // on list.get(2).
                if (topTotal > 3 && list != null && list.size() > 3) {
                    try {
                        list.get(2).put("top_total", topTotal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (null != stripeDecoration) {
                    // The decoration is given the pinned count from this reply.
                    stripeDecoration.setConfig(1, topCount);
                }
                // A refresh replaces the whole list and restarts paging at page 1.
                items.clear();
                page = 1;
            } else {
                if (getTag() != null) {
                    // page advances only here, to the page that requestList stored as the tag, so
                    // it moves forward only when a load-more succeeds.
                    page = (int) getTag();
                }
            }
            // A null weibo_list adds nothing.
            if (list != null) {
                items.addAll(list);
            }

            // Pending local posts are merged only when page 1 was loaded, that is after a refresh.
            if (page == 1) {
                insertPendingData();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    };

    // endregion 网络请求

    // region 刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalCommentFlag flag) {
        adapter.onUpdateItem(flag);
    }

    @Override
    public void onLoadMore() {
        if (refreshPending) {
            return;
        }
        // loadMode must be set before requestList, which captures it.
        loadMode = 2;
        requestList(page + 1);
    }

    @Override
    public void onRefresh() {
        loadMode = 1;
        // page is reset up front, so the request asks for page 1 even if earlier pages were
        // loaded.
        page = 1;
        requestList(page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag flag) {
        switch (flag.type) {
            case 1:
            case 4:
                // Types 1 and 4 refresh only when flag.qunId contains this group's id as a
                // substring; types 5 to 7 refresh for any group, and every other type updates a
                // single item.
                if (flag.qunId != null && flag.qunId.contains(qunId)) {
                    onRefresh();
                }
                break;
            case 5:
            case 6:
            case 7:
                onRefresh();
                break;
            default:
                adapter.onUpdateItem(flag);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoteFlag flag) {
        switch (flag.type) {
            case 1:
            case 5:
            case 6:
                // Here the group match is exact string equality of the two ids.
                if (TextUtils.equals(String.valueOf(flag.qunId), qunId)) {
                    onRefresh();
                }
                break;
            default:
                adapter.onUpdateItem(flag);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupGameFlag event) {
        switch (event.type) {
            case 1:
            case 6:
            case 7:
                // As with votes, only an exact group match refreshes; other types update a single
                // item.
                if (TextUtils.equals(String.valueOf(event.qunId), qunId)) {
                    onRefresh();
                }
                break;
            default:
                adapter.onUpdateItem(event);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoticeFlag flag) {
        switch (flag.type) {
            case 3:
                // Only type 3 with a matching group refreshes.
                if (TextUtils.equals(String.valueOf(flag.qunId), qunId)) {
                    onRefresh();
                }
                break;
            default:
                adapter.onUpdateItem(flag);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeworkFlag flag) {
        switch (flag.type) {
            case 2:
                // Only type 2 with a matching group refreshes.
                if (TextUtils.equals(String.valueOf(flag.qunId), qunId)) {
                    onRefresh();
                }
                break;
            default:
                adapter.onUpdateItem(flag);
                break;
        }
    }

    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter(Constants.ACTION_AUTO_SEND);
        receiver = new MyReceiver();
        // The receiver is registered on the activity, not the fragment, which is why onDestroy
        // unregisters it there.
        getActivity().registerReceiver(receiver, filter);
    }

    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A send that succeeds or fails changes the pending rows, so they are merged again and
            // the list redrawn.
            if (AutoSend.isSendSuccessBroadcast(intent) || AutoSend.isSendFailBroadcast(intent)) {
                insertPendingData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface ActionType {
    }

    // endregion 刷新列表

    // region 待发送数据

    private boolean insertPendingData() {
        // Clears sent rows from the pending store, removes local posts inserted earlier, then
        // queries this group's pending posts from the ctime of the first server post after the
        // pinned block. Type-0 rows are inserted at topCount; since each goes to the same index,
        // pending rows A then B end up as B, A. It returns true when the query finds any rows.
        DbSending dbSending = new DbSending();
        dbSending.clearSuccessData();
        JSONObject json;
        long ctime = 0;
        // Local posts carry localid > 0. Removing the run of them right after the pinned block
        // keeps repeated calls from adding duplicates, and the loop stops at the first server
        // post.
        while (topCount < items.size()) {
            json = items.get(topCount);
            if (json != null && json.optLong("localid") > 0) {
                items.remove(topCount);
            } else {
                break;
            }
        }
        // With no post after the pinned block, ctime stays 0 for the query.
        if (topCount < items.size()) {
            json = items.get(topCount);
            if (json != null) {
                ctime = json.optLong("ctime");
            }
        }
        long qunId = Long.parseLong(this.qunId);
        // A group id of 0 or below skips the query and returns false.
        if (qunId > 0) {
            ArrayList<JSONObject> list = dbSending.queryByChannel(qunId, ctime);
            if (T.isNotEmpty(list)) {
                int type;
                for (JSONObject jsonObject : list) {
                    type = WeiboViewHolderUtils.getItemType(jsonObject);
                    if (type == 0) {
                        // topCount may equal items.size(), which appends at the end; a larger
                        // value skips the insert.
                        if (null != items && topCount <= items.size()) {
                            emptyView.setVisibility(View.GONE);
                            items.add(topCount, jsonObject);
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    // endregion 待发送数据
}
