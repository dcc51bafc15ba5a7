/*
 * Lets the user edit another group member's card (name, contact number and, when the permission
 * allows rating, gender) and submit it to the server. onCreate unpacks the arguments written by
 * newInstance and takes a hash of the member as the baseline. readInputs later copies the widgets
 * back into that same Member object, so comparing hashes shows whether anything changed. Each edit
 * refreshes the save button, and the back key offers a save dialog when the hash has moved.
 * canRate picks one of two save endpoints, and a successful save shows a blocking dialog that
 * posts an event and closes the activity.
 */
package com.drarotix.qun.activity.userinfo.quncard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.activity.userinfo.model.MemberFlag;
import com.drarotix.qun.activity.userinfo.utils.GenderUtil;
import com.drarotix.qun.activity.userinfo.utils.ToastUtil;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.LinearItemView;

import org.json.JSONObject;

public class OtherQunCardFragment extends BaseFragment {

    private String qunId;
    /**
     * Hash of member taken in onCreate, before any edits; later hashes are compared against it to
     * detect changes.
     */
    private int originalHash;
    /**
     * Its canRate flag sets the name label, whether gender is shown, the empty-name tip and which
     * save endpoint is used.
     */
    private QunPermission permission;
    protected Member member;

    private LinearItemView nameItem;
    private LinearLayout genderLayout;
    private RadioGroup genderGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private LinearItemView contactItem;
    private TextView saveButton;

    /**
     * Used by both save endpoints; on success it shows a non-cancelable dialog, so its button is
     * the only way out, and that button posts MemberFlag with 0 and the edited member before
     * finishing the host activity.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            DbQunMember.addTask(qunId);
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.XNW_QunMemberForParentsActivity_3));
            builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlg, int which) {
                    dlg.dismiss();
                    EventBusUtils.post(new MemberFlag(0, member));
                    getActivity().finish();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
        }
    };

    /**
     * Attached to both the name and contact fields, so an edit in either re-reads every input into
     * member and re-evaluates the save button.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            readInputs();
            updateSaveEnabled();
        }
    };

    /**
     * The keys written here must match the ones read back in onCreate.
     */
    public static OtherQunCardFragment newInstance(Member m,
                                                         String qunId,
                                                         QunPermission permission) {
        OtherQunCardFragment f = new OtherQunCardFragment();

        Bundle args = new Bundle();
        args.putParcelable("member", m);
        args.putParcelable("permission", permission);
        args.putString("qunid", qunId);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        member = args.getParcelable("member");
        permission = args.getParcelable("permission");
        qunId = args.getString("qunid");

        // Taken before any view exists, so it reflects the member as passed in; readInputs mutates
        // this same object later.
        originalHash = member.hashCode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_other_qun_card, container, false);

        // This must run before onViewCreated, which uses the views looked up here; it also reads
        // permission, which onCreate has already set.
        initView(root);

        return root;
    }

    /**
     * On back, copies the widgets into member and shows the save dialog if the hash differs from
     * the baseline; the base result is returned in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            readInputs();
            int curHash = member.hashCode();
            if (originalHash != curHash) {
                showSaveDialog();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameItem.setEditTxt(member.getEmail2());
        // initView hid the gender row; it is shown again only when the permission allows rating.
        if (permission.canRate) {
            genderLayout.setVisibility(View.VISIBLE);
        }
        // Cleared first so that a join type that is neither male nor female leaves no button
        // checked.
        genderGroup.clearCheck();
        if (GenderUtil.isMale(member.getJoinType())) {
            genderGroup.check(maleButton.getId());
        } else if (GenderUtil.isFemale(member.getJoinType())) {
            genderGroup.check(femaleButton.getId());
        }
        contactItem.setEditTxt(member.getContact().getContact());
        // Kept so updateQunCard can leave out the contact when it is unchanged.
        originalContact = member.getContact().getContact();

        // Listeners are bound only after the fields are filled, so the initial values set above do
        // not pass through readInputs.
        bindListeners();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSave();
            }
        });
    }

    private void bindListeners() {
        nameItem.getRightEditText().addTextChangedListener(textWatcher);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                readInputs();
                updateSaveEnabled();
            }
        });
        contactItem.getRightEditText().addTextChangedListener(textWatcher);
    }

    /**
     * OK validates and saves, and the dialog is dismissed even when validation stops the save;
     * Cancel finishes the activity without saving.
     */
    private void showSaveDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
        builder.setCanceledOnTouchOutside(false);
        builder.setTitle(R.string.title_dialog);
        builder.setMessage(String.format(getString(R.string.str_save_result)));
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                validateAndSave();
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

    private void validateAndSave() {
        readInputs();

        String nameTip = null;

        // The empty-name tip depends on whether the name field holds the real name (canRate) or
        // the group nickname.
        if (permission.canRate) {
            nameTip = getString(R.string.real_name_tip);
        } else {
            nameTip = getString(R.string.str_cannot_null);
        }

        // Stops when toastIfMissing reports true for the name or validatePhone rejects the
        // contact; both receive the context so they can show their own message.
        if (ToastUtil.toastIfMissing(getContext(), nameTip, member.getEmail2())
                || !ToastUtil.validatePhone(getContext(), member.getContact().getContact())) {
            return;
        }
        if (null == permission) {
            return;
        }
        // Members with the rating permission change the member's info; all others update the group
        // card.
        if (permission.canRate) {
            modifyMemberInfo();
        } else {
            updateQunCard();
        }
    }

    /**
     * Enabled only when member differs from the baseline and the name field is non-empty; for
     * example, clearing the name disables saving even though the data has changed.
     */
    private void updateSaveEnabled() {
        boolean dataChanged = originalHash != member.hashCode();
        boolean hasName = !TextUtils.isEmpty(nameItem.getRightEditText().getText().toString());
        boolean enabled = dataChanged && hasName;
        saveButton.setEnabled(enabled);
    }

    /**
     * Overwrites the name, join type and contact on member from the current widget values on every
     * call.
     */
    private void readInputs() {
        String name = nameItem.getRightEditText().getText().toString();
        member.setEmail2(name);

        // No checked button gives 0, male gives 1 and female gives 2; because of clearCheck in
        // onViewCreated, an unrecognised join type reads back as 0.
        int gid = 0;
        int checkedId = genderGroup.getCheckedRadioButtonId();
        if (checkedId == maleButton.getId()) {
            gid = 1;
        } else if (checkedId == femaleButton.getId()) {
            gid = 2;
        }
        member.setJoinType(gid);

        String number = contactItem.getRightEditText().getText().toString();
        member.getContact().setContact(number);
    }


    protected void initView(View root) {
        nameItem = root.findViewById(R.id.viewName);
        genderLayout = root.findViewById(R.id.llGender);
        genderGroup = root.findViewById(R.id.rgGender);
        maleButton = root.findViewById(R.id.rbMale);
        femaleButton = root.findViewById(R.id.rbFemale);
        contactItem = root.findViewById(R.id.viewContact);
        saveButton = root.findViewById(R.id.tvSave);

        // Both labels and both inputs use 17sp text, and the contact input is set to phone input.
        nameItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        nameItem.getRightEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        if (permission.canRate) {
            nameItem.getLeftTextView().setText(R.string.str_auto_0040);
        } else {
            nameItem.getLeftTextView().setText(R.string.str_qun_nick_colon);
        }
        contactItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        contactItem.getRightEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        contactItem.getRightEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        // Hidden by default; onViewCreated shows it when canRate is set.
        genderLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the name, contact, group id, member id and gender on every save, whether or not the
     * contact changed.
     */
    private void modifyMemberInfo() {
        String number = member.getContact().getContact();
        String name = member.getEmail2();
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/modify_member_info");
        b.addString("name", name);
        b.addString("contact_mobile", number);
        b.addString("qid", qunId);
        b.addLong("uid", member.getId());
        b.addInt("gender", member.getJoinType());
        ApiWorkflow.request(getActivity(), b, workflowListener, true);
    }

    /**
     * Stays empty until onViewCreated sets it from the loaded contact.
     */
    String originalContact = "";

    /**
     * For example, if the contact shown at load is left as it was, number equals originalContact
     * and only qid, uid, gender and info[name] are sent.
     */
    private void updateQunCard() {
        String number = member.getContact().getContact();
        String name = member.getEmail2();
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/update_qun_card");
        b.addString("qid", qunId);
        b.addLong("uid", member.getId());
        b.addInt("gender", member.getJoinType());
        // Unlike modifyMemberInfo, the card fields are sent under an info[...] map, and the name
        // is always included.
        b.addString("info[name]", name);
        // 联系方式未改动时不提交
        if (!originalContact.equals(number)) {
            b.addString("info[contact_mobile]", number);
        }
        ApiWorkflow.request(getActivity(), b, workflowListener, true);
    }


}
