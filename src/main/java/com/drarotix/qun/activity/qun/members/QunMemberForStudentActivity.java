/*
 * Lets a user add a student to a group or edit an existing student member, with up to two
 * guardians who each have a nickname, phone and relation. onCreate wires the seven form rows
 * through initView and bindFieldLayout. readIntentExtras then fills the rows, from the member JSON
 * when hasTargetUid is set or with defaults otherwise, and updateFieldStates applies the
 * writeHelper permissions in edit mode. Guardian nicknames are kept as student name plus relation
 * text by the name watcher and both relation dialogs, and each guardian phone's lock state lives
 * in its EditText tag. submitStudent validates the form into a parameter map and runs
 * ChangeStudentTask, which calls the modify or add endpoint and shows the outcome.
 */
package com.drarotix.qun.activity.qun.members;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.members.model.ModifyQun;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.activity.userinfo.model.MemberFlag;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every wired view; onClick routes by view id, and for row buttons
 * by the row id stored in the button's tag.
 */
public final class QunMemberForStudentActivity extends QunMemberBaseActivity implements View.OnClickListener {

    /**
     * The tag of each guardian phone row holds that guardian's JSON object from memberJson when
     * one was loaded; submitStudent reads its uid from there.
     */
    private RelativeLayout parent1PhoneLayout;
    private RelativeLayout parent2PhoneLayout;
    /**
     * Shown only in add mode and hidden when editing an existing member.
     */
    private TextView hintView;

    /**
     * Relation codes sent as relation_int: 1 and 2 mean the first and second entries of
     * array_relation, and 3 means custom text taken from the relation view.
     */
    private int guardian1Relation;
    private int guardian2Relation;
    private TextView relation1View, relation2View;

    /**
     * These EditText and Button fields are assigned in bindFieldLayout by matching row ids, so
     * they are null until initView has run.
     */
    private EditText nameEdit;
    private EditText cardIdEdit;
    private EditText phoneEdit;
    private Button phoneButton;

    private EditText parent1NicknameEdit;
    /**
     * Besides the number, this EditText's tag holds lock state: 1 means unlocked and any other
     * value, including the row id set in bindFieldLayout, counts as locked.
     */
    private EditText parent1PhoneEdit;
    private Button parent1PhoneButton;

    private EditText parent2NicknameEdit;
    private EditText parent2PhoneEdit;
    private Button parent2PhoneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qun_member_to_edit_student);
        // readIntentExtras must run after initView, because it writes into the fields that
        // bindFieldLayout assigns; called earlier, those fields would still be null.
        bindViews();
        initView();
        readIntentExtras();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();

        if (null != managerLayout) {
            managerLayout.setVisibility(View.GONE);
        }

        // Edit branch: fill every row from memberJson, then let updateFieldStates decide which
        // rows may change.
        if (hasTargetUid) {
            // With no member JSON the form keeps its bound state, and grayOutTexts at the end is
            // also skipped.
            if (null == memberJson) {
                return;
            }
            String title = SJ.getString(memberJson, "name");
            String mobile = SJ.getString(memberJson, "mobile");
            String cid = SJ.getString(memberJson, "student_number");
            JSONArray guardians = memberJson.optJSONArray("guardian_list");

            if (null != guardians) {
                // JSONArray.isNull is also true for an index past the end. So a list holding one
                // guardian fills slot one from data and gives slot two the default relation.
                if (!guardians.isNull(0)) {
                    JSONObject guardian1 = guardians.optJSONObject(0);
                    String parentsNick1 = guardian1.optString("name");
                    String parentsPhone1 = guardian1.optString("mobile");
                    String parentsRel1 = guardian1.optString("relation");

                    parent1NicknameEdit.setText(parentsNick1);
                    parent1PhoneEdit.setText(parentsPhone1);
                    // A guardian who already has a phone starts with the field disabled;
                    // updateFieldStates below recomputes this through isGuardianPhoneLocked.
                    parent1PhoneEdit.setEnabled(!T.isNotEmpty(parentsPhone1));
                    // Keeps the original guardian object on the row so submitStudent can send back
                    // its uid or id.
                    parent1PhoneLayout.setTag(guardian1);
                    relation1View.setText(parentsRel1);
                    // optInt yields 0 when relation_int is missing, so such a guardian is
                    // resubmitted with code 0.
                    guardian1Relation = guardian1.optInt("relation_int");
                } else {
                    // Default slot: first preset relation with code 1. nameEdit is only filled
                    // further down, so this nickname uses whatever the name field holds now, and
                    // the watcher rewrites it once the name is set.
                    relation1View.setText(getResources().getStringArray(
                            R.array.array_relation)[0]);
                    guardian1Relation = 1;
                    parent1NicknameEdit.setText(nameEdit.getText().toString()
                            + relation1View.getText().toString());
                }
                if (!guardians.isNull(1)) {
                    JSONObject guardian2 = guardians.optJSONObject(1);
                    String parentsNick2 = guardian2.optString("name");
                    String parentsPhone2 = guardian2.optString("mobile");
                    String parentsRel2 = guardian2.optString("relation");

                    parent2NicknameEdit.setText(parentsNick2);
                    parent2PhoneEdit.setText(parentsPhone2);
                    parent2PhoneEdit.setEnabled(!T.isNotEmpty(parentsPhone2));
                    parent2PhoneLayout.setTag(guardian2);
                    relation2View.setText(parentsRel2);
                    guardian2Relation = guardian2.optInt("relation_int");
                } else {
                    relation2View.setText(getResources().getStringArray(
                            R.array.array_relation)[1]);
                    guardian2Relation = 2;
                    parent2NicknameEdit.setText(nameEdit.getText().toString()
                            + relation2View.getText().toString());
                }
            } else {
                relation1View.setText(getResources().getStringArray(
                        R.array.array_relation)[0]);
                guardian1Relation = 1;
                relation2View.setText(getResources().getStringArray(
                        R.array.array_relation)[1]);
                guardian2Relation = 2;
                parent1NicknameEdit.setText(nameEdit.getText().toString()
                        + relation1View.getText().toString());
                parent2NicknameEdit.setText(nameEdit.getText().toString()
                        + relation2View.getText().toString());
            }

            titleText.setText(DisplayNameUtil.getDisplayName(memberJson));
            // setText fires nicknameSyncWatcher. When the name and relation texts are non-empty,
            // it replaces both guardian nicknames set above with name plus relation.
            nameEdit.setText(title);
            // Puts the cursor after the last character of the name.
            nameEdit.setSelection(title.length());
            phoneEdit.setText(mobile);
            cardIdEdit.setText(cid);

            // Provisional; updateFieldStates below sets this visibility again, using INVISIBLE
            // instead of GONE.
            phoneButton.setVisibility(hasValidMobile() ? View.VISIBLE : View.GONE);

            updateFieldStates();

            hintView.setVisibility(View.GONE);
        } else {
            // Add branch: no existing data, so both guardian slots get the two preset relations
            // and their nicknames cannot be edited directly.
            topRightButton.setText(R.string.str_ok);
            titleText.setText(getString(R.string.XNW_QunMemberForStudentActivity_1));
            parent1NicknameEdit.setEnabled(false);
            parent2NicknameEdit.setEnabled(false);

            hintView.setVisibility(View.VISIBLE);

            relation1View.setText(getResources().getStringArray(
                    R.array.array_relation)[0]);
            guardian1Relation = 1;
            relation2View.setText(getResources().getStringArray(
                    R.array.array_relation)[1]);
            guardian2Relation = 2;
            parent1NicknameEdit.setText(nameEdit.getText().toString()
                    + relation1View.getText().toString());
            parent2NicknameEdit.setText(nameEdit.getText().toString()
                    + relation2View.getText().toString());
        }
        // Runs in both modes, after all values and enabled states are in place.
        grayOutTexts();
    }

    /**
     * Edit mode only: maps each writeHelper permission onto the enabled state or visibility of a
     * row, and picks the phone button drawables.
     */
    private void updateFieldStates() {
        topRightButton.setText(R.string.str_ok);

        // 姓名
        nameEdit.setEnabled(writeHelper.canEditName());

        // 学号
        cardIdEdit.setEnabled(writeHelper.canEditMemberInfo());

        boolean hasPhone = hasValidMobile();
        // hasPhone comes from the base class check, while isBindedPhone only asks whether the
        // stored member JSON has a non-empty mobile; the rebind look needs the latter.
        boolean isBindedPhone = T.isNotEmpty(SJ.getString(memberJson, "mobile"));

        // 手机号码
        phoneEdit.setEnabled(writeHelper.canEditMobile());
        phoneButton.setVisibility(hasPhone ? View.VISIBLE : View.INVISIBLE);
        // With rebind rights and a bound mobile, the picker icon is replaced by a yellow text
        // label; onClick then opens the password input instead of the contact picker.
        if (writeHelper.canRebindMobile() && isBindedPhone) {
            phoneButton.setBackgroundResource(0);
            phoneButton.setText(R.string.rebind_mobile);
            phoneButton.setTextColor(ContextCompat.getColor(this, R.color.yellow_ffaa33));
        }

        // 学生家长
        parent1PhoneButton.setVisibility(writeHelper.canEditMemberInfo() ? View.VISIBLE : View.INVISIBLE);
        parent2PhoneButton.setVisibility(writeHelper.canEditMemberInfo() ? View.VISIBLE : View.INVISIBLE);

        // 家长1
        parent1PhoneEdit.setEnabled(!isGuardianPhoneLocked(1));
        relation1View.setEnabled(writeHelper.canEditMemberInfo());
        // Guardian nicknames are always derived from name plus relation, so the field is never
        // editable.
        parent1NicknameEdit.setEnabled(false); // 学生昵称-家长昵称

        // A non-empty parent phone shows the lock drawable and an empty one shows the picker
        // drawable.
        boolean hasParentPhone1 = T.isNotEmpty(parent1PhoneEdit.getEditableText().toString().trim());
        parent1PhoneButton.setBackgroundResource(!hasParentPhone1 ?
                R.drawable.selector_phone_number : R.drawable.phone_number_lock);
        // 家长2
        parent2PhoneEdit.setEnabled(!isGuardianPhoneLocked(2));
        relation2View.setEnabled(writeHelper.canEditMemberInfo());
        parent2NicknameEdit.setEnabled(false);

        boolean hasParentPhone2 = T.isNotEmpty(parent2PhoneEdit.getEditableText().toString().trim());
        parent2PhoneButton.setBackgroundResource(!hasParentPhone2 ?
                R.drawable.selector_phone_number : R.drawable.phone_number_lock);
    }

    /**
     * Uses a 0-based index into guardian_list. It returns null when anything fails, for example
     * when the list is absent or has no object at index, since optJSONObject then gives null and
     * optString throws.
     */
    private String getGuardianMobile(int index) {
        try {
            JSONArray guardians = memberJson.optJSONArray("guardian_list");
            return guardians.optJSONObject(index).optString("mobile");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each row layout must contain iv_image, tv_text, et_text and btn_button. The EditText and
     * button are tagged with the row id, which onClick uses to tell the three phone buttons apart.
     */
    private void bindFieldLayout(final RelativeLayout layout) {
        TextView labelView = null;
        ImageView showImage = null;
        EditText valueView = null;
        Button valueButton = null;
        showImage = layout.findViewById(R.id.iv_image);
        showImage.setVisibility(View.INVISIBLE);
        labelView = layout.findViewById(R.id.tv_text);
        valueView = layout.findViewById(R.id.et_text);
        valueView.setHint("");
        valueView.setSingleLine(true);
        valueButton = layout.findViewById(R.id.btn_button);

        valueView.setOnClickListener(this);
        // For guardian phone rows this tag doubles as the lock state, and the row id is not 1, so
        // the phone starts out counted as locked.
        valueView.setTag(layout.getId());

        // Fields are assigned only inside this check, so a row whose layout lacks btn_button would
        // leave its EditText field null.
        if (null != valueButton) {
            // Hidden by default; only the three phone rows show their button again below.
            valueButton.setVisibility(View.GONE);
            valueButton.setOnClickListener(this);
            valueButton.setTag(layout.getId());
            switch (layout.getId()) {
                case R.id.rl_student_name:
                    nameEdit = valueView;
                    // Only the student name gets a watcher; editing a relation updates nicknames
                    // through the dialogs instead.
                    nameEdit.addTextChangedListener(nicknameSyncWatcher);
                    labelView.setText(getString(R.string.str_auto_0292));
                    showImage.setVisibility(View.VISIBLE);
                    break;
                case R.id.rl_student_card_id:
                    cardIdEdit = valueView;
                    showImage.setVisibility(View.INVISIBLE);
                    labelView.setText(getString(R.string.XNW_QunMemberForStudentActivity_2));
                    break;
                case R.id.rl_student_phone_number:
                    phoneEdit = valueView;
                    phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    labelView.setText(getString(R.string.XNW_QunMemberForParentsActivity_2));
                    phoneButton = valueButton;
                    phoneButton.setVisibility(View.VISIBLE);
                    phoneButton.setBackgroundResource(R.drawable.selector_phone_number);
                    break;
                case R.id.rl_student_parent1_nickname:
                    parent1NicknameEdit = valueView;
                    labelView.setText(getString(R.string.XNW_QunMemberForStudentActivity_4));
                    break;
                case R.id.rl_student_parent1_phone_number:
                    parent1PhoneEdit = valueView;
                    parent1PhoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    labelView.setText(getString(R.string.XNW_QunMemberForParentsActivity_2));
                    parent1PhoneButton = valueButton;
                    parent1PhoneButton.setVisibility(View.VISIBLE);
                    parent1PhoneButton.setBackgroundResource(R.drawable.selector_phone_number);
                    break;
                case R.id.rl_student_parent2_nickname:
                    parent2NicknameEdit = valueView;
                    labelView.setText(getString(R.string.XNW_QunMemberForStudentActivity_4));
                    break;
                case R.id.rl_student_parent2_phone_number:
                    parent2PhoneEdit = valueView;
                    parent2PhoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    labelView.setText(getString(R.string.XNW_QunMemberForParentsActivity_2));
                    parent2PhoneButton = valueButton;
                    parent2PhoneButton.setVisibility(View.VISIBLE);
                    parent2PhoneButton.setBackgroundResource(R.drawable.selector_phone_number);
                    break;
            }
        }
    }

    /**
     * Uses a 1-based index, unlike getGuardianMobile. Mobile-edit rights mean never locked, and no
     * member-info rights mean always locked. Otherwise, a guardian without a stored phone is
     * unlocked and one with a stored phone stays locked until the unbind dialog sets the tag to 1.
     * Example: index 2, member-info rights only, stored mobile present, tag still the row id: the
     * result is true.
     */
    private boolean isGuardianPhoneLocked(int index) {
        if (writeHelper.canEditMobile()) {
            return false;
        }

        if (!writeHelper.canEditMemberInfo()) {
            return true;
        }

        if (!T.isNotEmpty(getGuardianMobile(index - 1))) {
            return false;
        }

        EditText phoneEditText = (index == 1) ? parent1PhoneEdit : parent2PhoneEdit;
        // Every path that sets this tag stores an Integer, so the cast holds.
        return ((Integer) phoneEditText.getTag()).intValue() != 1;
    }

    /**
     * The reverse of the unbind dialog's confirm action: tag 2, field disabled, grey text and lock
     * drawable.
     */
    private void lockGuardianPhone(int index) {
        EditText phoneView = null;
        if (index == 1) {
            phoneView = parent1PhoneEdit;
            parent1PhoneButton.setBackgroundResource(R.drawable.phone_number_lock);
        } else {
            phoneView = parent2PhoneEdit;
            parent2PhoneButton.setBackgroundResource(R.drawable.phone_number_lock);
        }
        phoneView.setEnabled(false);
        phoneView.setTag(2);
        phoneView.setTextColor(ContextCompat.getColor(this, R.color.gray_99));
    }

    /**
     * Compares the displayed relation texts ignoring case, so custom relations "Aunt" and "aunt"
     * also count as duplicates and block submission with a toast.
     */
    private boolean checkRelationsDistinct() {
        String relation1 = relation1View.getText().toString();
        String relation2 = relation2View.getText().toString();
        if (relation1.equalsIgnoreCase(relation2)) {
            AppUtils.showToastRes(this, R.string.str_relation_dupli, false);
            return false;
        }
        return true;
    }

    /**
     * guardianIndex here is 0-based (0 or 1), while the lock methods use 1 and 2.
     */
    private MyAlertDialog.Builder createRelationDialog(final int guardianIndex, final TextView relationView) {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(QunMemberForStudentActivity.this);
        builder.setItems(R.array.array_relation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the first two list items are presets, with codes which + 1, so item 0 gives
                // code 1 and item 1 gives code 2.
                if (which == 0 || which == 1) {
                    relationView.setText(getResources().getStringArray(R.array.array_relation)[which]);

                    if (guardianIndex == 0) {
                        guardian1Relation = which + 1;
                        String sname = nameEdit.getText().toString() + "";
                        String pRel = relation1View.getText().toString();
                        parent1NicknameEdit.setText(sname + pRel);
                    } else if (guardianIndex == 1) {
                        guardian2Relation = which + 1;
                        String sname = nameEdit.getText().toString() + "";
                        String pRel = relation2View.getText().toString();
                        parent2NicknameEdit.setText(sname + pRel);
                    }
                } else {
                    // any other item lets the user type a custom relation
                    createGuardianDialog(guardianIndex).show();
                }
            }
        });
        return builder;
    }

    /**
     * relation_str is sent only for custom relations (code 3), and uid only when positive, as a
     * string. Example: ("AnnMom", phone, 1, "Mom", 0) yields name, mobile and relation_int 1, with
     * neither relation_str nor uid.
     */
    private JSONObject buildGuardianJson(String guardianName, String guardianPhone,
                                         int guardianRelation, String guardianRelationStr, long uid) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", guardianName);
            json.put("mobile", guardianPhone);
            json.put("relation_int", guardianRelation);
            if (guardianRelation == 3) {
                json.put("relation_str", guardianRelationStr);
            }
            if (uid > 0) {
                json.put("uid", "" + uid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads all fields, validates them and builds the request map. Each failed check shows a toast
     * and returns without sending anything.
     */
    private void submitStudent() {
        String sName = nameEdit.getText().toString();
        String caId = cardIdEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String gName1 = parent1NicknameEdit.getText().toString();
        String gPhone1 = parent1PhoneEdit.getText().toString();
        String gName2 = parent2NicknameEdit.getText().toString();
        String gPhone2 = parent2PhoneEdit.getText().toString();
        // The three phones pass through stripNonDigits before both validation and sending.
        phone = QunMemberBaseActivity.stripNonDigits(phone);
        gPhone1 = QunMemberBaseActivity.stripNonDigits(gPhone1);
        gPhone2 = QunMemberBaseActivity.stripNonDigits(gPhone2);
        // The student name is the only field that is always required.
        if (!T.isNotEmpty(sName)) {
            Toast.makeText(this, getString(R.string.XNW_QunMemberForStudentActivity_7), Toast.LENGTH_SHORT).show();
            return;
        }

        Map params = new ArrayMap<String, String>();
        params.put("qid", qunId + "");
        params.put("uid", memberUid + "");
        params.put("name", sName);
        // A blank student number is sent as an empty string rather than left out.
        if (T.isNotEmpty(caId)) {
            params.put("student_number", caId);
        } else {
            params.put("student_number", "");
        }

        params.put("mobile", phone);
        JSONArray guardians = memberJson.optJSONArray("guardian_list");

        // The guardian list is built when either phone is typed or the member already has
        // guardians, so clearing phones on an existing member still resubmits those slots.
        if (T.isNotEmpty(gPhone1) || T.isNotEmpty(gPhone2) || T.isNonEmptyJsonArray(guardians)) {
            JSONArray array = new JSONArray();
            // A slot is sent when a phone is typed or a stored guardian exists at that index. A
            // stored guardian whose phone was cleared is therefore sent with an empty mobile but
            // its original uid.
            if (T.isNotEmpty(gPhone1) || (guardians != null && !guardians.isNull(0))) {
                // A non-empty phone that normalizePhone turns empty aborts the whole submit, with
                // the toast prefixed by that guardian's nickname.
                if (!T.isNotEmpty(PhoneUtils.normalizePhone(gPhone1)) && T.isNotEmpty(gPhone1)) {
                    Toast.makeText(this, gName1 + getString(R.string.XNW_QunMemberForStudentActivity_10), Toast.LENGTH_SHORT).show();
                    return;
                }
                String pRel1 = relation1View.getText().toString();

                // The tag is null in add mode or for a slot with no stored guardian; id1 then
                // stays 0 and buildGuardianJson omits the uid.
                JSONObject guardian1 = (JSONObject) parent1PhoneLayout.getTag();
                long id1 = 0;
                if (guardian1 != null) {
                    id1 = SJ.getLongByKeys(guardian1, "uid", "id");
                }
                array.put(buildGuardianJson(gName1, gPhone1, guardian1Relation, pRel1, id1));
            }
            if (T.isNotEmpty(gPhone2) || (guardians != null && !guardians.isNull(1))) {
                if (!T.isNotEmpty(PhoneUtils.normalizePhone(gPhone2)) && T.isNotEmpty(gPhone2)) {
                    Toast.makeText(this, gName2 + getString(R.string.XNW_QunMemberForStudentActivity_10), Toast.LENGTH_SHORT).show();
                    return;
                }
                String pRel2 = relation2View.getText().toString();

                JSONObject guardian2 = (JSONObject) parent2PhoneLayout.getTag();
                long id2 = 0;
                if (guardian2 != null) {
                    id2 = SJ.getLongByKeys(guardian2, "uid", "id");
                }
                array.put(buildGuardianJson(gName2, gPhone2, guardian2Relation, pRel2, id2));
            }
            // guardian_list goes into the map as a JSON string, and only when at least one slot
            // was added.
            if (array.length() > 0) {
                params.put("guardian_list", array.toString());
            }
        }
        // The duplicate-relation check runs only when both guardian phones are filled, and after
        // the phone validation above.
        if (T.isNotEmpty(gPhone1) && T.isNotEmpty(gPhone2) && !checkRelationsDistinct()) {
            return;
        }
        new ChangeStudentTask(this, params).execute();
    }

    /**
     * Sends the map built by submitStudent on a background thread through the base QueryTask's
     * get. A result of 0 is treated as success.
     */
    private final class ChangeStudentTask extends CC.QueryTask {
        private final Map params;
        private final Context context;

        public ChangeStudentTask(Context context, Map params) {
            super(context, "", false);
            this.params = params;
            this.context = context;
        }

        @Override
        protected Integer doInBackground(Void... paramss) {
            String url = null;
            int nRet = 0;
            // Edit mode posts to modify_member_info and also passes the member uid, while add mode
            // posts to add_student without it.
            if (hasTargetUid) {
                url = "/v1/weibo/modify_member_info";
                nRet = get(WeiBoData.addQunAssistant(url,
                        (String) params.get("qid"),
                        (String) params.get("name"),
                        (String) params.get("student_number"),
                        (String) params.get("duty"),
                        (String) params.get("mobile"),
                        (String) params.get("guardian_list"),
                        (String) params.get("uid")));
            } else {
                url = "/v1/weibo/add_student";
                nRet = get(WeiBoData.addQunMember(url,
                        (String) params.get("qid"),
                        (String) params.get("name"),
                        (String) params.get("student_number"),
                        (String) params.get("duty"),
                        (String) params.get("mobile"),
                        (String) params.get("guardian_list")));
            }

            return nRet;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On success the group's member data is queued through DbQunMember.addTask, and a
            // non-cancelable dialog confirms either the edit or the add.
            if (0 == result) {
                DbQunMember.addTask((String) params.get("qid"));
                final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
                builder.setCanceledOnTouchOutside(false);
                if (hasTargetUid) {
                    builder.setTitle(getString(R.string.XNW_QunMemberForStudentActivity_11));
                } else {
                    builder.setTitle(getString(R.string.XNW_QunMemberForStudentActivity_12));
                }
                builder.setNeutralButton(QunMemberForStudentActivity.this.getString(R.string.XNW_AddAllFriendActivity_4),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // finishWithResult runs only when adding or when isMemberRoleNone
                                // holds. In every case the confirm then posts a MemberFlag
                                // carrying a role-1 member and finishes the activity.
                                if (!hasTargetUid || isMemberRoleNone()) {
                                    finishWithResult();
                                }

                                Member member = new Member();
                                member.setRole(1);
                                EventBusUtils.post(new MemberFlag(0, member));
                                finish();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                // ModifyQun is posted as soon as the dialog appears, before the user confirms it.
                EventBusUtils.post(new ModifyQun());
            } else {
                // mErrMsg comes from the base task and is shown for any non-zero result.
                Toast.makeText(context, mErrMsg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uses a 1-based guardian index. The button labels are placed so that the positive button,
     * labelled cancel, only dismisses, while the negative one, labelled OK, unlocks the phone.
     */
    private void showUnbindDialog(final int guardianIndex) {
        String title = null;
        String msg = getString(R.string.XNW_QunMemberForStudentActivity_5);
        title = getString(R.string.XNW_QunMemberForStudentActivity_6);
        new MyAlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        EditText phoneEdit = null;
                        if (guardianIndex == 1) {
                            phoneEdit = parent1PhoneEdit;
                            parent1PhoneButton.setBackgroundResource(R.drawable.phone_number_unlock);
                        } else {
                            phoneEdit = parent2PhoneEdit;
                            parent2PhoneButton.setBackgroundResource(R.drawable.phone_number_unlock);
                        }
                        // Tag 1 is the unlocked state that isGuardianPhoneLocked and onClick
                        // check; the next button press relocks through lockGuardianPhone.
                        phoneEdit.setTag(1);
                        phoneEdit.setEnabled(true);
                        phoneEdit.setTextColor(ContextCompat.getColor(phoneEdit.getContext(),
                                R.color.black_333333));
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Builds the custom-relation dialog for a 0-based guardian index, prefilled with the current
     * custom text when that slot already has code 3, or with the str_parents string otherwise.
     */
    private Dialog createGuardianDialog(final int guardianIndex) {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_add_guardian, null);
        final EditText input = layout.findViewById(R.id.et);

        input.setFocusable(true);
        input.requestFocus();
        input.setFocusableInTouchMode(true);

        if (guardianIndex == 0) {
            if (guardian1Relation == 3) {
                input.setText(relation1View.getText().toString().trim());
            } else {
                input.setText(R.string.str_parents);
            }
        } else if (guardianIndex == 1) {
            if (guardian2Relation == 3) {
                input.setText(relation2View.getText().toString().trim());
            } else {
                input.setText(R.string.str_parents);
            }
        }

        // Moves the cursor to the trimmed text length, which is the end for text without trailing
        // spaces.
        input.setSelection(input.getText().toString().trim().length());

        // One-shot timer: after 300 ms it asks the input method to show the keyboard for the
        // field, then cancels itself so its background thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) input.getContext().getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input, 0);
                timer.cancel();
            }
        }, 300);

        return new AlertDialog.Builder(this).setTitle(getString(R.string.str_customed)).setView(layout)
                .setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Empty or whitespace-only input closes the dialog with no change
                                // to the relation or nickname.
                                String tag = input.getText().toString().trim();
                                if (!"".equals(tag)) {
                                    if (guardianIndex == 0) {
                                        relation1View.setText(tag);
                                        // Typed text equal to a preset, ignoring case, maps back
                                        // to code 1 or 2; anything else becomes code 3 and is sent
                                        // as relation_str. Example: "Uncle" gives code 3.
                                        if (tag.equalsIgnoreCase(getResources().getStringArray(
                                                R.array.array_relation)[0])) {
                                            guardian1Relation = 1;
                                        } else if (tag.equalsIgnoreCase(getResources().getStringArray(
                                                R.array.array_relation)[1])) {
                                            guardian1Relation = 2;
                                        } else {
                                            guardian1Relation = 3;
                                        }
                                        String sname = nameEdit.getText().toString() + "";
                                        String pRel = relation1View.getText().toString();
                                        parent1NicknameEdit.setText(sname + pRel);
                                    } else if (guardianIndex == 1) {
                                        relation2View.setText(tag);
                                        if (tag.equalsIgnoreCase(getResources().getStringArray(
                                                R.array.array_relation)[0])) {
                                            guardian2Relation = 1;
                                        } else if (tag.equalsIgnoreCase(getResources().getStringArray(
                                                R.array.array_relation)[1])) {
                                            guardian2Relation = 2;
                                        } else {
                                            guardian2Relation = 3;
                                        }
                                        String sname = nameEdit.getText().toString() + "";
                                        String pRel = relation2View.getText().toString();
                                        parent2NicknameEdit.setText(sname + pRel);
                                    }
                                }
                            }
                        }).setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
    }

    /**
     * Request codes 1, 2 and 3 match those passed to openSelectPhoneContact in onClick, and route
     * the picked number to the student, guardian 1 or guardian 2 phone. Results other than
     * RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String number = data.getStringExtra("contact_number");
            // A missing contact_number extra becomes an empty string, which clears the target
            // field.
            number = (number == null) ? "" : number;
            number = QunMemberBaseActivity.stripNonDigits(number);
            switch (requestCode) {
                case 1:
                    phoneEdit.setText(number);
                    break;
                case 2:
                    parent1PhoneEdit.setText(number);
                    break;
                case 3:
                    parent2PhoneEdit.setText(number);
                    break;
            }
        }
    }

    /**
     * Wires the click listeners and the relation views, then binds all seven form rows.
     * readIntentExtras relies on those rows being bound.
     */
    private void initView() {
        managerLayout.setVisibility(View.GONE);
        managerSettingButton.setOnClickListener(this);
        removeMemberButton.setOnClickListener(this);
        topRightButton.setOnClickListener(this);
        hintView = findViewById(R.id.tv_hint);
        RelativeLayout nameLayout = findViewById(R.id.rl_student_name);
        RelativeLayout cardIdLayout = findViewById(R.id.rl_student_card_id);
        RelativeLayout phoneLayout = findViewById(R.id.rl_student_phone_number);
        relation1View = findViewById(R.id.tv_relation1);
        relation1View.setOnClickListener(this);
        RelativeLayout parent1NicknameLayout = findViewById(R.id.rl_student_parent1_nickname);
        parent1PhoneLayout = findViewById(R.id.rl_student_parent1_phone_number);
        relation2View = findViewById(R.id.tv_relation2);
        relation2View.setOnClickListener(this);
        RelativeLayout parent2NicknameLayout = findViewById(R.id.rl_student_parent2_nickname);
        parent2PhoneLayout = findViewById(R.id.rl_student_parent2_phone_number);

        // Each call assigns the matching EditText and Button fields according to the row id.
        bindFieldLayout(nameLayout);
        bindFieldLayout(cardIdLayout);
        bindFieldLayout(phoneLayout);
        bindFieldLayout(parent1NicknameLayout);
        bindFieldLayout(parent1PhoneLayout);
        bindFieldLayout(parent2NicknameLayout);
        bindFieldLayout(parent2PhoneLayout);

        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this,
                R.array.parents_item, R.layout.spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_top_right:
                submitStudent();
                break;
            case R.id.btn_qun_manager_setting: {
                String url = "/v1/weibo/";
                // writeEnabled decides the endpoint: del_class_master when true, add_class_master
                // when false.
                if (writeEnabled) {
                    url += "del_class_master";
                } else {
                    url += "add_class_master";
                }
                new QunMemberManagerTask(this, "", true, url, qunId + "", memberUid + "") {
                    @Override
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);
                        if (result == 0) {
                            // The label is chosen from the old writeEnabled value before it flips,
                            // so true shows XNW_QunCardActivity_4.
                            managerSettingButton.setText(getString(writeEnabled ? R.string.XNW_QunCardActivity_4 : R.string.XNW_QunCardActivity_5));
                            writeEnabled = !writeEnabled;
                        }
                    }
                }.execute();
            }
            break;
            case R.id.btn_remove_member:
                // On a 0 result the activity closes with finishWithResult.
                new QunMemberRemoveTask(this, qunId + "", memberUid + "", true, 1) {

                    @Override
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);

                        if (0 == result) {
                            finishWithResult();
                        }
                    }
                }.execute();
                break;
            case R.id.tv_relation1:
                createRelationDialog(0, relation1View).show();
                break;
            case R.id.tv_relation2:
                createRelationDialog(1, relation2View).show();
                break;
            case R.id.btn_button:
                // Buttons are tagged with their row id in bindFieldLayout, so this picks which
                // phone row was tapped.
                switch ((Integer) view.getTag()) {
                    case R.id.rl_student_phone_number:
                        // Matches the rebind look set in updateFieldStates: with rebind rights and
                        // a bound mobile, the button leads to the password input instead of the
                        // contact picker.
                        if (writeHelper.canRebindMobile() && T.isNotEmpty(SJ.getString(memberJson, "mobile"))) {
                            StartActivityUtils.openBindingPwdInput(this);
                        } else {
                            StartActivityUtils.openSelectPhoneContact(QunMemberForStudentActivity.this, 1);
                        }
                        break;
                    case R.id.rl_student_parent1_phone_number:
                        // A guardian with a stored phone toggles lock state instead of opening the
                        // picker. Tag 1 (unlocked) relocks at once, while any other tag first asks
                        // for confirmation.
                        if (T.isNotEmpty(getGuardianMobile(0))) {
                            if (((Integer) parent1PhoneEdit.getTag()).intValue() == 1) {
                                // relock
                                lockGuardianPhone(1);
                            } else {
                                // ask before unlocking
                                showUnbindDialog(1);
                            }
                        } else {
                            StartActivityUtils.openSelectPhoneContact(this, 2);
                        }
                        break;
                    case R.id.rl_student_parent2_phone_number:
                        if (T.isNotEmpty(getGuardianMobile(1))) {
                            if (((Integer) parent2PhoneEdit.getTag()).intValue() == 1) {
                                // relock
                                lockGuardianPhone(2);
                            } else {
                                // ask before unlocking
                                showUnbindDialog(2);
                            }
                        } else {
                            StartActivityUtils.openSelectPhoneContact(this, 3);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Rewrites both guardian nicknames as name plus relation on every change of the student name,
     * with no separator. Example: "Ann" and "Mom" give "AnnMom". An empty name or an empty
     * relation text leaves that nickname unchanged.
     */
    private final TextWatcher nicknameSyncWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable edit) {
            String sname = edit.toString();
            if (!"".equals(sname) && !"".equals(relation1View.getText().toString())) {
                parent1NicknameEdit.setText(sname + relation1View.getText().toString());
            }
            if (!"".equals(sname) && !"".equals(relation2View.getText().toString())) {
                parent2NicknameEdit.setText(sname + relation2View.getText().toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
        }
    };
}
