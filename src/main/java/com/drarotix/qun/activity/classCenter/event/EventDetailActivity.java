/*
 * Shows one organization activity (event) and lets the user enlist in it, favorite it, share it or
 * open its linked qun. onCreate reads the activity id from the Intent, builds the views and starts
 * EventDetailTask. The task's success callback stores the "activity" JSON in detail, and
 * bindDetail fills every view from it. The click handlers, the button state and the payment result
 * all read the shared detail, price, orgId and courseId fields, so they only do useful work after
 * the first successful load. A result with RESULT_OK and request code 99 opens the payment success
 * screen with the returned order data.
 */
package com.drarotix.qun.activity.classCenter.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.favorite.Favorite;
import com.drarotix.qun.activity.classCenter.model.TextSuitableUtil;
import com.drarotix.qun.activity.classCenter.pay.NonLivePaySuccessActivity;
import com.drarotix.qun.activity.classCenter.share.ShareManager;
import com.drarotix.qun.activity.classCenter.task.EventDetailTask;
import com.drarotix.qun.domain.XnwShareInfo;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ViewLayoutUtils;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.utils.share.APPInfo;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

/**
 * 活动详情
 */
public final class EventDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "id" extra. Used both as the task's lookup key and, parsed as a long, in the
     * share info.
     */
    private String activityId;
    /**
     * The key name handed to Favorite together with the numeric "id" from detail.
     */
    private final String idKey = "activity_id";
    /**
     * The "activity" object from the last successful load. It stays null until then, and every
     * bind and click path reads from it.
     */
    private JSONObject detail;

    private ScrollView scrollView;
    private TextView nameView;
    private LinearLayout qunLayout;
    private LinearLayout addressLayout;
    private LinearLayout introLayout;
    private AsyncImageView headImage;
    private TextView priceView;
    private TextView enlistedCountView;
    private TextView totalView;
    private TextView regTimeView;
    private TextView founderView;
    private TextView ageView;
    private TextView timeView;
    private TextView addressView;
    private TextView qunView;
    private WebView contentWebView;

    private TextView confirmButton;
    private EventDetailTopLayout topLayout;
    private ImageView backButton;
    private ImageView collectionButton;
    private ImageView shareButton;

    /**
     * Favorite state. bindDetail sets it from is_fav, and it flips only after a favorite request
     * succeeds, so the icon never shows a state the server rejected.
     */
    private boolean collected;
    private String courseId;
    private String orgId;
    /**
     * Raw price text from detail. It stays null until bindDetail runs, and enlist uses that null
     * to ignore clicks made before loading finishes.
     */
    private String price;
    private String orderCode;
    private long orderCtime;
    private final int requestCode = 99;

    private void initView() {
        scrollView = findViewById(R.id.sv_main);
        nameView = findViewById(R.id.tv_name);
        addressLayout = findViewById(R.id.ll_address);
        qunLayout = findViewById(R.id.ll_qun);
        introLayout = findViewById(R.id.ll_intro);
        headImage = findViewById(R.id.aiv_head);
        priceView = findViewById(R.id.tv_price);

        enlistedCountView = findViewById(R.id.tv_enlisted_count);
        totalView = findViewById(R.id.tv_total);
        regTimeView = findViewById(R.id.tv_reg_time);
        founderView = findViewById(R.id.tv_founder);
        ageView = findViewById(R.id.tv_age);
        timeView = findViewById(R.id.tv_time);
        addressView = findViewById(R.id.tv_address);
        qunView = findViewById(R.id.tv_qun);
        contentWebView = findViewById(R.id.webview_content);
        confirmButton = findViewById(R.id.tv_ok);

        // header image keeps a 5:3 ratio of the screen width
        ViewLayoutUtils.setViewHeight(headImage,
                ViewLayoutUtils.scaleByRatio(5, 3, ScreenUtils.getScreenWidth(this)));
        WebViewUtil.applyBasicSettings(contentWebView);
        // State saving is turned off for the WebView, so the introduction page is not restored
        // from saved state and comes only from the introduce_url load in bindDetail.
        contentWebView.setSaveEnabled(false);

        confirmButton.setOnClickListener(this);
        collectionButton = findViewById(R.id.iv_collection);
        collectionButton.setOnClickListener(this);
        shareButton = findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);
        backButton = findViewById(R.id.iv_back);
        qunLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        topLayout = findViewById(R.id.tl_title);
        // The top bar swaps these icons between white and black variants as it fades in, so it
        // needs references to the buttons found above.
        topLayout.setButtons(collectionButton, shareButton, backButton);
        // The header image is the view whose visible height drives the top bar's opacity.
        topLayout.setMonitorView(headImage);
        // Scroll listening is tied to attach state: topLayout is added to the view tree observer
        // when the scroll view attaches and removed when it detaches, so the observer does not
        // keep calling topLayout after the window goes away.
        scrollView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnScrollChangedListener(topLayout);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(topLayout);
            }
        });
    }

    /**
     * price is only set once the detail has loaded; before that nothing happens, and with a
     * non-numeric price parseFloat throws. Any price above 0 goes through the paid flow, so "0" or
     * "0.00" counts as free.
     */
    private void enlist() {
        if (price == null) {
            return;
        }
        float p = Float.parseFloat(price);
        boolean isPay = p > 0;
        ClassCenterUtils.requestChildBuyList(this, activityId, "activity", isPay);
    }

    /**
     * Sets the enlist button from the server status. Status 1 is the only enabled case, and only
     * while seats remain. Statuses 2 and 3 show a text but stay disabled, 5 hides the button, and
     * any other status leaves the button as the layout defines it.
     */
    private void updateButtonState() {
        int status = SJ.getInt(detail, "status");
        switch (status) {
            case 1:
                int regCount = SJ.getInt(detail, "reg_count");
                int regMax = SJ.getInt(detail, "reg_max");
                // A full activity disables the button. For example, reg_count 20 with reg_max 20
                // shows "full". With reg_max 0 and reg_count 0 the button also shows full.
                if (regCount >= regMax) {
                    confirmButton.setText(R.string.course_full);
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setText(R.string.str_go_enlist);
                    confirmButton.setEnabled(true);
                }
                break;
            case 2:
                confirmButton.setText(R.string.str_go_enlist);
                confirmButton.setEnabled(false);
                break;

            case 3:
                confirmButton.setText(R.string.course_wait_reg);
                confirmButton.setEnabled(false);
                break;

            case 5:
                confirmButton.setVisibility(View.GONE);
                break;
        }
    }

    private void onAddressClick() {
    }

    private void openQun() {
        // qunLayout only stays visible when qid is non-zero, so this click normally comes with a
        // "qun" object. Nothing opens when that object has no id.
        JSONObject qunObj = SJ.getJSONObject(detail, "qun");
        String qunId = qunObj.optString("id");
        if (T.isNotEmpty(qunId)) {
            StartActivityUtils.enterQunByName(this, qunId);
        }
    }

    private void openPaySuccess() {
        String name = "activity";
        // The payment success screen receives the order returned in onActivityResult and the org
        // and course ids stored by bindDetail, with the type fixed to "activity".
        Intent intent = new Intent(EventDetailActivity.this,
                NonLivePaySuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("orderCtime", orderCtime);
        bundle.putString("orderCode", orderCode);
        bundle.putString("org_id", orgId);
        bundle.putString("course_id", courseId);
        bundle.putString("type", name);
        bundle.putString("top_title", getString(R.string.str_enlist_result));
        String tip = getString(R.string.str_enlist_success);
        bundle.putString("tip", tip);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * On a successful payment result, order data from the returned Intent replaces any stored
     * order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                orderCode = data.getStringExtra("orderCode");
                orderCtime = data.getLongExtra("orderCtime", 0);
                openPaySuccess();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void readIntent() {
        Intent intent = this.getIntent();
        // Must run before loadDetail, which passes this id to the task.
        activityId = intent.getStringExtra("id");
    }

    private void initTitle() {
        topLayout.getTitleTextView().setText(R.string.org_activity);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // detail is replaced by whatever the response holds, even null, but views are only
            // rebound when an "activity" object is present.
            detail = json.optJSONObject("activity");
            if (detail != null) {
                bindDetail();
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
            super.onFailedInUiThread(json, errCode, errMsg);
        }
    };

    private void bindDetail() {
        // The poster is only set when non-empty, so the image view keeps its default picture
        // otherwise.
        if (!TextUtils.isEmpty(SJ.getString(detail, "poster"))) {
            headImage.setPicture(SJ.getString(detail, "poster"));
        }
        nameView.setText(SJ.getString(detail, "name"));
        PriceFreeUtil.bindPriceWithUnit(this, priceView, SJ.getString(detail, "price"), true);
        addressView.setText(SJ.getString(detail, "address"));
        enlistedCountView.setText(SJ.getString(detail, "reg_count"));
        totalView.setText(String.format(this.getString(R.string.str_slash_total), SJ.getString(detail, "reg_max")));
        long regStartTime = SJ.getLong(detail, "reg_start_time");
        long regEndTime = SJ.getLong(detail, "reg_end_time");
        // The time fields are multiplied by 1000 before formatting, so they are read as seconds
        // and TimeUtil receives milliseconds. The range shows as "start-end".
        regTimeView.setText(TimeUtil.formatTime(regStartTime * 1000) + "-" + TimeUtil.formatTime(regEndTime * 1000));
        if (SJ.getJSONObject(detail, "user") != null) {
            founderView.setText(SJ.getString(SJ.getJSONObject(detail, "user"), "nick"));
        }
        ageView.setText(TextSuitableUtil.getStringSuitable(this,
                SJ.getInt(detail, "suitable_min"),
                SJ.getInt(detail, "suitable_max"),
                SJ.getInt(detail, "suitable_type")));

        long startTime = SJ.getLong(detail, "start_time");
        long endTime = SJ.getLong(detail, "end_time");
        timeView.setText(TimeUtil.formatTime(startTime * 1000) + "-" + TimeUtil.formatTime(endTime * 1000));
        addressView.setText(SJ.getString(detail, "address"));
        // A qid of 0 means no linked qun, so the row is hidden. Otherwise its name comes from the
        // nested "qun" object.
        if (SJ.getInt(detail, "qid") == 0) {
            qunLayout.setVisibility(View.GONE);
        } else {
            qunView.setText(SJ.getJSONObject(detail, "qun").optString("name"));
        }
        // The introduction section appears only when there is a URL to load into the WebView.
        if (TextUtils.isEmpty(SJ.getString(detail, "introduce_url"))) {
            introLayout.setVisibility(View.GONE);
        } else {
            String introduceUrl = SJ.getString(detail, "introduce_url");
            contentWebView.loadUrl(introduceUrl);
            introLayout.setVisibility(View.VISIBLE);
        }
        updateButtonState();

        // Any is_fav above 0 counts as favorited. The top bar gets the state so it can choose the
        // matching icon variant.
        collected = SJ.getInt(detail, "is_fav") > 0;
        if (topLayout != null) {
            topLayout.setIsCollection(collected);
        }

        // These three are assigned last, so price stays null until every view above has been
        // bound.
        orgId = SJ.getString(detail, "org_id");
        courseId = SJ.getString(detail, "course_id");
        price = SJ.getString(detail, "price");
    }

    private void loadDetail() {
        // The task's result arrives on the UI thread through workflowListener, which runs
        // bindDetail.
        new EventDetailTask("", false, this,
                workflowListener, activityId).execute();
    }

    ///////////////////////////////////////////////////////////////////////////
    // UI
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        getOrientPresenter().getStatusBarUtil().setMode(1, 1);
        // The order matters: the id must be read before the load starts, and initView must assign
        // topLayout before initTitle uses it.
        readIntent();
        initView();
        initTitle();
        loadDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                enlist();
                break;
            case R.id.iv_collection: {
                // The current collected value is sent with the id so Favorite can request the
                // opposite state. The local flag and icon change only in the success callback.
                new Favorite(this, new OnWorkflowListener() {
                    @Override
                    public void onSuccessInUiThread(JSONObject json) {
                        collected = !collected;
                        if (topLayout != null) {
                            topLayout.setIsCollection(collected);
                        }
                    }
                }, idKey).setFavorite(SJ.getInt(detail, "id"), collected);
                break;
            }
            case R.id.iv_share:
                openShare();
                break;
            case R.id.ll_qun:
                openQun();
                break;
            case R.id.ll_address:
                onAddressClick();
                break;
        }
    }

    private void openShare() {

        // activityId must be a decimal number string here, otherwise Long.parseLong throws
        // NumberFormatException. The remaining share fields come straight from detail.
        XnwShareInfo shareInfo = new XnwShareInfo(
                SJ.getString(detail, "share_url"),
                SJ.getString(detail, "name"),
                getCenterTitle(),
                2,
                Long.parseLong(activityId),
                SJ.getString(detail, "name"),
                SJ.getString(detail, "address"),
                SJ.getString(detail, "poster"),
                SJ.getLong(detail, "start_time"),
                SJ.getLong(detail, "end_time"));
        ShareManager shareManager = new ShareManager(this, shareInfo);
        // The share sheet lists these four targets in the order they are added.
        shareManager.addItem(APPInfo.WechatMoments)
                .addItem(APPInfo.WeChat)
                .addItem(APPInfo.QQ)
                .addItem(APPInfo.SinaWeibo);
        shareManager.show();
    }

    private String getCenterTitle() {
        String title = getString(R.string.str_center_class);
        return title;
    }
}
