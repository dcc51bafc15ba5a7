/*
 * Shows a StudentInfo passed in the launching Intent as a set of text lines. onCreate runs
 * readIntent, bindViews and populateViews in that order, because the model must be read and the
 * views found before any text is set. Each optional line is shown only when the fields it formats
 * are non-empty, and is otherwise set to GONE so it takes no space.
 */
package com.drarotix.qun.activity.classCenter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.model.order.StudentInfo;
import com.drarotix.qun.utils.ValueUtil;

public final class StudentInfoActivity extends BaseActivity {
    private StudentInfo studentInfo;
    private TextView titleView;
    private TextView studentNameView;
    private TextView phoneView;
    private TextView accountView;
    private TextView passwordView;
    private TextView addressView;
    private TextView courseTipView;

    public static void start(Context context, StudentInfo studentInfo) {
        Intent intent = new Intent(context, StudentInfoActivity.class);
        // Stored under "studentinfo", the same key that readIntent reads back with
        // getParcelableExtra.
        intent.putExtra("studentinfo", studentInfo);
        context.startActivity(intent);
    }

    private void readIntent() {
        Intent intent = getIntent();
        studentInfo = intent.getParcelableExtra("studentinfo");
    }

    private void bindViews() {
        titleView = findViewById(R.id.viewTitle);
        studentNameView = findViewById(R.id.tv_studentname);
        phoneView = findViewById(R.id.tv_phonenumber);
        accountView = findViewById(R.id.tv_account);
        passwordView = findViewById(R.id.tv_login_password);
        addressView = findViewById(R.id.tv_class_address);
        courseTipView = findViewById(R.id.tv_student_in_course_tip);
    }

    private void populateViews() {
        // Type "activity" gets the applyname title; any other type, including an empty or null
        // one, gets the student-info title.
        if (ValueUtil.isNotEmpty(studentInfo.type) && TextUtils.equals(studentInfo.type, "activity")) {
            titleView.setText(getString(R.string.applyname));
        } else {
            titleView.setText(getString(R.string.the_student_info));
        }
        // The name and account lines are set without any visibility check, so they show whatever
        // those fields hold.
        studentNameView.setText(String.format(getString(R.string.the_student), studentInfo.name));
        accountView.setText(String.format(getString(R.string.student_account), studentInfo.account));


        if (ValueUtil.isNotEmpty(studentInfo.phone)) {
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText(String.format(getString(R.string.the_phone), studentInfo.phone));
        } else {
            phoneView.setVisibility(View.GONE);
        }

        // The password line needs a non-empty phone and isXnw set to false; the phone number is
        // formatted into its text.
        if (!studentInfo.isXnw && ValueUtil.isNotEmpty(studentInfo.phone)) {
            passwordView.setVisibility(View.VISIBLE);
            passwordView.setText(String.format(getString(R.string.the_password_whill_sent_in_text_message), studentInfo.phone));
        } else {
            passwordView.setVisibility(View.GONE);
        }

        if (ValueUtil.isNotEmpty(studentInfo.classAddress)) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(String.format(getString(R.string.the_class_address), studentInfo.classAddress));
        } else {
            addressView.setVisibility(View.GONE);
        }

        // The tip needs both phone and account, but it formats name and account, not the phone.
        if (ValueUtil.isNotEmpty(studentInfo.phone) && ValueUtil.isNotEmpty(studentInfo.account)) {
            courseTipView.setVisibility(View.VISIBLE);
            courseTipView.setText(String.format(getString(R.string.student_info_tip), studentInfo.name, studentInfo.account));
        } else {
            courseTipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before bindViews, since findViewById searches this layout.
        setContentView(R.layout.activity_student_info);
        readIntent();
        bindViews();
        populateViews();
    }
}
