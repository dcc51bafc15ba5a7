/*
 * Shows a result screen after an order: the launching intent supplies the order time, order code,
 * type, org id and course id. The title and tip are filled from string resources, the formatted
 * time and the code are shown, and a request for suggested courses is sent when the ids allow it.
 * The guess task answers through guessListener on the UI thread. Its course_list array is reduced
 * to JSON objects and handed to a new GuessMgr bound to the two guess layouts. Tapping the finish
 * view opens the order detail for the stored code and type, then closes this screen.
 */
package com.drarotix.qun.activity.classCenter.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.guess.GuessMgr;
import com.drarotix.qun.activity.classCenter.task.GetGuessListTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NonLiveFreePaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView tipView;
    private TextView orderTimeView;
    private TextView orderNumView;
    private LinearLayout guessContainer;
    private LinearLayout guessTitleLayout;

    private TextView finishView;

    /**
     * Order time in seconds; it is 0 when the extra is missing.
     */
    private long ctime;
    private String orderCode;
    private String type;
    private String courseId;
    private String orgId;
    private final List courseList = new ArrayList();
    /**
     * Called on the UI thread once the guess task succeeds; it parses course_list and renders the
     * result.
     */
    private final OnWorkflowListener guessListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject optJson) {
            List list = parseCourseList(optJson);
            showGuessList(list);
        }
    };

    /**
     * The task runs only when both ids pass T.isNotEmpty and org_id is not "0"; otherwise no
     * request is made and the guess area keeps whatever the layout defines.
     */
    private void loadGuessList() {
        Bundle extras = new Bundle();
        extras.putString("org_id", orgId);
        extras.putString("course_id", courseId);
        if (T.isNotEmpty(orgId) && T.isNotEmpty(courseId) && !"0".equals(orgId)) {
            GetGuessListTask task = new GetGuessListTask(this, guessListener, extras);
            task.execute();
        }
    }

    /**
     * Only the finish view is handled; finishing after opening the detail removes this screen from
     * the back stack.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_finish:
                openOrderDetail();
                finish();
        }
    }

    private void openOrderDetail() {
        ClassCenterUtils.openOrderDetail(this, orderCode, type);
    }

    /**
     * Keeps only the entries of course_list that are JSON objects, in their original order; for
     * example, [{..}, 5, {..}] yields two. A missing array yields an empty list. json must be
     * non-null.
     */
    private List parseCourseList(JSONObject json) {
        List res = new ArrayList();
        JSONArray items = json.optJSONArray("course_list");
        if (items != null) {
            for (int i = 0, n = items.length(); i < n; ++i) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    res.add(item);
                }
            }
        }
        return res;
    }

    /**
     * Missing string extras come back null. This method also writes the title and tip views, so
     * initView must run first.
     */
    private void readIntentExtras() {
        Intent data = getIntent();
        ctime = data.getLongExtra("ctime", 0);
        orderCode = data.getStringExtra("order_code");
        courseId = data.getStringExtra("course_id");
        orgId = data.getStringExtra("org_id");
        type = data.getStringExtra("type");

        titleView.setText(getString(R.string.str_enlist_result));
        tipView.setText(getString(R.string.str_enlist_success));
    }

    /**
     * Looks up every view used later; must run before readIntentExtras and bindOrderInfo, which
     * write into these views.
     */
    private void initView() {
        titleView = findViewById(R.id.tv_title);
        tipView = findViewById(R.id.tv_tip);
        orderTimeView = findViewById(R.id.tv_order_time);
        orderNumView = findViewById(R.id.tv_order_num);
        guessTitleLayout = findViewById(R.id.ll_guess_title);
        guessContainer = findViewById(R.id.ll_guess);

        finishView = findViewById(R.id.tv_finish);
        finishView.setOnClickListener(this);
    }

    /**
     * Packs the arguments under the same keys readIntentExtras reads; ctime is expected in
     * seconds.
     */
    public static void start(Context context, long ctime, String orderCode, String type, String orgId, String courseId) {
        Intent intent = new Intent(context, NonLiveFreePaySuccessActivity.class);
        intent.putExtra("ctime", ctime);
        intent.putExtra("order_code", orderCode);
        intent.putExtra("org_id", orgId);
        intent.putExtra("course_id", courseId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Each call builds a fresh GuessMgr over the guess layouts; the list may be empty.
     */
    private void showGuessList(List list) {
        GuessMgr m = new GuessMgr(this, guessContainer, guessTitleLayout);
        m.setGuessList(list);
    }

    /**
     * Converts seconds to milliseconds for TimeUtil, e.g. 1500000000 becomes 1500000000000; ctime
     * is a long, so the multiply does not overflow int.
     */
    private void bindOrderInfo() {
        orderTimeView.setText(TimeUtil.formatDateTime(ctime * 1000));
        orderNumView.setText(orderCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initView();
        readIntentExtras();
        bindOrderInfo();
        loadGuessList();
    }
}
