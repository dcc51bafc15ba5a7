/*
 * Edits one teacher's member card within a group. The fragment gets a Member and a group id from
 * its arguments and shows the name, course, gender and contact in editable rows. Every edit is
 * written straight back into that same Member. A change is detected by comparing the Member's
 * hashCode with the value captured in onCreate. A change enables the save button, and on back it
 * brings up a save-or-discard prompt. Saving checks the contact, posts the fields to the
 * member-info endpoint, and on success shows a blocking dialog that broadcasts a MemberFlag and
 * closes the host activity.
 */
package com.drarotix.qun.activity.userinfo.quncard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.activity.userinfo.model.MemberFlag;
import com.drarotix.qun.activity.userinfo.utils.GenderUtil;
import com.drarotix.qun.activity.userinfo.utils.ToastUtil;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.LinearItemView;

import org.json.JSONObject;

public final class TeacherQunCardFragment extends BaseFragment {

    /**
     * The Member from the arguments. readInputsToMember changes it in place, so it holds the
     * current inputs, not the last saved state.
     */
    private Member member;
    private String qunId;
    /**
     * The load-time baseline that refreshSaveButton and onKeyDown compare against to decide
     * whether anything changed. It is only assigned in onCreate.
     */
    private int hashCode;

    private LinearItemView viewName;
    private LinearItemView viewCourse;
    private RadioGroup rgGender;
    private RadioButton rbMale;
    private RadioButton rbFemale;
    private LinearItemView viewContact;
    private TextView tvSave;

    /**
     * Runs after the modify request succeeds. The dialog cannot be cancelled, so the user has to
     * press its neutral button, which posts MemberFlag(0, member) with the edited member and
     * finishes the activity.
     */
    private final OnWorkflowListener mListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject jobj) {
            DbQunMember.addTask(qunId);

            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.XNW_QunMemberForParentsActivity_3));
            builder.setNeutralButton(
                    getString(R.string.XNW_AddAllFriendActivity_4),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            final MemberFlag flag = new MemberFlag(0, member);
                            EventBusUtils.post(flag);
                            getActivity().finish();
                        }
                    });
            builder.setCancelable(false);
            builder.create().show();
        }
    };

    /**
     * Shared by the name, course and contact fields. Any edit in one of them copies all inputs
     * into member and re-evaluates the save button.
     */
    private final TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            readInputsToMember();
            refreshSaveButton();
        }
    };

    /**
     * Called from onViewCreated only after the starting values are set, so filling the fields and
     * checking a gender does not fire these listeners.
     */
    private void bindListeners() {
        viewName.getRightEditText().addTextChangedListener(mWatcher);
        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                readInputsToMember();
                refreshSaveButton();
            }
        });
        viewCourse.getRightEditText().addTextChangedListener(mWatcher);
        viewContact.getRightEditText().addTextChangedListener(mWatcher);
    }

    public static TeacherQunCardFragment newInstance(final Member member, final String qunId) {
        TeacherQunCardFragment fragment = new TeacherQunCardFragment();
        Bundle b = new Bundle();
        b.putParcelable("member", member);
        b.putString("qunid", qunId);
        fragment.setArguments(b);

        return fragment;
    }

    /**
     * Shown from the back key when the inputs differ from the baseline. OK submits and dismisses,
     * even when the phone check rejects the contact and nothing is sent. Cancel finishes the host
     * activity and drops the edits.
     */
    private void showSaveConfirmDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
        builder.setCanceledOnTouchOutside(false);
        builder.setTitle(R.string.title_dialog);
        builder.setMessage(String.format(getString(R.string.str_save_result)));

        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitMemberInfo();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();

                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Re-reads the inputs first so the request carries what is on screen. A contact that is
     * neither empty nor 11 characters long shows a toast and stops here. The name is sent from
     * email2, gender from joinType and course from phone.
     */
    private void submitMemberInfo() {
        readInputsToMember();

        if (!ToastUtil.validatePhone(getContext(), member.getContact().getContact())) {
            return;
        }

        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/modify_member_info", true);
        builder.addString("qid", qunId);
        builder.addLong("uid", member.getId());
        builder.addString("name", member.getEmail2());
        builder.addInt("gender", member.getJoinType());
        builder.addString("contact_mobile", member.getContact().getContact());
        builder.addString("course", member.getPhone());
        ApiWorkflow.request(getActivity(), builder, mListener, true);
    }

    /**
     * Enables save exactly when member's hashCode, recomputed from its current fields, differs
     * from the value captured in onCreate.
     */
    private void refreshSaveButton() {
        if (hashCode != member.hashCode()) {
            tvSave.setEnabled(true);
        } else {
            tvSave.setEnabled(false);
        }
    }

    /**
     * Copies all four inputs into member. Gender maps male to 1, female to 2 and no selection to
     * 0; for example, with rbFemale checked, joinType becomes 2.
     */
    private void readInputsToMember() {
        String name = viewName.getRightEditText().getText().toString();
        member.setEmail2(name);

        String course = viewCourse.getRightEditText().getText().toString();
        member.setPhone(course);

        int checkedRadioButtonId = rgGender.getCheckedRadioButtonId();
        int gender = 0;
        if (checkedRadioButtonId == rbMale.getId()) {
            gender = 1;
        } else if (checkedRadioButtonId == rbFemale.getId()) {
            gender = 2;
        }
        member.setJoinType(gender);

        String contact = viewContact.getRightEditText().getText().toString();
        member.getContact().setContact(contact);
    }

    /**
     * Caches the row views and sets 17sp text on each label and input. The contact input uses a
     * phone keypad.
     */
    private void initView(View v) {
        viewName = v.findViewById(R.id.viewName);
        viewCourse = v.findViewById(R.id.viewCourse);
        rgGender = v.findViewById(R.id.rgGender);
        rbMale = v.findViewById(R.id.rbMale);
        rbFemale = v.findViewById(R.id.rbFemale);
        viewContact = v.findViewById(R.id.viewContact);
        tvSave = v.findViewById(R.id.tvSave);

        viewName.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        viewName.getRightEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        viewCourse.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        viewCourse.getRightEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        viewContact.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        viewContact.getRightEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        viewContact.getRightEditText().setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // The arguments are expected from newInstance. Without a "member" entry, the hashCode call
        // below throws.
        member = b.getParcelable("member");
        qunId = b.getString("qunid");
        hashCode = member.hashCode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_teacher_qun_card, container, false);

        initView(v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewName.setEditTxt(member.getEmail2());
        viewCourse.setEditTxt(member.getPhone());
        // Cleared first, so a joinType that is neither male nor female leaves no button selected.
        rgGender.clearCheck();
        if (GenderUtil.isMale(member.getJoinType())) {
            rgGender.check(rbMale.getId());
        } else if (GenderUtil.isFemale(member.getJoinType())) {
            rgGender.check(rbFemale.getId());
        }
        viewContact.setEditTxt(member.getContact().getContact());

        bindListeners();
        // The save button submits directly, without the confirm dialog used on back.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMemberInfo();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unsaved changes the prompt is shown. The super call's result is returned in both
        // cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            readInputsToMember();
            int hashCodeNew = member.hashCode();
            if (hashCode != hashCodeNew) {
                showSaveConfirmDialog();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
