/*
 * Collects a student's name, optional student number, own mobile and up to two guardian phones
 * with relations, then sends them to the group's add-student endpoint in a background task.
 * Relation choices are held as codes in relation1 and relation2 (1 and 2 for the first two entries
 * of array_relation, 3 for custom text) and mirrored in tvRelation1 and tvRelation2; the picker
 * and the custom dialog keep the two in step. Contact buttons start a pick with request codes 1 to
 * 3, and onActivityResult writes the chosen number, digits only, into the matching field. The save
 * button is disabled on tap and enabled again when validation stops or the task completes.
 */
package com.drarotix.qun.activity.qun.members;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.LinearItemView;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QunMember2AddStudentActivity extends BaseActivity
        implements View.OnClickListener {
    LinearItemView viewName;
    LinearItemView viewStuNumber;
    EditText etMobile;
    ImageView ivContacts;
    TextView tvRelation1;
    EditText etMobile1;
    ImageView ivContacts1;
    TextView tvRelation2;
    EditText etMobile2;
    ImageView ivContacts2;
    /**
     * Relation codes: 1 and 2 index array_relation at 0 and 1, and 3 means the text view holds
     * custom text. The first guardian starts at code 2 and the second at code 1, so the default
     * labels differ and pass the duplicate-relation check.
     */
    private int relation1 = 2;
    private int relation2 = 1;
    private TextView tvSave;
    /**
     * Read from the qunid and uid extras, defaulting to 0 when absent; qunId is sent to the server
     * as qid.
     */
    protected long qunId;
    protected long memberUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qun_member_to_add_student);
        initView();
        // Runs after initView because it writes the default relation labels into the text views
        // bound there.
        readIntentExtras();
    }

    private void initView() {
        tvSave = findViewById(R.id.tvSave);
        tvSave.setOnClickListener(this);
        viewName = findViewById(R.id.viewName);
        viewStuNumber = findViewById(R.id.viewStuNumber);
        etMobile = findViewById(R.id.etMobile);
        ivContacts = findViewById(R.id.ivContacts);
        ivContacts.setOnClickListener(this);
        tvRelation1 = findViewById(R.id.tvRelation1);
        tvRelation1.setOnClickListener(this);
        etMobile1 = findViewById(R.id.etMobile1);
        ivContacts1 = findViewById(R.id.ivContacts1);
        ivContacts1.setOnClickListener(this);
        tvRelation2 = findViewById(R.id.tvRelation2);
        tvRelation2.setOnClickListener(this);
        etMobile2 = findViewById(R.id.etMobile2);
        ivContacts2 = findViewById(R.id.ivContacts2);
        ivContacts2.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        qunId = intent.getLongExtra("qunid", 0);
        memberUid = intent.getLongExtra("uid", 0);
        showRelationText(tvRelation1, relation1);
        showRelationText(tvRelation2, relation2);
    }

    /**
     * Only codes 1 and 2 have a fixed label; code 3 or any other value leaves the text view
     * unchanged, so custom text stays. Example: code 2 shows array_relation[1].
     */
    private void showRelationText(TextView textView, int relation) {
        switch (relation) {
            case 1:
            case 2:
                textView.setText(getResources().getStringArray(R.array.array_relation)[relation - 1]);
                break;
        }
    }


    /**
     * Validates input, assembles the request map, then starts ChangeStudentTask. Each early return
     * leaves success false, so the finally block enables the save button that onClick disabled;
     * once the task is started, enabling it again is left to its onPostExecute.
     */
    private void submitAddStudent() {
        boolean success = false;
        try {
            String name = viewName.getRightEditText().getText().toString();
            String studentNumber = viewStuNumber.getRightEditText().getText().toString();
            // Phone fields are reduced to digits before any check, so spaces, dashes or a leading
            // plus typed or picked from contacts are dropped.
            String mobile = stripNonDigits(etMobile.getText().toString());
            String relation1Str = tvRelation1.getText().toString();
            String mobile1 = stripNonDigits(etMobile1.getText().toString());
            String relation2Str = tvRelation2.getText().toString();
            String mobile2 = stripNonDigits(etMobile2.getText().toString());
            // Name is the only required field; an empty name shows a hint and stops.
            if (!T.isNotEmpty(name)) {
                Toast.makeText(this, getString(R.string.XNW_QunMemberForStudentActivity_7), Toast.LENGTH_SHORT).show();
                return;
            }
            Map map = new ArrayMap();
            map.put("qid", String.valueOf(qunId));
            map.put("uid", String.valueOf(memberUid));
            map.put("name", name);
            // student_number is put only when entered, so the task reads null for it otherwise.
            if (T.isNotEmpty(studentNumber)) {
                map.put("student_number", studentNumber);
            }
            // The student's own mobile is sent as its digits, possibly empty, without the
            // normalizePhone check applied to guardian numbers.
            map.put("mobile", mobile);
            if (T.isNotEmpty(mobile1) || T.isNotEmpty(mobile2)) {
                JSONArray guardianList = new JSONArray();
                if (T.isNotEmpty(mobile1)) {
                    // A guardian number that normalizePhone turns into an empty value is rejected,
                    // with the toast prefixed by that guardian's relation label.
                    if (!T.isNotEmpty(PhoneUtils.normalizePhone(mobile1))) {
                        Toast.makeText(this, relation1Str + getString(R.string.XNW_QunMemberForStudentActivity_10), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String rel = tvRelation1.getText().toString();
                    // The displayed relation label serves as the guardian name and, for custom
                    // code 3, also as relation_str; passing uid 0 keeps the uid key out.
                    JSONObject j = buildGuardianJson(relation1Str, mobile1, relation1, rel, 0);
                    guardianList.put(j);
                }
                if (T.isNotEmpty(mobile2)) {
                    if (!T.isNotEmpty(PhoneUtils.normalizePhone(mobile2))) {
                        Toast.makeText(this, relation2Str + getString(R.string.XNW_QunMemberForStudentActivity_10), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String rel = tvRelation2.getText().toString();
                    JSONObject j = buildGuardianJson(relation2Str, mobile2, relation2, rel, 0);
                    guardianList.put(j);
                }
                // guardian_list is stored as the array's JSON text; with only one guardian filled
                // it holds a single object.
                if (guardianList.length() > 0) {
                    String duty = guardianList.toString();
                    map.put("guardian_list", duty);
                }
            }
            // The duplicate check runs only when both guardian numbers are filled, and before the
            // task starts, so two guardians with the same label are not submitted.
            if (T.isNotEmpty(mobile1) && T.isNotEmpty(mobile2)) {
                if (!isRelationDistinct()) {
                    return;
                }
            }
            success = true;
            new ChangeStudentTask(this, map).execute();
        } finally {
            if (!success) {
                tvSave.setEnabled(true);
            }
        }
    }

    /**
     * Compares the two displayed labels ignoring case, so a custom text that matches the other
     * side's preset label also counts as a duplicate.
     */
    private boolean isRelationDistinct() {
        if (tvRelation1.getText().toString().equalsIgnoreCase(tvRelation2.getText().toString())) {
            AppUtils.showToastRes(this, R.string.str_relation_dupli, false);
            return false;
        }
        return true;
    }

    /**
     * relation_int is always put; relation_str only for code 3, and uid only when positive, as a
     * string. A JSONException is printed and the partly filled object is still returned.
     */
    private JSONObject buildGuardianJson(String rel, String phone, int num, String relation_str, long uid) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", rel);
            json.put("mobile", phone);
            json.put("relation_int", num);
            if (num == 3) {
                json.put("relation_str", relation_str);
            }
            if (uid > 0) {
                json.put("uid", "" + uid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            String tmp = data.getStringExtra("contact_number");
            String mobile = tmp != null ? tmp : "";
            mobile = stripNonDigits(mobile);
            switch (requestCode) {
                case 1:
                    etMobile.setText(mobile);
                    break;
                case 2:
                    etMobile1.setText(mobile);
                    break;
                case 3:
                    etMobile2.setText(mobile);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(final View v) {
        if (v == tvRelation1) {
            buildRelationPicker(0, tvRelation1).show();
        } else if (v == tvRelation2) {
            buildRelationPicker(1, tvRelation2).show();
        } else if (v == tvSave) {
            // Disabled before submitting to block repeat taps; submitAddStudent or the task
            // enables it again.
            tvSave.setEnabled(false);
            submitAddStudent();
        } else if (v == ivContacts) {
            StartActivityUtils.openSelectPhoneContact(this, 1);
        } else if (v == ivContacts1) {
            StartActivityUtils.openSelectPhoneContact(this, 2);
        } else if (v == ivContacts2) {
            StartActivityUtils.openSelectPhoneContact(this, 3);
        }
    }

    /**
     * position 0 targets the first guardian and 1 the second. Choosing entry 0 or 1 sets the label
     * and code which+1, e.g. entry 1 gives code 2; any later entry opens the custom-text dialog
     * and leaves the code unchanged until that dialog is confirmed.
     */
    private MyAlertDialog.Builder buildRelationPicker(final int position, final TextView textView) {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setItems(R.array.array_relation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0 || which == 1) {
                    textView.setText(getResources().getStringArray(R.array.array_relation)[which]);
                    if (position == 0) {
                        relation1 = (which + 1);
                    } else if (position == 1) {
                        relation2 = (which + 1);
                    }
                } else {
                    buildRelationDialog(position).show();
                }
            }
        });
        return builder;
    }

    /**
     * The field is prefilled with the current custom text when the code is already 3, otherwise
     * with the str_parents string, and the cursor is placed at the length of the trimmed text.
     */
    private Dialog buildRelationDialog(final int position) {
        final View layout = LayoutInflater.from(this).inflate(R.layout.dialog_add_guardian, null);
        final EditText editText = layout.findViewById(R.id.et);
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        if (position == 0) {
            if (relation1 == 3) {
                editText.setText(tvRelation1.getText().toString().trim());
            } else {
                editText.setText(R.string.str_parents);
            }
        } else if (position == 1) {
            if (relation2 == 3) {
                editText.setText(tvRelation2.getText().toString().trim());
            } else {
                editText.setText(R.string.str_parents);
            }
        }
        editText.setSelection(editText.getText().toString().trim().length());
        //显示软键盘
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 300);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.str_customed))
                .setView(layout).setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Blank input changes nothing. Otherwise the label is set and the code is
                        // derived from it: text equal, ignoring case, to a preset label maps back
                        // to code 1 or 2, anything else becomes code 3.
                        String string = editText.getText().toString().trim();
                        if (!"".equals(string)) {
                            if (position == 0) {
                                tvRelation1.setText(string);
                                if (string.equalsIgnoreCase(getResources().getStringArray(R.array.array_relation)[0])) {
                                    relation1 = 1;
                                } else if (string.equalsIgnoreCase(getResources().getStringArray(R.array.array_relation)[1])) {
                                    relation1 = 2;
                                } else {
                                    relation1 = 3;
                                }
                            } else if (position == 1) {
                                tvRelation2.setText(string);
                                if (string.equalsIgnoreCase(getResources().getStringArray(R.array.array_relation)[0])) {
                                    relation2 = 1;
                                } else if (string.equalsIgnoreCase(getResources().getStringArray(R.array.array_relation)[1])) {
                                    relation2 = 2;
                                } else {
                                    relation2 = 3;
                                }
                            }
                        }
                    }

                }).setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        return alertDialog;
    }

    /**
     * Removes every character outside ASCII 0-9; for example "+86 138-0000" becomes "861380000".
     */
    public static String stripNonDigits(final String input) {
        final Pattern pat = Pattern.compile("[^0-9]");
        Matcher matcher = pat.matcher(input);
        return matcher.replaceAll("").trim();
    }

    /**
     * Runs the add-student request off the UI thread, reading its values from the map built in
     * submitAddStudent.
     */
    private final class ChangeStudentTask extends CC.QueryTask {

        public ChangeStudentTask(final Context context, final Map map) {
            super(context, "", true);
            this.map = map;
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            // Map values are cast to String; keys that were not put, such as student_number when
            // left blank, are passed as null.
            return get(WeiBoData.addQunMember("/v1/weibo/add_student",
                    (String) map.get("qid"),
                    (String) map.get("name"),
                    (String) map.get("student_number"),
                    (String) map.get("duty"),
                    (String) map.get("mobile"),
                    (String) map.get("guardian_list")));
        }

        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);
            tvSave.setEnabled(true);
            // A result of 0 is the success path: DbQunMember.addTask and sendBroadcast are called
            // with the group id and the activity closes with a result. Any other result keeps the
            // screen open with save usable again.
            if (result == 0) {
                DbQunMember.addTask((String) map.get("qid"));
                DbQunMember.sendBroadcast((String) map.get("qid"), 0);
                setResultAndFinish();
            }
        }

        private final Map map;

    }

    /**
     * Returns RESULT_OK with the close flag set to true, then finishes.
     */
    private void setResultAndFinish() {
        setResult(RESULT_OK, new Intent().putExtra("close", true));
        finish();
    }
}
