package com.drarotix.qun.activity.qun.members;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.photo.model.OrderedImageList;
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity;
import com.drarotix.qun.activity.video.VideoSelectorActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.databinding.ActivityCourseClassStudentBinding;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.activity.userinfo.utils.ToastUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Before a student's first homework commit in a course class (CourseWorkUtil.openSubmitPage), the
 * student fills in the class-student record: name, student number and gender, shown with the class
 * and the class it belongs to. The record is saved with modify_member_info (qid, uid, name, gender,
 * student_number), as the student's group card saves it (StudentQunCardFragment); then the commit
 * goes on as CourseWorkUtil starts it: format 1 opens the photo picker, 2 the video picker.
 * Extras: "type" (commit format), "qunId", "workId" (the homework), "ruid".
 */
public final class CourseClassStudentActivity extends BaseActivity implements View.OnClickListener {
    private ActivityCourseClassStudentBinding binding;
    private int commitFormat;
    private long qunId;
    private long homeworkId;
    private long ruid;
    /** 1 male, 2 female, 0 not chosen (as the group card stores it). */
    private int gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCourseClassStudentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        commitFormat = getIntent().getIntExtra("type", 0);
        qunId = getIntent().getLongExtra("qunId", 0);
        homeworkId = getIntent().getLongExtra("workId", 0);
        ruid = getIntent().getLongExtra("ruid", 0);
        showClass();
        binding.rlSex.setOnClickListener(this);
        binding.btnTopRight.setOnClickListener(this);
    }

    /** The class is the group itself; the line under it names the class it belongs to. */
    private void showClass() {
        String data = QunsContentProvider.getQunInfo(this, OnlineData.getCurrentGidFor(), qunId);
        if (data == null || data.length() == 0) {
            return;
        }
        try {
            JSONObject qun = new JSONObject(data);
            binding.tvClass.setText(qun.optString("name"));
            binding.tvSchool.setText(QunSrcUtil.getParentName(qun));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.rlSex) {
            final String[] genders = getResources().getStringArray(R.array.genders);
            new MyAlertDialog.Builder(this).setItems(R.array.genders, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gender = which + 1;
                    binding.tvSex.setText(genders[which]);
                }
            }).create().show();
        } else if (v == binding.btnTopRight) {
            save();
        }
    }

    private void save() {
        String name = binding.etName.getText().toString().trim();
        if (ToastUtil.toastIfBlank(this, name)) {
            return;
        }
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/modify_member_info");
        builder.addString("qid", String.valueOf(qunId));
        builder.addLong("uid", OnlineData.getUid());
        builder.addString("name", name);
        builder.addInt("gender", gender);
        builder.addString("student_number", binding.etId.getText().toString().trim());
        ApiWorkflow.request(this, builder, saveListener, true);
    }

    private final OnWorkflowListener saveListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            Activity activity = CourseClassStudentActivity.this;
            if (commitFormat == 1) {
                // The shared image list is cleared so pictures picked earlier do not join this commit.
                OrderedImageList.getOrCreate().clear();
                PhotoSelectorActivity.startForWork(activity, homeworkId);
            } else if (commitFormat == 2) {
                VideoSelectorActivity.launch(activity, homeworkId, ruid);
            }
            finish();
        }
    };
}
