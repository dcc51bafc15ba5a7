/*
 * Shows the outcome screen after an order: the launching intent supplies the order time, code,
 * type, org id and course id. The time and code are written into the layout, and a request for
 * suggested courses is sent when the ids allow it. The guess task answers through guessListener on
 * the UI thread. Its course_list array is reduced to JSON objects and passed to a new GuessMgr
 * bound to the two guess layouts. The finish view opens the order detail for the stored code and
 * type, then closes the screen.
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

public final class NonLivePaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView orderTimeView;
    private TextView orderNumView;
    private LinearLayout guessContainer;
    private LinearLayout guessTitleLayout;

    private TextView finishView;

    /**
     * Order time in seconds, defaulting to 0 when the extra is missing.
     */
    private long ctime;
    private String orderCode;
    private String type;
    private String courseId;
    private String orgId;
    /**
     * Invoked on the UI thread after the guess task succeeds; it parses the reply and renders it
     * at once.
     */
    private final OnWorkflowListener guessListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject optJson) {
            List list = parseCourseList(optJson);
            showGuessList(list);
        }
    };

    /**
     * Requests suggestions only when both ids pass T.isNotEmpty and org_id is not "0"; otherwise
     * the guess area is left as the layout defines it.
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
     * Only the finish view is handled: it opens the order detail, then finishes so this screen
     * leaves the back stack.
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
     * Skips entries that are not JSON objects, e.g. [{..}, "x", {..}] yields two; a missing
     * course_list yields an empty list. json must be non-null.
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
     * String extras that were not supplied come back null and are later shown or sent as such.
     */
    private void readIntentExtras() {
        Intent data = getIntent();
        ctime = data.getLongExtra("ctime", 0);
        orderCode = data.getStringExtra("order_code");
        courseId = data.getStringExtra("course_id");
        orgId = data.getStringExtra("org_id");
        type = data.getStringExtra("type");
    }

    /**
     * Must run before bindOrderInfo, which writes into orderTimeView and orderNumView.
     */
    private void initView() {
        orderTimeView = findViewById(R.id.tv_order_time);
        orderNumView = findViewById(R.id.tv_order_num);
        guessTitleLayout = findViewById(R.id.ll_guess_title);
        guessContainer = findViewById(R.id.ll_guess);

        finishView = findViewById(R.id.tv_finish);
        finishView.setOnClickListener(this);
    }

    /**
     * Launches this class with the given extras.
     */
    public static void start(Context context, long ctime, String orderCode, String type, String orgId, String courseId) {
        // The keys here must match those readIntentExtras reads; ctime is passed in seconds.
        Intent intent = new Intent(context, NonLivePaySuccessActivity.class);
        intent.putExtra("ctime", ctime);
        intent.putExtra("order_code", orderCode);
        intent.putExtra("org_id", orgId);
        intent.putExtra("course_id", courseId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Creates a new GuessMgr on every call and hands it the parsed list, which may be empty.
     */
    private void showGuessList(List list) {
        GuessMgr m = new GuessMgr(this, guessContainer, guessTitleLayout);
        m.setGuessList(list);
    }

    private void bindOrderInfo() {
        // Seconds become milliseconds for TimeUtil, e.g. 1600000000 becomes 1600000000000; the
        // long arithmetic keeps this from overflowing.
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
