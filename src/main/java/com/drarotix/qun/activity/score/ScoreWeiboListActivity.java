/*
 * Shows a paged, pull-to-refresh list of exam reports for one group (`qid`), or an unfiltered list
 * when `qid` is 0, and lets users with posting or teaching rights start publishing a score.
 * `onCreate` first fills the inherited `dataList` from a JSON cache file keyed by login uid and
 * group, then refreshes when a passport exists. Refresh and load-more each run a
 * `GetExamReportListTask`, whose results come back through `listListener`. The listener caches
 * refresh responses, moves the `page` counter and swaps between the list and an empty-state
 * layout. For publishing, the group member list is read on a worker thread and handed to
 * `MyHandler` on the main thread, which sets `hasStudent` and calls `publishScore`.
 */
package com.drarotix.qun.activity.score;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.score.publish.PublishScoreUtil;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.QunMemberUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public final class ScoreWeiboListActivity extends BaseAsyncSrvActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {

    private Button topLeftButton;
    private Button topRightButton;
    private ListView listView;
    private LinearLayout nullScoreLayout;
    private long qid;
    private int schemeId;
    private boolean hasStudent;

    /**
     * Created while the activity is constructed, so it posts back to the main thread; the member
     * lookup in `onClick` relies on this to touch views and fields safely.
     */
    private final MyHandler handler = new MyHandler(this);

    /**
     * Number of the last page loaded. A refresh resets it to 1, and each non-empty load-more adds
     * one, so `onMore` always asks for `page + 1`.
     */
    private int page;

    private ScoreWeiboListAdapter adapter;
    private QunPermission qunPermission;

    /**
     * Set on the first publish tap and never cleared here. Later taps skip the member lookup and
     * use `hasStudent` as the handler last set it.
     */
    private boolean memberLoading;

    /**
     * Read by `onCreate` and written by `onRawData`, so both must build the same name. For
     * example, `qid` 42 gives `GET_EXAM_REPORT_LIST42.json`, and `qid` 0 gives
     * `GET_EXAM_REPORT_LIST0.json`.
     */
    private String buildCacheFileName() {
        return "GET_EXAM_REPORT_LIST" + qid + ".json";
    }

    private void readIntentArgs() {
        qid = getIntent().getLongExtra("qid", 0);
        schemeId = getIntent().getIntExtra("schemeId", 0);
        qunPermission = getIntent().getParcelableExtra("qun_permission");
    }

    /**
     * True when a permission object is present and any one of its four flags is set. With no
     * object, it falls back to whether the current user has any teacher relation. A present object
     * with all four flags false yields false without that fallback.
     */
    private boolean hasManagePermission() {
        return qunPermission != null &&
                (qunPermission.canPost || qunPermission.isAdmin || qunPermission.isTeacher || qunPermission.canComment) ? true :
                (qunPermission == null ? CacheMyAccountInfo.hasAnyTeacherRelation(this, AppUtils.getCurrentUid()) : false);
    }

    /**
     * Stops at the first member whose role equals 2. A null list, or a null element, throws a
     * `NullPointerException`, which is caught and treated as false.
     */
    private boolean containsTeacher(List<JSONObject> list) {
        try {
            for (JSONObject json : list) {
                if (QunMemberUtil.getMemberRole(json) == 2) {
                    return true;
                }
            }
            return false;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }


    private boolean hasQid() {
        return qid > 0;
    }

    /**
     * `hasStudent` must already be set by `MyHandler`. Request code 12 makes `onActivityResult`
     * refresh the list when publishing succeeds.
     */
    private void publishScore() {
        if (!hasStudent) {
            AppUtils.showShortToastRes(this, R.string.hint_no_student);
        } else {
            PublishScoreUtil.startRecordScore(this, qid, 12);
        }
    }

    private void initView() {
        topLeftButton = findViewById(R.id.btn_top_left);
        topRightButton = findViewById(R.id.btn_top_right);
        topRightButton.setOnClickListener(this);

        TextView topTitle = findViewById(R.id.tv_top_title);
        topTitle.setText(getString(R.string.XNW_ScoreWeiboClassActivity_1));

        nullScoreLayout = findViewById(R.id.ll_score_list_is_null);
        nullScoreLayout.setVisibility(View.GONE);

        // `pullDownView` is inherited and is used by the listener and `onCreate`, so `initView`
        // must run before either touches it.
        pullDownView = findViewById(R.id.pdv_core_weibo_list);

        pullDownView.setVisibility(View.VISIBLE);
        pullDownView.setOnPullDownListener(this);

        listView = pullDownView.getListView();
        listView.setDivider(null);
        // The list actually used is the one inside the pull-down view; this separate list view
        // from the layout stays hidden.
        findViewById(R.id.lv_score_weibo_list).setVisibility(View.GONE);

        listView.setOnItemClickListener(this);
    }

    private final OnListListener listListener = new OnListListener() {

        // Only refresh responses (`actv` 1) are cached, so the cache always holds a first page,
        // which is what `onCreate` reads back.
        @Override
        public void onRawData(int actv, JSONObject resp) {
            if (actv == 1) {
                CacheData.saveIfValid(AppUtils.getLoginUid(),
                        buildCacheFileName(), resp.toString());
            }
        }

        @Override
        public void onListReady(int actv, List list) {
            // `actv` 1 is a refresh and any other value a load-more. An empty load-more leaves
            // `page` unchanged, so the next `onMore` asks for the same page again.
            if (ValueUtil.isNonEmptyList(list)) {
                adapter.notifyDataSetChanged();
                if (actv != 1) {
                    page++;
                } else {
                    page = 1;
                    nullScoreLayout.setVisibility(View.GONE);
                    pullDownView.setVisibility(View.VISIBLE);
                    // A successful refresh counts as having seen the new scores: it clears the
                    // unread score count, broadcasts the change and resyncs home data, but only
                    // when the count was above zero.
                    if (UnreadMgr.getScoreCount(ScoreWeiboListActivity.this) > 0) {
                        UnreadMgr.clearScoreCount(mContext);
                        UnreadMgr.sendUnreadBroadcast(mContext, false);
                        HomeDataManager.syncHomeData(mContext, AppUtils.getCurrentUid());
                    }
                }
            } else {
                // Only an empty refresh swaps the list for the empty-state layout. The layout is
                // hidden again on a later non-empty refresh, and the pull-down view is made
                // visible there.
                if (actv == 1) {
                    page = 1;
                    pullDownView.setVisibility(View.GONE);
                    nullScoreLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFailed() {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the top-right button gets this listener in `initView`.
            case R.id.btn_top_right:
                // With a group, it checks its members before publishing. Without one, the user
                // first picks a class, and request code 12 makes `onActivityResult` refresh
                // afterwards.
                if (hasQid()) {
                    if (!memberLoading) {
                        memberLoading = true;
                        // load the members off the main thread, then publish via the handler
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<JSONObject> list = DbQunMember.getMemberList(
                                        ScoreWeiboListActivity.this,
                                        OnlineData.getCurrentGidFor(), qid, null);
                                Message msg = Message.obtain();
                                msg.what = 3;
                                // The string is the message payload: `"has"` when a role-2 member
                                // was found, otherwise empty. `MyHandler` turns it into
                                // `hasStudent`.
                                msg.obj = containsTeacher(list) ? "has" : "";
                                handler.sendMessage(msg);
                            }
                        }).start();
                    } else {
                        publishScore();
                    }
                } else {
                    PublishScoreUtil.startSelectClass(this, 12);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_weibo_list_activity);
        readIntentArgs();
        initView();
        // The left button is made invisible in both branches; only the right button ever shows the
        // publish label.
        if (hasManagePermission()) {
            topLeftButton.setVisibility(View.INVISIBLE);
            topLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            topRightButton.setVisibility(View.VISIBLE);
            topLeftButton.setText(R.string.publish_score);
            topRightButton.setText(R.string.publish_score);
            ColorStateList csl = ContextCompat.getColorStateList(this,
                    R.color.selector_btn_color_black_orange_gray);
            topRightButton.setTextColor(csl);
            topRightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            topRightButton.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.white));
        } else {
            topLeftButton.setVisibility(View.INVISIBLE);
            topRightButton.setVisibility(View.INVISIBLE);
            topLeftButton.setText("");
            topRightButton.setText("");
        }
        // The adapter holds `dataList` itself, so cache entries added below and later page results
        // appear after a `notifyDataSetChanged`.
        adapter = new ScoreWeiboListAdapter(this, dataList);
        listView.setAdapter(adapter);
        pullDownView.enableAutoFetchMore(true, 1);
        String s = CacheData.readCache(AppUtils.getLoginUid(),
                buildCacheFileName());
        // The cached JSON uses the same `exam_report_list` key that `parseList` reads from network
        // responses. `page` goes from 0 to 1 only when the cache held entries.
        if (s != null && !"".equals(s)) {
            List<JSONObject> cacheList = parseJsonList(s, "exam_report_list");
            if (ValueUtil.isNonEmptyList(cacheList)) {
                dataList.addAll(cacheList);
                adapter.notifyDataSetChanged();
                page++;
            }
            pullDownView.notifyDidLoad();
        }
        // Without a passport no request is made, and the cached list, if any, stays on screen.
        if (AppUtils.hasPassport()) {
            page = 1;
            onRefresh();
        } else {
            nullScoreLayout.setVisibility(View.GONE);
        }
        disableAutoFit();
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onRefresh() {
        // If the base class refuses to load, nothing is requested and the list keeps its current
        // content.
        if (!checkCanLoad(ScoreWeiboListActivity.this, 1, 1)) {
            return;
        }
        // A refresh always asks for page 1 with `actv` 1, whatever `page` currently holds.
        new GetExamReportListTask(1, 1, qid, this, listListener).execute();
    }

    @Override
    public void onMore() {
        if (!checkCanLoad(ScoreWeiboListActivity.this, 1, 2)) {
            return;
        }
        // For example, after a refresh sets `page` to 1, this asks for page 2, and a non-empty
        // result then sets `page` to 2.
        new GetExamReportListTask(2, page + 1, qid, this, listListener).execute();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        try {
            parent.getItemAtPosition(position);
            LinearLayout layout = view.findViewById(R.id.rl_score_table);
            // The row's JSON comes from the tag that the adapter's `bindItem` sets on the score
            // table view.
            JSONObject tag = (JSONObject) layout.getTag();

            boolean showDelBtn = false;

            int isExamReport = tag.optInt("is_exam_report", 0);
            long examReportId = tag.optLong("id", 0);
            // This local `qid` is the tapped report's own group, not the activity's field. A
            // report without a `qun` object throws here, and the catch below turns the tap into a
            // no-op.
            long qid = tag.optJSONObject("qun").optLong("id", 0);

            if (isExamReport == 1) {
                JSONObject userJson = tag.optJSONObject("user");
                if (ValueUtil.isNonEmptyJsonObject(userJson)) {
                    long uid = userJson.optLong("gid");
                    // The delete button is offered only when the report's `user.gid` equals the
                    // logged-in uid.
                    if (AppUtils.getLoginUid() == uid) {
                        showDelBtn = true;
                    }
                }

                Intent intent = new Intent(this, ScoreWeiboClassActivity.class);
                intent.putExtra("exam_report_id", examReportId);
                intent.putExtra("qid", qid);
                intent.putExtra("schemeId", schemeId);
                intent.putExtra("show_del_btn", showDelBtn);
                // Request code 11 is handled in `onActivityResult`, which refreshes only when the
                // result sets `dismiss_qun_flag` to 1.
                startActivityForResult(intent, 11);

            } else {
                // A report that is not an exam report needs a `score_list` array; if it is
                // missing, `getJSONArray` throws and the tap is ignored.
                StartActivityUtils.openExamReport(this, qid, examReportId, 2, tag.getJSONArray("score_list"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than `RESULT_OK`, including cancels, leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11: // ScoreWeiboClassActivity
                    int type = data.getIntExtra("dismiss_qun_flag", -1);
                    if (type == 1) {
                        onRefresh();
                    }
                    break;
                case 12:
                    onRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One request for one page; `actv` and the listener go to the base workflow, which calls back
     * into `listListener`.
     */
    private static class GetExamReportListTask extends GetListExWorkflow {
        private final int page;
        private final long qid;

        GetExamReportListTask(final int actv, final int page, final long qid, BaseAsyncSrvActivity activity,
                              OnListListener listListener) {
            super(activity, actv, listListener);
            this.page = page;
            this.qid = qid;
        }

        @Override
        public void execute() {
            super.execute();

            final String path = "/v1/weibo/get_exam_report_list";
            final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(path);
            // A `qid` of 0 or less leaves the group filter out of the request entirely.
            if (qid > 0) {
                builder.addLong("qid", qid);
            }
            // Pages hold 10 reports each.
            builder.addInt("page", page).addInt("limit", 10);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected List<JSONObject> parseList(JSONObject json) {
            return CqObjectUtils.optJsonList(json, "exam_report_list");
        }
    }

    private static class MyHandler extends Handler {

        /**
         * A weak reference, so a message arriving after the activity is gone is dropped instead of
         * keeping the activity alive.
         */
        WeakReference activityRef;

        public MyHandler(ScoreWeiboListActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == activityRef || null == activityRef.get()) {
                return;
            }
            ScoreWeiboListActivity activity = (ScoreWeiboListActivity) activityRef.get();
            // Only message 3, sent by the member lookup in `onClick`, is handled; other messages
            // are ignored.
            if (msg.what == 3) {
                activity.hasStudent = "has".equals(msg.obj);
                activity.publishScore();
            }
        }
    }
}
