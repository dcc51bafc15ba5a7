/*
 * Chooser screen that forwards a class id, a user id and a stored JSON object to the student,
 * teacher or parents form. It closes itself with OK when that form returns OK. onCreate sets up
 * the three item rows before reading the extras, and each tap stores the JSON again and opens the
 * chosen form for a result.
 */
package com.drarotix.qun.activity.qun.members;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.BaseActivityUtils;

import org.json.JSONObject;

//班级成员选择
public final class QunSelectMemberTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Copied from the launching intent; each is 0 when its extra is absent.
     */
    private long qunId, uid;
    /**
     * Taken from BaseActivityUtils using the jsontrid id, then stored again on every tap.
     */
    private JSONObject trJson;

    // ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    // ////////////////////////////////////////////////////////////////////////////////////////////////////

    private void initView() {
        Button leftButton = findViewById(R.id.btn_top_left);
        // Both top buttons are hidden, so the screen offers no back or confirm action of its own.
        leftButton.setVisibility(View.INVISIBLE);

        Button rightButton = findViewById(R.id.btn_top_right);
        rightButton.setVisibility(View.INVISIBLE);

        TextView titleB = findViewById(R.id.tv_top_title);
        titleB.setText(getString(R.string.XNW_PersonMessageActivity_2));

        RelativeLayout teacherItem = findViewById(R.id.rl_qun_member_type_item_for_teacher);
        teacherItem.setOnClickListener(this);

        RelativeLayout studentItem = findViewById(R.id.rl_qun_member_type_item_for_student);
        studentItem.setOnClickListener(this);

        RelativeLayout parentItem = findViewById(R.id.rl_qun_member_type_item_for_parents);
        parentItem.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        qunId = intent.getLongExtra("qunid", 0);
        uid = intent.getLongExtra("uid", 0);

        // The extra carries an id, not the object; takeObject turns the id back into the JSON.
        int trid = intent.getIntExtra("jsontrid", 0);
        trJson = (JSONObject) BaseActivityUtils.takeObject(trid);
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Overriden methods
    // ////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        intent.putExtra("qunid", qunId);
        intent.putExtra("uid", uid);

        // Each tap stores trJson again and passes the new id under the same jsontrid key this
        // screen was given.
        int trid = BaseActivityUtils.storeObject(trJson);
        intent.putExtra("jsontrid", trid);

        // Request codes 2, 1 and 3 tell the forms apart, but onActivityResult ignores them and
        // checks only the result code.
        switch (v.getId()) {
            case R.id.rl_qun_member_type_item_for_student:
                intent.setClass(QunSelectMemberTypeActivity.this,
                        QunMemberForStudentActivity.class);
                startActivityForResult(intent, 2);
                break;

            case R.id.rl_qun_member_type_item_for_teacher:
                intent.setClass(QunSelectMemberTypeActivity.this,
                        QunMemberForTeacherActivity.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.rl_qun_member_type_item_for_parents:
                intent.setClass(QunSelectMemberTypeActivity.this,
                        QunMemberForParentsActivity.class);
                startActivityForResult(intent, 3);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qun_member_type);
        initView();
        readIntentExtras();
    }

    /**
     * Any OK result from the student, teacher or parents screen closes this chooser with OK. Other
     * results leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
