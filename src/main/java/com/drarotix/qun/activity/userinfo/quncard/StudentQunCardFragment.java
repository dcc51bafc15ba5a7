/*
 * Edits one student's group-member card: name, gender, student number, duty, contact phone and a
 * list of guardians with relation and mobile, and submits them to the modify_member_info API.
 * onCreate reads the member from the arguments and records its hash. onViewCreated fills the
 * inputs, builds the guardian list and then attaches listeners. After that, each edit runs
 * readInputsIntoMember and then updateSaveButton, so the model stays current and the save button
 * is enabled only while the member's hash differs from the recorded one. Saving validates the
 * inputs, posts the request and, on success, prunes guardians that have no mobile and closes the
 * activity.
 */
package com.drarotix.qun.activity.userinfo.quncard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.contacts.Contact;
import com.drarotix.qun.activity.contacts.ContactFlag;
import com.drarotix.qun.activity.live.forbiddenlist.StudentFlag;
import com.drarotix.qun.activity.userinfo.adapter.ParentInfoAdapter;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.activity.userinfo.model.MemberFlag;
import com.drarotix.qun.activity.userinfo.utils.GenderUtil;
import com.drarotix.qun.activity.userinfo.utils.ToastUtil;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.model.MyContact;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.LinearItemView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one Member that is edited in place. Guardians are the entries of member.getLabels(), and
 * every dialog, watcher and event handler below writes straight into that shared list.
 */
public final class StudentQunCardFragment extends BaseFragment {
    private Member member;
    private String qunId;
    private QunPermission permission;
    private LinearItemView nameItem;
    private RadioGroup genderGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private LinearItemView stuNumberItem; // 学号
    private LinearItemView dutyItem; // 职务
    private LinearItemView contactItem; // 联系电话
    private TextView noInfoView;
    private TextView saveButton;
    private ParentInfoAdapter parentAdapter;
    /**
     * Guardian mobiles as they were when the screen opened, indexed like member.getLabels().
     * validateMobiles uses them to decide whether a guardian's mobile is required or optional.
     */
    private String[] originalMobiles;
    /**
     * Hash of the member taken in onCreate and retaken after default guardians are added.
     * updateSaveButton and onKeyDown compare the live hash against it to detect edits.
     */
    private int initialHash;
    private RecyclerView recyclerView;
    /**
     * Row last clicked in the guardian list; onEvent writes a picked phone number into this row.
     */
    private int selectedPosition;
    private final OnWorkflowListener onStudentSaveListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            // Runs after the server accepts the save: queues a member sync for this group, then
            // shows a non-cancelable confirmation whose only button closes the screen.
            DbQunMember.addTask(qunId);
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.XNW_QunMemberForParentsActivity_3));
            builder.setNeutralButton(getString(R.string.XNW_AddAllFriendActivity_4),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            // 去除 空的对象
                            for (int i = member.getLabels().size() - 1; i >= 0; i--) {
                                Member souMember = member.getLabels().get(i);
                                if (TextUtils.isEmpty(souMember.getContact().getMobile())) {
                                    member.getLabels().remove(souMember);
                                }
                            }
                            // MemberFlag 2 is posted before the activity finishes so subscribers
                            // see the pruned member.
                            EventBusUtils.post(new MemberFlag(2, null));
                            getActivity().finish();
                        }
                    });
            builder.setCancelable(false);
            builder.create().show();
        }
    };
    private final MyRecycleAdapter.OnItemClickListener onItemClickListener = new MyRecycleAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final View view, final int position) {
            // Stored before branching because the contact-picker result comes back later through
            // onEvent and needs this index.
            selectedPosition = position;
            // A row without a tag opens the relation picker. A row tagged with a
            // ParentInfoAdapter.ViewHolder cycles through binding: unbound opens the phone contact
            // picker, bound and unlocked becomes locked, bound and locked asks whether to unlock.
            if (view.getTag() == null) {
                // 关系对话框
                buildRelationDialog(member, position).show();
            } else if (view.getTag() instanceof ParentInfoAdapter.ViewHolder) {
                // 是否已绑定, 若已绑定
                boolean isBind = member.getLabels().get(position).getContact().isBound();
                boolean isLocked = member.getLabels().get(position).getContact().isLocked();
                if (isBind) {
                    // 已绑定，判断有无锁定
                    if (isLocked) {
                        // 弹出 是否解除绑定对话框
                        showUnlockDialog(position);
                    } else {
                        // 锁定家长信息
                        lockMember(position);
                    }
                } else {
                    // 未绑定, 选择联系人
                    StartActivityUtils.openSelectPhoneContact(getActivity(), 1);
                }
            }
        }
    };
    private final TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Fields are copied into the member first, so the hash comparison in updateSaveButton
            // sees the text just typed.
            readInputsIntoMember();
            updateSaveButton();
        }
    };

    /**
     * parentAdapter stays null when a non-manager sees the empty-info view, so row refreshes
     * become no-ops then.
     */
    private void notifyAdapterItemChanged(final int position) {
        if (parentAdapter != null) {
            parentAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Called only after onViewCreated has filled every field, so the initial values never reach
     * the watcher or the gender listener.
     */
    private void bindInputListeners() {
        nameItem.getRightEditText().addTextChangedListener(contentWatcher);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkId) {
                readInputsIntoMember();
                updateSaveButton();
            }
        });
        stuNumberItem.getRightEditText().addTextChangedListener(contentWatcher);
        dutyItem.getRightEditText().addTextChangedListener(contentWatcher);
        contactItem.getRightEditText().addTextChangedListener(contentWatcher);
    }

    /**
     * Dialog for typing a custom relation for the guardian at position. A guardian whose score is
     * not 3 starts with the generic parents text. A score-3 guardian starts with its existing
     * custom title, and the cursor is placed at the end of the text.
     */
    private Dialog createGuardianDialog(final Member dataMember, final int position) {
        // 自定义 对话框
        View customDlgView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_guardian, null);
        final EditText editText = customDlgView.findViewById(R.id.et);
        // 请求获得焦点
        editText.setFocusable(true);
        editText.requestFocus();
        // 设置可获得焦点
        editText.setFocusableInTouchMode(true);
        String title = dataMember.getLabels().get(position).getTitle();
        if (dataMember.getLabels().get(position).getScore() != 3) {
            editText.setText(R.string.str_parents);
        } else {
            editText.setText(title);
        }
        editText.setSelection(editText.getText().toString().trim().length());

        // A one-shot timer opens the soft keyboard about 300 ms after the dialog is built and then
        // cancels itself.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }

        }, 300);

        Dialog dialog = new AlertDialog.Builder(getContext())
                // 指定自定义 对话框标题
                .setTitle(getString(R.string.str_customed))
                // 设置自定义 对话框
                .setView(customDlgView)
                .setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog1, final int which) {
                        // 关系赋值
                        String currentStr = editText.getText().toString().trim();
                        // Maps the typed text onto relation scores. Typing the first entry of
                        // array_relation, ignoring case, gives 1, typing the second gives 2, and
                        // any other non-empty text gives 3 (custom). Empty input keeps the old
                        // score, but the title is still set to the empty string.
                        int currentScore = dataMember.getLabels().get(position).getScore();
                        if (!"".equals(currentStr)) {
                            if (currentStr.equalsIgnoreCase(getResources().getStringArray(R.array.array_relation)[0])) {
                                currentScore = 1;
                            } else if (currentStr.equalsIgnoreCase(getResources()
                                    .getStringArray(R.array.array_relation)[1])) {
                                currentScore = 2;
                            } else {
                                currentScore = 3;
                            }
                        }
                        dataMember.getLabels().get(position).setTitle(currentStr);
                        dataMember.getLabels().get(position).setScore(currentScore);
                        // Same refresh sequence as the relation picker: model, save button, then
                        // the edited row.
                        readInputsIntoMember();
                        updateSaveButton();
                        notifyAdapterItemChanged(position);
                    }
                }).setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                            }
                        }).create();
        return dialog;
    }

    /**
     * Serialises the guardians for the guardian_list parameter as uid, relation_int, relation_str
     * and mobile. Entries with an empty mobile are left out, so two padded defaults with no
     * numbers give an empty array. The array is created before any put, so the method returns an
     * array rather than null in practice.
     */
    private JSONArray buildGuardianList() {
        JSONArray guardList = null;
        try {
            guardList = new JSONArray();

            JSONObject guard = null;
            for (int i = 0; i < member.getLabels().size(); i++) {
                Member subMember = member.getLabels().get(i);
                guard = new JSONObject();
                guard.put("uid", subMember.getId());
                guard.put("relation_int", subMember.getScore());
                guard.put("relation_str", subMember.getTitle());
                String mobile = subMember.getContact().getMobile();
                guard.put("mobile", mobile);
                // 将为空的去除, 不添加到集合中
                if (!TextUtils.isEmpty(mobile)) {
                    guardList.put(guard);
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return guardList;
    }

    /**
     * Asked when Back is pressed with unsaved edits. OK runs the full submitMemberInfo validation
     * and request, while Cancel closes the activity and discards the edits.
     */
    private void showSaveResultDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
        builder.setCanceledOnTouchOutside(false);
        builder.setTitle(R.string.title_dialog);
        String msg = String.format(getString(R.string.str_save_result));
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.str_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        submitMemberInfo();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        getActivity().finish();
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Checks each guardian against its mobile from when the screen opened. A guardian who had a
     * number must still have one. A guardian who had none may stay empty, but a newly entered
     * number must pass validateStudentPhone. Indexing originalMobiles by i depends on
     * snapshotMobiles having run after the list was padded.
     */
    private boolean validateMobiles() {
        for (int i = 0; i < member.getLabels().size(); i++) {
            Member lbMember = member.getLabels().get(i);
            String mobile = lbMember.getContact().getMobile();
            String nickname = lbMember.getNickname();
            // 先判断在绑定家长前是否有手机号
            if (!TextUtils.isEmpty(originalMobiles[i])) {
                // 绑定家长前有手机号需要判空
                if (ToastUtil.toastIfValueMissing(getContext(), nickname, mobile)) {
                    return false;
                }
            } else {
                // 没有手机号的，若输入手机号判断合法性，不输入不做任何处理
                if (!TextUtils.isEmpty(mobile) && !ToastUtil.validateStudentPhone(getContext(), nickname, mobile)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Compares every pair of guardian titles once, i below j. For three guardians that is the
     * pairs (0,1), (0,2) and (1,2). It stops at the first pair ToastUtil.toastIfDuplicate reports.
     */
    private boolean hasDuplicateRelations() {
        for (int i = 0; i < member.getLabels().size() - 1; i++) {
            Member lbMember = member.getLabels().get(i);
            String relation1 = lbMember.getTitle();
            for (int j = i + 1; j < member.getLabels().size(); j++) {
                Member lbMember2 = member.getLabels().get(j);
                String relation2 = lbMember2.getTitle();
                if (ToastUtil.toastIfDuplicate(getContext(), relation1, relation2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Changes only the in-memory contact and redraws the row. The lock flag is not among the
     * fields buildGuardianList sends.
     */
    private void lockMember(final int position) {
        member.getLabels().get(position).getContact().setLocked(true);
        notifyAdapterItemChanged(position);
    }

    /**
     * The bundle keys must match the ones onCreate reads back: member, qunid and permission.
     */
    public static StudentQunCardFragment newInstance(final Member member, final QunPermission permission,
                                               final String qunId, final StudentFlag studentFlag) {
        StudentQunCardFragment fragment = new StudentQunCardFragment();
        Bundle b = new Bundle();
        b.putParcelable("member", member);
        b.putString("qunid", qunId);
        b.putParcelable("permission", permission);
        b.putParcelable("studentFlag", studentFlag);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Managers and masters with fewer than two guardians get the list padded to two editable rows.
     * A non-manager with no guardians gets the no-info text and no adapter. A new adapter is
     * created on each call, and it shares contentWatcher so guardian text edits also refresh the
     * save button.
     */
    private void refreshList() {
        boolean isManager = permission.isMaster || permission.isManager;
        int size = member.getLabels().size();

        if (isManager && size < 2) {
            addDefaultGuardians();
        } else if (!isManager && size == 0) {
            noInfoView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        noInfoView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        parentAdapter = new ParentInfoAdapter(getContext(), permission, member.getLabels());
        parentAdapter.setOnItemClickListener(onItemClickListener);
        parentAdapter.setWatcher(contentWatcher);
        recyclerView.setAdapter(parentAdapter);
    }

    /**
     * Offers the relation presets from array_relation. Picking index 0 or 1 sets score which+1 and
     * the preset title directly. Any later index opens the free-text guardian dialog instead.
     */
    private MyAlertDialog.Builder buildRelationDialog(final Member dataMember, final int position) {
        final MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(getContext());
        dialog.setItems(R.array.array_relation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (which != 0 && which != 1) {
                    createGuardianDialog(dataMember, position).show();
                } else {
                    dataMember.getLabels().get(position).setScore(which + 1);
                    dataMember.getLabels().get(position)
                            .setTitle(getResources().getStringArray(R.array.array_relation)[which]);
                    readInputsIntoMember();
                    updateSaveButton();
                    notifyAdapterItemChanged(position);
                }
            }
        });
        return dialog;
    }

    /**
     * Reads the inputs once more so the request reflects the screen. It then checks, in order, the
     * non-blank name, the contact phone (only when one was entered), the guardian mobiles and
     * duplicate relations, and returns at the first failure before any request is built.
     */
    private void submitMemberInfo() {
        readInputsIntoMember();

        long id = member.getId();
        String name = member.getEmail2();
        // 非空判断
        if (ToastUtil.toastIfBlank(getContext(), name)) {
            return;
        }
        String email = member.getEmail2();
        String mobile = member.getContact().getContact();
        if (!TextUtils.isEmpty(mobile) && !ToastUtil.validatePhone(getContext(), mobile)) return;
        // 判断在绑定家长前后是否也已有手机号
        if (!validateMobiles()) return;
        // 判断有无相同关系
        if (hasDuplicateRelations()) return;

        int gender = member.getJoinType();
        // The student number travels in the seniority field, gender in joinType and duty in
        // department, matching how readInputsIntoMember stores them.
        int stu_number = member.getSeniority();
        String contact_mobile = member.getContact().getContact();
        String duty = member.getDepartment();
        JSONArray guardList = buildGuardianList();

        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/modify_member_info");
        builder.addString("qid", qunId);
        builder.addLong("uid", id);
        // The name sent to the server is read from getEmail2, which readInputsIntoMember fills
        // from the name field; the blank check above reads the same value.
        builder.addString("name", email);
        builder.addInt("gender", gender);
        builder.addInt("student_number", stu_number);
        builder.addString("contact_mobile", contact_mobile);
        builder.addString("duty", duty);
        // guardian_list is omitted entirely when no guardian has a mobile.
        if (guardList.length() > 0) {
            builder.addString("guardian_list", guardList.toString());
        }
        ApiWorkflow.request(getActivity(), builder,
                onStudentSaveListener);
    }

    /**
     * Pads the guardian list to two entries, each with an empty, unlocked, unbound contact. From
     * empty it adds a score-2 guardian and then a score-1 guardian. With one guardian of score 1
     * or 3 it adds a score-2 one. With one of any other score, such as 2, it adds a score-1 one.
     */
    private void addDefaultGuardians() {
        ArrayList<Member> labels = member.getLabels();
        int size = labels.size();
        int defaultScore = 2;
        String defaultTitle = getString(
                R.string.XNW_QunMemberBaseActivity_6);
        if (size == 0) {
            Member firstGuardian = new Member();
            MyContact firstContact = new MyContact();
            firstContact.setMobile("");
            firstContact.setEmail("");
            firstContact.setContact("");
            firstContact.setLocked(false);
            firstContact.setBound(false);
            firstGuardian.setContact(firstContact);
            firstGuardian.setScore(2);
            firstGuardian.setTitle(getString(R.string.XNW_QunMemberBaseActivity_6));
            labels.add(firstGuardian);

            Member secondGuardian = new Member();
            MyContact secondContact = new MyContact();
            secondContact.setMobile("");
            secondContact.setEmail("");
            secondContact.setContact("");
            secondContact.setLocked(false);
            secondContact.setBound(false);
            secondGuardian.setContact(secondContact);
            secondGuardian.setScore(1);
            secondGuardian.setTitle(getString(R.string.XNW_QunMemberBaseActivity_5));
            labels.add(secondGuardian);
        } else if (size == 1) {
            Member existing = labels.get(0);
            int score = existing.getScore();
            if (score != 1 && score != 3) {
                defaultScore = 1;
                defaultTitle = getString(R.string.XNW_QunMemberBaseActivity_5);
            }
            Member guardian = new Member();
            MyContact guardianContact = new MyContact();
            guardianContact.setMobile("");
            guardianContact.setEmail("");
            guardianContact.setContact("");
            guardianContact.setLocked(false);
            guardianContact.setBound(false);
            guardian.setContact(guardianContact);
            guardian.setScore(defaultScore);
            guardian.setTitle(defaultTitle);
            labels.add(guardian);
        }
        // Re-snapshots the hash so the padding alone does not count as an unsaved edit.
        initialHash = member.hashCode();
    }

    /**
     * Must run after refreshList so the padded default guardians also get a slot, each holding the
     * mobile at that moment.
     */
    public void snapshotMobiles() {
        ArrayList<Member> labels = member.getLabels();
        int size = labels.size();
        originalMobiles = new String[size];
        for (int i = 0; i < size; i++) {
            String mobile = labels.get(i).getContact().getMobile();
            originalMobiles[i] = mobile;
        }
    }

    /**
     * The button is enabled only while the hash differs from the snapshot, so editing a field back
     * to its original value can disable it again.
     */
    private void updateSaveButton() {
        boolean changed = initialHash != member.hashCode();
        saveButton.setEnabled(changed);
    }

    private void showUnlockDialog(final int position) {
        String tip = getContext().getString(R.string.XNW_QunMemberForStudentActivity_5);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
        // The positive button, labelled cancel, only dismisses. The negative button, labelled OK,
        // clears the lock on that guardian.
        builder
                .setTitle(getContext().getString(R.string.XNW_QunMemberForStudentActivity_6))
                .setMessage(tip)
                .setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.str_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface di, final int which) {
                                member.getLabels().get(position).getContact().setLocked(false);
                                notifyAdapterItemChanged(position);
                                di.dismiss();
                            }
                        }).create().show();
    }

    /** 收集输入框和性别 RadioGroup 中的数据，设置到 Member 中 */
    private void readInputsIntoMember() {
        String nickname = nameItem.getRightEditText().getText().toString();
        member.setEmail2(nickname);

        // Gender is stored as 1 for male, 2 for female and 0 when neither radio button is checked.
        int checkedId = genderGroup.getCheckedRadioButtonId();
        int checkedGender = 0;
        if (checkedId == maleButton.getId()) {
            checkedGender = 1;
        } else if (checkedId == femaleButton.getId()) {
            checkedGender = 2;
        }
        member.setJoinType(checkedGender);

        String contact = contactItem.getRightEditText().getText().toString();
        member.getContact().setContact(contact);

        String number = stuNumberItem.getRightEditText().getText().toString();
        // Collapses leading zeros to a single 0, or adds one when there are none. "007" becomes
        // "07" (7), "123" becomes "0123" (123) and an empty field becomes "0" (0).
        number = number.replaceFirst("^0*", "0");
        // A value too large for an int, such as "99999999999", throws NumberFormatException and
        // leaves the previous student number in place.
        try {
            member.setSeniority(Integer.valueOf(number));
        } catch (final NumberFormatException e) {
            e.printStackTrace();
        }

        String duty1 = dutyItem.getRightEditText().getText().toString();
        member.setDepartment(duty1);
    }

    /**
     * Only masters and managers may edit the student number and duty; name and contact phone stay
     * editable for everyone.
     */
    private void updateContactEnabled() {
        boolean b = permission.isMaster || permission.isManager;
        stuNumberItem.getRightEditText().setEnabled(b);
        dutyItem.getRightEditText().setEnabled(b);
    }

    private void initView(final View view) {
        nameItem = view.findViewById(R.id.viewName);

        genderGroup = view.findViewById(R.id.rgGender);
        maleButton = view.findViewById(R.id.rbMale);
        femaleButton = view.findViewById(R.id.rbFemale);
        dutyItem = view.findViewById(R.id.viewDuty);
        stuNumberItem = view.findViewById(R.id.viewStuNumber);
        // 设置 EditText 输入的值为数值型
        stuNumberItem.getRightEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        contactItem = view.findViewById(R.id.viewContact);
        noInfoView = view.findViewById(R.id.tvNoInfo);
        saveButton = view.findViewById(R.id.tvSave);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Scrolling is turned off on the guardian list's layout manager.
        MyLinearManager linearManager = new MyLinearManager(getContext());
        linearManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(linearManager);
        // 姓名
        nameItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        nameItem.getRightEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // 联系电话
        contactItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        contactItem.getRightEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        contactItem.getRightEditText().setInputType(InputType.TYPE_CLASS_PHONE);

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        member = bundle.getParcelable("member");
        qunId = bundle.getString("qunid");
        permission = bundle.getParcelable("permission");
        // First snapshot of the unedited member; addDefaultGuardians may replace it later.
        initialHash = member.hashCode();
        // Registered here and unregistered in onDestroy, so ContactFlag events reach the fragment
        // for its whole lifetime.
        EventBusUtils.register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_student_qun_card, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ContactFlag event) {
        if (event.flagValue == 0) {
            Contact contact = event.contact;
            member.getLabels().get(selectedPosition).getContact().setMobile(contact.phone);
            notifyAdapterItemChanged(selectedPosition);
            readInputsIntoMember();
            updateSaveButton();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            readInputsIntoMember();
            int changedHash = member.hashCode();
            if (initialHash != changedHash) {
                showSaveResultDialog();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameItem.setEditTxt(member.getEmail2());
        int number = member.getSeniority();
        // A student number of 0 is shown as an empty field; readInputsIntoMember turns an empty
        // field back into 0.
        stuNumberItem.setEditTxt(number == 0 ? "" : String.valueOf(number));
        dutyItem.setEditTxt(member.getDepartment());
        // 设置与Member相关联的输入框是否可编辑
        updateContactEnabled();

        // Clears the group first so that a joinType that is neither male nor female leaves both
        // buttons unchecked.
        genderGroup.clearCheck();
        if (GenderUtil.isMale(member.getJoinType())) {
            genderGroup.check(maleButton.getId());
        } else if (GenderUtil.isFemale(member.getJoinType())) {
            genderGroup.check(femaleButton.getId());
        }
        contactItem.setEditTxt(member.getContact().getContact());
        // 刷新集合
        refreshList();
        bindInputListeners();
        snapshotMobiles();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMemberInfo();
            }
        });
    }

}
