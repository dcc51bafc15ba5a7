/*
 * Shows the current user's growth value screen: a header with icon, nickname, honour title, level
 * icon and a progress bar, placed above a paged list of growth value records. onCreate builds the
 * views and starts a refresh, and each page is fetched by GetMyXcionGrownWorkflow and delivered to
 * the shared mOnListListener. That listener caches page 1, fills the header, animates the progress
 * once, and replaces or appends records in growth_value_list. Clicks open the increase or rule
 * screens, or run ShareHonour, whose success shows a top dialog that can open the friend circle.
 */
package com.drarotix.qun.activity.main.xcion;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.main.xcion.adapter.XcionGrownAdapter;
import com.drarotix.qun.activity.weibo.FriendCircleActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.engine.net.ApiPageWorkflow;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的成长值界面
 */
public final class MyXcionGrownActivity extends BaseActivity implements
XRecyclerView.LoadingListener, View.OnClickListener {

    /**
     * Name of the cache entry where the raw page 1 response is stored under the current user id.
     */
    private static final String ALLMYXCIONBROWN_JSON = "myxciongrown.json";

    /**
     * Backing list for the adapter; page 1 clears and refills it, and later pages append to the
     * same instance.
     */
    private final List<JSONObject> growth_value_list = new ArrayList<>();

    private XRecyclerView recycler_view;
    private AsyncImageView iv_my_icon;
    private TextView tv_my_nick;
    private TextView tv_title_growth_value;
    private AsyncImageView img_grown_honour;
    private TextView tv_honour;
    private TextView tv_next_honour;
    private TextView min_growth_value_level;
    private TextView max_growth_value_level;
    private TextView tv_grown_value;
    private LinearLayout ly_growth_value_no;
    private LinearLayout ly_growth_value_yes;
    private ProgressBar pbProgressbar;
    private LinearLayout ly_pbProgressbar;
    private TextView tv_progress;
    /**
     * Widths measured after layout: imgWidth for the level icon, tvWidth for the value label,
     * width for the progress area.
     */
    private int imgWidth;
    private int tvWidth;
    /**
     * Pixels moved per 5-unit step of MyRunable.
     */
    private float scrollDistance;
    private float currentPosition;
    private int width;
    private XcionGrownAdapter mAdapter;
    /**
     * Last page that loaded successfully; onLoadMore asks for the one after it.
     */
    private int pageNumber;
    private int total;
    /**
     * Span between the max and min level of the current honour, used as the progress bar maximum.
     */
    private int status;
    /**
     * Growth value above the current honour's minimum, where the progress animation stops.
     */
    private int stop_value;
    /**
     * Step counter that MyRunable raises by 5 on each tick.
     */
    private int increateNum;
    private AlertDialog dialog;
    private LinearLayout ly_growth_value;
    private View mHeaderView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MyRunable myRunable = new MyRunable();
    /**
     * Lets the progress animation run only on the first successful page 1, so later refreshes
     * update the header text without replaying it.
     */
    private boolean isFirstShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_xcion_grown);
        initView();
        // initView must run first, because this call uses recycler_view and the loading listener
        // set there.
        recycler_view.refresh();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        findViewById(R.id.tv_grown_increase).setOnClickListener(this);
        // Inflated with no parent and added as the list header below, so it scrolls together with
        // the records.
        mHeaderView = LayoutInflater.from(this).inflate(
                R.layout.layout_my_xcion_grown_head_new, null);
        BaseActivityUtils.applyStyle(
                mHeaderView.findViewById(R.id.title_layout), null);
        BaseActivityUtils.applyStyle(
                mHeaderView.findViewById(R.id.grown_layout), null);
        //头像
        iv_my_icon = mHeaderView.findViewById(R.id.iv_icon);
        iv_my_icon.setPicture(AppUtils.getMyIcon(), R.drawable.user_default);
        //昵称
        tv_my_nick = mHeaderView.findViewById(R.id.nick_name_txt);
        //当前成长值数值
        tv_title_growth_value = mHeaderView.findViewById(R.id.tv_title_growth_value);
        //等级图标
        img_grown_honour = mHeaderView.findViewById(R.id.img_grown_honour);
        //当前称号
        tv_honour = mHeaderView.findViewById(R.id.tv_honour);
        //下一个称号
        tv_next_honour = mHeaderView.findViewById(R.id.tv_next_honour);
        //当前称号对应的最小等级
        min_growth_value_level = mHeaderView.findViewById(R.id.min_growth_value_level);
        //当前称号对应的最大等级
        max_growth_value_level = mHeaderView.findViewById(R.id.max_growth_value_level);
        //是否达到荣誉值
        ly_growth_value_yes = mHeaderView.findViewById(R.id.ly_growth_value_yes);
        ly_growth_value_no = mHeaderView.findViewById(R.id.ly_growth_value_no);
        //进度条以及进度条后的背景颜色
        pbProgressbar = mHeaderView.findViewById(R.id.pb_progressbar);
        //进度条图片
        ly_pbProgressbar = mHeaderView.findViewById(R.id.ly_pb_progressbar);
        //在进度条进度上的当前成长值
        tv_progress = mHeaderView.findViewById(R.id.tv_progress);
        //晒荣誉
        mHeaderView.findViewById(R.id.tv_bask_honour).setOnClickListener(this);
        //规则说明
        mHeaderView.findViewById(R.id.ly_grown_rule_check).setOnClickListener(this);


        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        // total is still 0 here; page 1 replaces this adapter with one built from the server's
        // total.
        mAdapter = new XcionGrownAdapter(growth_value_list, total);
        recycler_view.setAdapter(mAdapter);
        recycler_view.setEmptyView(findViewById(R.id.empty_txt));
        recycler_view.setLoadingListener(this);
        recycler_view.addHeaderView(mHeaderView);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, which clears the list in interceptSuccess.
        new GetMyXcionGrownWorkflow(1, this, mOnListListener).execute();
    }

    @Override
    public void onLoadMore() {
        // For example, after pages 1 and 2 have loaded pageNumber is 2, so this requests page 3.
        new GetMyXcionGrownWorkflow(pageNumber + 1, this, mOnListListener).execute();
    }

    private final ApiPageWorkflow.OnPageListener mOnListListener = new ApiPageWorkflow.OnPageListener() {
        @Override
        public boolean interceptFailure() {
            // Stops the refresh indicator on failure so the list does not stay in its loading
            // state.
            recycler_view.stopRefresh();
            return false;
        }

        @Override
        public void onPageDataLoaded(final int pageNum, final JSONObject json) {
            // Only the first page is cached, so the cache holds the header data and the newest
            // records.
            if (pageNum == 1) {
                CacheData.writeCache(AppUtils.getCurrentUserId(),
                        ALLMYXCIONBROWN_JSON, json.toString());
            }
        }

        @Override
        public boolean interceptSuccess(final int pageNum, final JSONObject json) {
            recycler_view.stopRefresh();
            pageNumber = pageNum;
            final List<JSONObject> list = CqObjectUtils.toJsonList(
                    json.optJSONArray("growth_value_list"));
            // Load more stays enabled until a page comes back empty: a page of 20 and then a page
            // of 3 both keep it on, and only a page with 0 records turns it off.
            final boolean hasMore = !list.isEmpty();
            recycler_view.setLoadingMoreEnabled(hasMore);

            if (pageNum == 1) {
                setHeadData(json);
                if (isFirstShow) {
                    // Deferred with post so the bar container has been laid out and getWidth
                    // returns its real width instead of 0.
                    ly_pbProgressbar.post(new Runnable() {
                        @Override
                        public void run() {
                            width = ly_pbProgressbar.getWidth();
                            headTranslationX_new(json, width);
                        }
                    });

                }

                growth_value_list.clear();
                growth_value_list.addAll(list);
                // A new adapter is built because the total is passed only through the constructor.
                mAdapter = new XcionGrownAdapter(growth_value_list,
                        SJ.getInt(json, "total"));
                recycler_view.setAdapter(mAdapter);
            } else {
                // Later pages append to the shared list, and the whole list is redrawn.
                growth_value_list.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
            return false;
        }
    };

    /**
     * Fills the header texts, the reached or not reached layouts and the level icon from the page
     * 1 response.
     */
    private void setHeadData(JSONObject json) {
        // 成长值数字
        tv_title_growth_value.setText(SJ.getInt(json, "growth_value") + "");
        // 当前称号
        tv_honour.setText(SJ.getString(json, "honour"));
        tv_my_nick.setText(getResources().getString(R.string.xcion_honour )+ SJ.getString(json, "honour"));
        tv_next_honour.setText(SJ.getString(json, "next_honour"));
        min_growth_value_level.setText(SJ.getString(json, "min_growth_value_level"));
        max_growth_value_level.setText(SJ.getString(json, "max_growth_value_level"));
        // At 200000 or more the reached layout is shown and the other hidden; below that, only the
        // not reached layout is made visible.
        if (SJ.getInt(json, "growth_value") >= 200000) {
            ly_growth_value_yes.setVisibility(View.VISIBLE);
            ly_growth_value_no.setVisibility(View.GONE);
        } else {
            ly_growth_value_no.setVisibility(View.VISIBLE);
        }
        // 图标
        switch (Integer.valueOf(SJ.getString(json, "level"))) {
            case 0:
                img_grown_honour.setImageResource(R.drawable.xcion_xingshou_middle);
                break;
            case 1:
                img_grown_honour.setImageResource(R.drawable.xcion_xuetong_middle);
                break;
            case 2:
                img_grown_honour.setImageResource(R.drawable.xcion_shusheng_middle);
                break;
            case 3:
                img_grown_honour.setImageResource(R.drawable.xcion_xiucai_middle);
                break;
            case 4:
                img_grown_honour.setImageResource(R.drawable.xcion_juren_middle);
                break;
            case 5:
                img_grown_honour.setImageResource(R.drawable.xcion_xieyuan_middle);
                break;
            case 6:
                img_grown_honour.setImageResource(R.drawable.xcion_jingshi_middle);
                break;
            case 7:
                img_grown_honour.setImageResource(R.drawable.xcion_tongjingshi_middle);
                break;
            case 8:
                img_grown_honour.setImageResource(R.drawable.xcion_pangyan_middle);
                break;
            case 9:
                img_grown_honour.setImageResource(R.drawable.xcion_tanhua_middle);
                break;
            case 10:
                img_grown_honour.setImageResource(R.drawable.xcion_zhuangyuan_middle);
                break;

            default:
                break;
        }
    }

    // 进度条跟随当前的growth_value值运动
    private void headTranslationX(JSONObject json) {
        // For example, min 100, max 600 and growth 350 give status 500 and stop_value 250.
        status = Integer.valueOf(SJ.getString(json, "max_growth_value_level")) - Integer.valueOf(SJ.getString(json, "min_growth_value_level"));
        stop_value = SJ.getInt(json, "growth_value") - Integer.valueOf(SJ.getString(json, "min_growth_value_level"));
        pbProgressbar.setMax(status);
        // 获取进度条宽度回调
        pbProgressbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Each layout listener removes itself after the first layout pass, so every width
                // is read only once.
                pbProgressbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = pbProgressbar.getWidth();
            }
        });

        // 获取进度条图像的宽度回调
        ly_growth_value.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ly_growth_value.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                tvWidth = ly_growth_value.getWidth();
            }
        });

        // 获取等级图标的宽度
        img_grown_honour.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                img_grown_honour.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                imgWidth = img_grown_honour.getWidth();
            }
        });
        // 动画效果
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 一个status占的长度
                scrollDistance = (float) (5.0 / status * width);
                handler.postDelayed(myRunable, 30);
            }
        }, 200);
    }

    // 动画属性
    private void headTranslationX_new(JSONObject json, final int process_width) {
        // Cleared at once so any later page 1 success skips the animation.
        isFirstShow = false;
        // Both levels are parsed from strings, so a non-numeric level throws NumberFormatException
        // before the animation starts.
        status = Integer.valueOf(SJ.getString(json, "max_growth_value_level")) - Integer.valueOf(SJ.getString(json, "min_growth_value_level"));
        stop_value = SJ.getInt(json, "growth_value") - Integer.valueOf(SJ.getString(json, "min_growth_value_level"));
        pbProgressbar.setMax(status);

        // The end offset is stop_value scaled to the bar width, in integer arithmetic: min 100,
        // max 600, growth 350 and width 1000 give 250 * 1000 / 500 = 500 px. A zero span ends at 0
        // instead of dividing by zero.
        final ValueAnimator va = ValueAnimator.ofFloat(0, status == 0 ? 0 : (stop_value * process_width) / status);
        va.setDuration(2000);
        va.start();
        // 匀速移动动画
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets the filled label's width and moves the icon by the same amount,
                // so the icon follows the end of the filled part over the 2 seconds.
                float value = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams l = tv_progress.getLayoutParams();
                l.width = (int) value;

                tv_progress.setLayoutParams(l);
                img_grown_honour.setTranslationX((int) value);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, because one listener serves the increase button, the rule entry
        // and the share button.
        int id = v.getId();
        if (id == R.id.tv_grown_increase) {
            Intent intent = new Intent(this,
                    MyXcionGrownIncreaseActivity.class);
            startActivity(intent);

        } else if (id == R.id.ly_grown_rule_check) {
            Intent intent = new Intent(this,
                    MyXcionGrownRuleActivity.class);
            startActivity(intent);

        } else if (id == R.id.tv_bask_honour) {
            new ShareHonour(this).execute();

        }

    }

    class GetMyXcionGrownWorkflow extends ApiPageWorkflow {
        private final int pageNumber;
        /**
         * Each page requests 20 records, sent as a string parameter.
         */
        private final String limit = String.valueOf(20);

        GetMyXcionGrownWorkflow(int pageNumber, BaseActivity act, ApiPageWorkflow.OnPageListener pageListener) {
            super(pageNumber, act, pageListener, false);
            this.pageNumber = pageNumber;
        }

        @Override
        public void execute() {
            // The parent's execute runs before the request is queued; pushCall hands the queued
            // call to the workflow, and the response goes to mCallback.
            super.execute();
            ApiEnqueue.Builder b = new ApiEnqueue.Builder(
                    "/v1/weibo/get_growth_value_list");
            b.addInt("page", pageNumber);
            b.addString("limit", limit);
            pushCall(ApiEnqueue.enqueue(b, mCallback));
        }
    }

    class MyRunable implements Runnable {

        @Override
        public void run() {
            // Runs every 30 ms. With stop_value 250 the counter takes the values 5 to 245 inside
            // the branch, giving 49 increments and a progress of 245, and at 250 the else branch
            // runs.
            increateNum += 5;

            if (increateNum < stop_value) {
                pbProgressbar.incrementProgressBy(5);
                // 进度条宽度随着status 移动
                currentPosition += scrollDistance;

                // A view moves only while the position stays inside the bar and has passed the
                // view's own width; it is then centred on the position.
                if (currentPosition <=width && currentPosition>tvWidth) {
                    ly_growth_value.setTranslationX(currentPosition - (tvWidth / 2));
                }
                if (currentPosition <=width && currentPosition>imgWidth) {
                    img_grown_honour.setTranslationX(currentPosition - (imgWidth / 2));
                }

                handler.postDelayed(myRunable, 30);
            } else {
                img_grown_honour.setVisibility(View.VISIBLE);
                ly_growth_value.setVisibility(View.VISIBLE);
                return;
            }
        }
    }




    final class ShareHonour extends ApiWorkflow implements View.OnClickListener {
        public ShareHonour(Activity activity) {
            // Runs the share request; the response handling is overridden below.
            super(null, false, activity);
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.enqueue(new ApiEnqueue.Builder(
                    "/v1/weibo/share_honour"), mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            // The dialog cannot be cancelled, so only the two buttons close it, and it is kept in
            // dialog so onClick can dismiss it.
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    MyXcionGrownActivity.this, R.style.MyAlertDialog);
            View view = View.inflate(MyXcionGrownActivity.this,
                    R.layout.layout_xcion_grown_show_honour, null);
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.TOP);
            // The content view is set on the window after show, replacing the dialog's default
            // body with the inflated honour layout.
            window.setContentView(view);
            window.findViewById(R.id.tv_cancel).setOnClickListener(this);
            window.findViewById(R.id.tv_look).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_cancel) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (id == R.id.tv_look) {
                // Opens the friend circle first and then closes the dialog; dialog is checked for
                // null before both dismiss calls.
                FriendCircleActivity.launch(MyXcionGrownActivity.this);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The icon is reloaded on every resume, so a change made on another screen shows when the
        // user returns.
        iv_my_icon.setPicture(AppUtils.getUserIcon(this, AppUtils.getUserId()), R.drawable.user_default);
    }
}
