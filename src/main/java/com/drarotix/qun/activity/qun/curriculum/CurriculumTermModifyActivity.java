/*
 * Screen for changing the start and end dates of one term of a curriculum schedule. The qid and
 * schedule come from the launching Intent, and the schedule is handed to
 * CurriculumTermModifyAdapter, whose date pickers change that same object. The right title action
 * checks that the start date comes before the end date and then runs
 * ModifyCurriculumSchedule4QunTask. On success the screen returns RESULT_OK and closes. The back
 * key first closes an open picker before it leaves the screen.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.curriculum.task.ModifyCurriculumSchedule4QunTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;

import org.json.JSONObject;

public final class CurriculumTermModifyActivity extends BaseActivity implements View.OnClickListener {

    private String qid;
    private TextView titleView;
    private CurriculumSchedule schedule;
    private ListView listView;
    private View masker;
    private CurriculumTermModifyAdapter adapter;


    /**
     * Only success is handled here; on success the caller receives RESULT_OK so it can reload the
     * schedule.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            setResult(RESULT_OK);
            finish();
        }
    };
    
    private void saveSchedule() {
        // Equal dates are rejected too, so a term must span at least one step of time.
        if (schedule.getStartTime() >= schedule.getEndTime()) {
            AppUtils.showToastRes(this, R.string.str_cannot_more_than, false);
            return;
        }

        // Sends the schedule's id, its start and end times, and its term, as the picker left them
        // on the shared object.
        new ModifyCurriculumSchedule4QunTask("", true, this, workflowListener, qid, 
                schedule.getId(), schedule.getStartTime(), schedule.getEndTime(), schedule.getTerm()).execute();
    }

    private String getTermName(int term) {
        String termStr;
        // Term 1 gets str_1; any other value, not just 2, gets str_2.
        if (term == 1) {
            termStr = getResources().getString(R.string.str_1);
        } else {
            termStr = getResources().getString(R.string.str_2);
        }
        return termStr;
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        TextView actionView = findViewById(R.id.tv_right);
        actionView.setOnClickListener(this);

        listView = findViewById(R.id.lv);
        // The masker is passed to the adapter, which hides it when a picker closes.
        masker = findViewById(R.id.vMasker);
    }

    private void readIntent() {
        Intent intent = getIntent();
        qid = intent.getStringExtra("qid");
        schedule = intent.getParcelableExtra("schedule");

        // The adapter gets the same schedule instance that saveSchedule later reads, so the dates
        // chosen in the picker reach the task without copying.
        adapter = new CurriculumTermModifyAdapter(this, schedule, masker);
        listView.setAdapter(adapter);
        String title = String.format(getResources().getString(R.string.str_modify_term), getTermName(schedule.getTerm()));
        titleView.setText(title);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_term_modify);
        initView();
        // Must run after initView, because it uses listView, masker and titleView.
        readIntent();
        disableAutoFit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                saveSchedule();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false when a picker is open keeps the back press from closing the activity, so
        // the first press only closes the picker.
        if (keyCode == KeyEvent.KEYCODE_BACK && adapter != null && adapter.isPickerShowing()) {
            adapter.dismissPicker();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
