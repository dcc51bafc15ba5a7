/*
 * Shows the payment-success screen: the order time and code, an optional title and tip, and a list
 * of suggested courses. onCreate binds the views, reads the order and course fields from the
 * intent extras and fills the text views. It then requests courses related to the paid one; the
 * callback parses the returned course_list and hands it to a GuessMgr that fills the guess
 * containers. The finish button opens the order and closes this screen.
 */
package com.drarotix.qun.activity.classCenter.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.task.GetGuessListTask;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.activity.classCenter.model.guess.GuessMgr;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout guessContainer;
    private TextView tvFinish;

    private List<ItemBase> itemList = new ArrayList<>();
    private long orderCtime;
    private String orderCode;
    private String courseId;
    private String orgId;
    private String courseType;

    private TextView tvTitle;
    private TextView tvTip;
    private TextView tvOrderTime;
    private TextView tvOrderNum;
    private LinearLayout guessTitleContainer;
    private String topTitle;
    private String tip;

    /**
     * Runs on each successful course request; a new GuessMgr is built every time and renders into
     * the same two containers.
     */
    private OnWorkflowListener courseInfoCallback = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            List<JSONObject> courseList = parseCourseList(json);
            showGuessList(courseList);
        }
    };

    private void refreshOrderInfo() {
        // orderCtime holds seconds and is turned into milliseconds, e.g. 1500 becomes 1500000;
        // with no extras it stays 0.
        tvOrderTime.setText(TimeUtils.formatDateTime(orderCtime * 1000));
        tvOrderNum.setText(orderCode);
    }

    private void showGuessList(List<JSONObject> courseList) {
        GuessMgr guessMgr = new GuessMgr(this, guessContainer, guessTitleContainer);
        guessMgr.setGuessList(courseList);
    }

    /**
     * 从json中解析课程列表
     */
    private List<JSONObject> parseCourseList(JSONObject json) {
        List<JSONObject> list = new ArrayList<>();
        // A missing course_list gives an empty list, and array entries that are not JSON objects
        // are skipped, so list indices need not match array indices.
        JSONArray mArray = json.optJSONArray("course_list");
        if (mArray != null) {
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject obj = mArray.optJSONObject(i);
                if (obj != null) {
                    list.add(obj);
                }
            }
        }

        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        // Order matters: views must be found before any setText, and extras must be read before
        // the tips, the order info and the request use them.
        initViews();
        readIntentExtras();
        showTips();
        refreshOrderInfo();
        requestCourseInfo();
    }

    private void showTips() {
        // Empty or missing extras leave the layout's own title and tip text in place.
        if (StringUtils.isNotEmpty(topTitle)) {
            tvTitle.setText(topTitle);
        }

        if (StringUtils.isNotEmpty(tip)) {
            tvTip.setText(tip);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            orderCtime = bundle.getLong("orderCtime");
            orderCode = bundle.getString("orderCode");
            courseId = bundle.getString("course_id");
            orgId = bundle.getString("org_id");
            courseType = bundle.getString("type");
            topTitle = bundle.getString("top_title");
            tip = bundle.getString("tip");
        }
    }

    /**
     * 查询课程信息
     */
    private void requestCourseInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("org_id", orgId);
        bundle.putString("course_id", courseId);

        // Without both ids no request is sent and the guess list stays empty.
        if (StringUtils.isNotEmpty(orgId) && StringUtils.isNotEmpty(courseId)) {
            GetGuessListTask loader = new GetGuessListTask(this, courseInfoCallback, bundle);
            loader.execute();
        }
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        tvTip = findViewById(R.id.tv_tip);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvOrderNum = findViewById(R.id.tv_order_num);
        guessTitleContainer = findViewById(R.id.ll_guess_title);

        guessContainer = findViewById(R.id.ll_guess);
        tvFinish = findViewById(R.id.tv_finish);

        tvFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                // The order screen is started first, then this activity finishes, so going back
                // from the order does not return here.
                gotoCourse();
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 跳转到我的课程界面, 学生课程列表页面
     * Opens the paid order by its code and type, as the finish button of NonLivePaySuccessActivity
     * (the same screen that is started) does.
     */
    private void gotoCourse() {
        ClassCenterUtils.openOrderDetail(this, orderCode, courseType);
    }
}
