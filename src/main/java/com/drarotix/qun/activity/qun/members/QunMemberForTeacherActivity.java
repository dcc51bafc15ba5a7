/*
 * Form screen that either adds a teacher to a class or edits an existing member's course, name and
 * mobile, choosing the mode by the inherited hasTargetUid flag. onCreate inflates the layout, then
 * initView wires each row through setupRow, which assigns the subjectEdit, nameEdit, phoneEdit and
 * phoneButton fields. readIntentExtras must run after that, because it writes into those fields.
 * The top-right button runs submitTeacher, which validates the input and hands a parameter map to
 * ChangeTeacherTask. The phone button opens either mobile rebinding or a contact picker, and the
 * manager and remove buttons run QunMemberManagerTask and QunMemberRemoveTask.
 */
package com.drarotix.qun.activity.qun.members;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.activity.userinfo.model.MemberFlag;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.Map;

import org.json.JSONObject;

//教师信息
public final class QunMemberForTeacherActivity extends QunMemberBaseActivity implements
        View.OnClickListener {

    /**
     * Phone row container; setupRow recognises it by its id and makes its button the only one
     * shown.
     */
    private RelativeLayout phoneLayout;
    /**
     * Assigned by setupRow from each row's et_text view, so they stay null until initView has run.
     */
    private EditText subjectEdit, nameEdit, phoneEdit;
    /**
     * The phone row's button, assigned only when that row contains btn_button; readIntentExtras
     * dereferences it in edit mode.
     */
    private Button phoneButton;

    // ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    // ////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void initView() {
        topRightButton.setOnClickListener(this);

        RelativeLayout subjectRL = findViewById(R.id.rl_teacher_subject);
        RelativeLayout nameRL = findViewById(R.id.rl_teacher_name);
        phoneLayout = findViewById(R.id.rl_teacher_phone_number);

        // This local shares the field's name; the phoneEdit field is assigned later by setupRow
        // from the same row's et_text.
        EditText phoneEdit = phoneLayout.findViewById(R.id.et_text);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);


        setupRow(nameRL);
        setupRow(subjectRL);
        setupRow(phoneLayout);
    }

    /**
     * Wires one row. It tags the edit text and the button with the row id so onClick can tell
     * which row's button was tapped, and hides the button. It then stores the edit view in the
     * field that matches the row id and sets the title. Only the phone row shows its button again.
     */
    private void setupRow(RelativeLayout row) {
        TextView titleView = row.findViewById(R.id.tv_text);
        EditText editView = row.findViewById(R.id.et_text);
        Button button = row.findViewById(R.id.btn_button);

        editView.setOnClickListener(this);
        // The btn_button branch in onClick switches on this tag.
        editView.setTag(Integer.valueOf(row.getId()));

        if (button != null) {
            button.setVisibility(View.GONE);
            button.setOnClickListener(this);
            button.setTag(Integer.valueOf(row.getId()));
        }

        // An id that matches no case only gets the listeners and tags set above.
        switch (row.getId()) {
            case R.id.rl_teacher_subject:
                subjectEdit = editView;
                titleView.setText(getString(R.string.XNW_QunCardActivity_3));
                break;

            case R.id.rl_teacher_name:
                nameEdit = editView;
                titleView.setText(getString(R.string.XNW_QunMemberForParentsActivity_1));
                break;

            case R.id.rl_teacher_phone_number:
                phoneEdit = editView;
                titleView.setText(getString(R.string.XNW_QunMemberForParentsActivity_2));
                if (button != null) {
                    phoneButton = button;
                    button.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Stops at the first failed check and shows a toast: subject first, then name, then the phone
     * when writeHelper allows editing the mobile. Example: with an empty subject and an empty
     * name, only the subject toast appears.
     */
    private void submitTeacher() {
        String name = nameEdit.getText().toString();
        String subject = subjectEdit.getText().toString();
        String phonenum = phoneEdit.getText().toString();

        if (!T.isNotEmpty(subject)) {
            Toast.makeText(this, getString(R.string.XNW_QunMemberForTeacherActivity_2),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (!T.isNotEmpty(name)) {
            Toast.makeText(this, getString(R.string.XNW_QunMemberForTeacherActivity_3),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (writeHelper.canEditMobile()) {
            if (!T.isNotEmpty(phonenum)) {
                Toast.makeText(this, getString(R.string.XNW_QunMemberForTeacherActivity_4),
                        Toast.LENGTH_SHORT).show();
                return;
            }else if(!T.isNotEmpty(PhoneUtils.normalizePhone(phonenum))){
                Toast.makeText(this, getString(R.string.XNW_QunMemberForTeacherActivity_5),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // ChangeTeacherTask reads these keys back and casts each value to String, so qid is stored
        // as a string.
        Map params = new ArrayMap();
        params.put("qid", String.valueOf(qunId));
        params.put("course", subject);
        params.put("name", name);

        // The mobile is sent only when it differs from the one in memberJson. If the typed and
        // stored numbers are equal, the key is absent and ChangeTeacherTask passes null for it.
        if (!phonenum.equals(SJ.getString(memberJson, "mobile"))) {
            params.put("mobile", phonenum);
        }

        new ChangeTeacherTask(this, params).execute();
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Overriden methods
    // ////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void readIntentExtras() {
        // The base handling runs first; the code below then uses inherited state such as
        // hasTargetUid, memberJson and writeHelper.
        super.readIntentExtras();

        // This screen keeps the manager section hidden.
        if (managerLayout != null) {
            managerLayout.setVisibility(View.GONE);
        }

        topRightButton.setText(R.string.str_ok);

        //加载数据
        if (hasTargetUid) {
            // With a target member but no JSON, the method returns before grayOutTexts, leaving
            // the fields empty.
            if (memberJson == null) {
                return;
            }
            String name = SJ.getString(memberJson, "name");
            String mobile = SJ.getString(memberJson, "mobile");
            String course = SJ.getString(memberJson, "course");

            titleText.setText(DisplayNameUtil.getDisplayName(memberJson));

            nameEdit.setText(name);
            phoneEdit.setText(mobile);
            subjectEdit.setText(course);

            // Each field is enabled only as far as writeHelper permits.
            subjectEdit.setEnabled(writeHelper.canEditCourse());
            nameEdit.setEnabled(writeHelper.canEditName());
            phoneEdit.setEnabled(writeHelper.canEditMobile());
            // This visibility, based on hasValidMobile(), replaces the VISIBLE state that setupRow
            // gave the phone button.
            phoneButton.setVisibility(hasValidMobile() ? View.VISIBLE : View.GONE);
            // When rebinding is allowed and a mobile exists, the button is restyled as a rebind
            // link. Its click then opens password input instead of the contact picker.
            if (writeHelper.canRebindMobile()) {
                if (T.isNotEmpty(mobile)){
                    phoneButton.setBackgroundResource(0);
                    phoneButton.setText(R.string.rebind_mobile);
                    phoneButton.setTextColor(ContextCompat.getColor(this,R.color.yellow_ffaa33));
                }
            }
        } else {
            // Without a target member the screen is in add mode, with a fixed title and empty
            // fields.
            titleText.setText(getString(R.string.XNW_QunMemberForTeacherActivity_1));
        }

        grayOutTexts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qun_member_to_add_teacher);
        // bindViews and initView must precede readIntentExtras, which writes into the fields
        // initView assigns. In the reverse order, nameEdit and phoneButton would still be null.
        bindViews();
        initView();
        readIntentExtras();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, which is the contact picker opened from the phone
        // button. The chosen number goes through stripNonDigits before it fills the field.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String phoneNum = stripNonDigits(data.getStringExtra("contact_number"));
                phoneEdit.setText(phoneNum);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_right:
                submitTeacher();
                break;
            // Taps on any row's edit text are ignored.
            case R.id.et_text:
                break;

            case R.id.btn_button:
                // The tag set in setupRow identifies the row; only the phone row reacts.
                Integer tag = (Integer) v.getTag();

                switch (tag) {
                    case R.id.rl_teacher_phone_number:
                        // If rebinding is allowed, this opens password input. Otherwise it opens
                        // the contact picker with request code 1, which onActivityResult matches.
                        if (writeHelper.canRebindMobile()){
                            StartActivityUtils.openBindingPwdInput(this);
                        }else {
                            StartActivityUtils.openSelectPhoneContact(this, 1);
                        }
                        break;
                }
                break;
            case R.id.btn_qun_manager_setting:
                // writeEnabled picks the endpoint: true removes the class master and false adds
                // one. On a result of 0 the label is swapped and the flag flipped, so the next tap
                // calls the opposite endpoint.
                String url = writeEnabled ? "/v1/weibo/del_class_master" : "/v1/weibo/add_class_master";
                new QunMemberManagerTask(this, "", true, url, String.valueOf(qunId), String.valueOf(memberUid)) {

                    @Override
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);

                        if (result == 0) {
                            managerSettingButton.setText(writeEnabled ?
                                    getString(R.string.XNW_QunCardActivity_4) : getString(R.string.XNW_QunCardActivity_5));
                            writeEnabled = !writeEnabled;
                        }
                    }
                }.execute();
                break;

            case R.id.btn_remove_member:
                // Removal passes withRole true and role 0; a result of 0 closes the screen through
                // finishWithResult.
                new QunMemberRemoveTask(this,String.valueOf(qunId), String.valueOf(memberUid), true, 0){

                    @Override
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);

                        if (result == 0) {
                            finishWithResult();
                        }
                    }
                }.execute();
                break;
        }
    }

    /**
     * Sends the submitted map to the add or modify endpoint, chosen by hasTargetUid. On a result
     * of 0 it calls DbQunMember.addTask for the class and shows a confirmation dialog; any other
     * result shows mErrMsg in a long toast.
     */
    private final class ChangeTeacherTask extends CC.QueryTask {

        private final Context context;
        private final Map params;

        public ChangeTeacherTask(Context context, Map params) {
            // The base task gets a null waiting text and lockInput false.
            super(context, null, false);
            this.params = params;
            this.context = context;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String ret;
            // The modify path also sends memberUid; the add path sends only the map's four values.
            String url = hasTargetUid ? "/v1/weibo/modify_member_info" : "/v1/weibo/add_teacher";

            if (hasTargetUid) {
                ret = WeiBoData
                        .addCourseTeacher(url, (String) this.params.get("qid"),
                            (String)this.params.get("course"), (String)this.params.get("name"),
                            (String)this.params.get("mobile"), String.valueOf(memberUid));
            } else {
                ret = WeiBoData.registerCourseMember(url, (String)this.params.get("qid"),
                        (String)this.params.get("course"), (String)this.params.get("name"),
                        (String)this.params.get("mobile"));
            }
            return get(ret);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                DbQunMember.addTask((String) this.params.get("qid"));

                MyAlertDialog.Builder alert = new MyAlertDialog.Builder(context);
                // The dialog cannot be dismissed by touching outside it, so the user must press
                // its button to leave.
                alert.setCanceledOnTouchOutside(false);
                alert.setTitle(getString(hasTargetUid ? R.string.XNW_QunMemberForTeacherActivity_6
                    : R.string.XNW_QunMemberForTeacherActivity_7));
                alert.setNeutralButton(getString(R.string.XNW_AddAllFriendActivity_4),
                        new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // When adding, or when isMemberRoleNone() is true, finishWithResult runs
                        // first. In every case a MemberFlag event with a role-1 Member is then
                        // posted and the activity finishes.
                        if (!hasTargetUid || isMemberRoleNone()) {
                            finishWithResult();
                        }

                        Member member = new Member();
                        member.setRole(1);

                        EventBusUtils.post(new MemberFlag(
                                0, member));
                        QunMemberForTeacherActivity.this.finish();
                    }
                });

                alert.create().show();
            } else {
                Toast.makeText(context, mErrMsg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
