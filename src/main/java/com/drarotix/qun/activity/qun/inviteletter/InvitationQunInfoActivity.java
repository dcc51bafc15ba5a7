/*
 * Shows a qun's profile to an invited user and lets them join it. onCreate reads the qun JSON,
 * phone and optional secret code from the intent, then loads the qun info. When a secret code came
 * in, the loaded response is held until the code is checked, then bound to the views whether the
 * check passes or fails, with secretVerified recording the result. The join button follows the qun
 * directly, opens a role dialog that routes to a verification screen, or opens FollowQunActivity.
 * Those screens use request code 4, and a result carrying join_qun_flag 1 closes this screen.
 */
package com.drarotix.qun.activity.qun.inviteletter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.AddFollowQunTask;
import com.drarotix.qun.activity.qun.FollowQunActivity;
import com.drarotix.qun.activity.qun.listener.GetQunInfoListener;
import com.drarotix.qun.activity.qun.requestapiworkflow.GetQunInfoApiWorkFlow;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.Locale;

import org.json.JSONObject;

public final class InvitationQunInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Qun JSON handed over through BaseActivityUtils.takeObject; only its id is read, to start the
     * info load.
     */
    private JSONObject qunJson;
    /**
     * Account value that the role checks test by length; a verified secret code can be copied into
     * it.
     */
    private String phone;
    private TextView nickText;
    private TextView subText;
    private AsyncImageView qunIcon;
    private TextView numberText;
    private TextView memberText;
    private TextView rizhiText;
    private TextView descriptionText;
    private Button joinButton;
    private TextView masterText;
    private boolean isAdmin;
    /**
     * Set from the passed JSON in loadQunInfo, then replaced by the server's id in bindQunInfo;
     * the join requests use it.
     */
    private String qunId;
    private ImageView vIcon;
    private TextView memberCountText;
    private TextView rizhiCountText;
    private TextView headTeacherText;
    private TextView schoolNameText;
    private TextView areaText;
    private TextView classNameText;
    private LinearLayout headTeacherLayout;
    private View classMasterView;
    private LinearLayout schoolLayout;
    private View schoolView;
    private LinearLayout areaLayout;
    private View areaView;
    private LinearLayout classLayout;
    private View classView;
    private String secretCode;
    /**
     * Defaults to true; when false, FollowQunActivity receives fromqunhome set to true.
     */
    private boolean enterAfterJoin;
    /**
     * True only after the invite code check succeeds; reset to false on every load and on a failed
     * check.
     */
    private boolean secretVerified;
    private final MyGetQunInfoListener qunInfoListener = new MyGetQunInfoListener();
    private final VerifySecretCodeListener verifyListener = new VerifySecretCodeListener();
    /**
     * Join mode from the server: 0 disables the button, and 2 sends the join through
     * AddFollowQunTask.
     */
    private int allowJoin;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_invitation_qun_info);
        // The intent must be read before loadQunInfo, which needs qunJson and secretCode, and the
        // views must exist before any response is bound.
        readIntentExtras();
        initView();
        loadQunInfo();
    }

    private void initView() {
        ((Button) findViewById(R.id.qunmsg_returnhome)).setOnClickListener(this);
        qunIcon = findViewById(R.id.qunmsg_icon);
        vIcon = findViewById(R.id.iv_qun_v);
        nickText = findViewById(R.id.qunmsg_nick);
        subText = findViewById(R.id.qun_sub);
        numberText = findViewById(R.id.tv_qun_number);
        masterText = findViewById(R.id.tv_qun_master);
        memberCountText = findViewById(R.id.tv_qun_member_count);
        rizhiCountText = findViewById(R.id.tv_qun_rizhi_count);
        memberText = findViewById(R.id.qunmsg_member);
        rizhiText = findViewById(R.id.qunmsg_rizhi);
        descriptionText = findViewById(R.id.tv_qunmsg_description);
        joinButton = findViewById(R.id.btn_qunmsg_join);
        joinButton.setOnClickListener(this);

        headTeacherLayout = findViewById(R.id.llayout_class_head_teacher);
        classMasterView = findViewById(R.id.v_class_master);

        schoolLayout = findViewById(R.id.llayout_school);
        schoolView = findViewById(R.id.v_school);

        areaLayout = findViewById(R.id.llayout_area);
        areaView = findViewById(R.id.v_area);

        classLayout = findViewById(R.id.llayout_class);
        classView = findViewById(R.id.v_class);

        headTeacherText = findViewById(R.id.tv_class_head_teacher);
        schoolNameText = findViewById(R.id.tv_school_name);
        areaText = findViewById(R.id.tv_area);
        classNameText = findViewById(R.id.tv_class_name);
    }

    private void loadQunInfo() {
        // The id from the intent's qun JSON starts the request, and the response reaches
        // qunInfoListener.
        final long qunId = SJ.getInt(qunJson, "id");
        this.qunId = String.valueOf(qunId);
        this.secretVerified = false;
        GetQunInfoApiWorkFlow workFlow = new GetQunInfoApiWorkFlow(this, qunId, this.qunInfoListener);
        workFlow.execute();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // The trId keys an object stored by the caller; -1 is used when the extra is absent.
        final int trId = intent.getIntExtra("jsontrid", -1);
        enterAfterJoin = intent.getBooleanExtra("enterAfterJoin", true);
        qunJson = (JSONObject) BaseActivityUtils.takeObject(trId);
        phone = intent.getStringExtra("phone");
        secretCode = intent.getStringExtra("secret_code");
    }

    /**
     * This has side effects: a pending verified secret code moves into phone and is cleared. It
     * returns true when the value is non-empty but neither 5 nor 11 characters long.
     */
    private boolean hasInvalidAccount() {
        if (T.isNotEmpty(secretCode) && secretVerified) {
            phone = secretCode;
            secretCode = null;
        }
        return T.isNotEmpty(phone) && phone.length() != 5 && phone.length() != 11;
    }

    private boolean isAccountValid() {
        // Checking isShortCode first matters: with a verified 5-character secret code it copies
        // that code into phone as a side effect.
        if (isShortCode()) {
            return true;
        } else if (isPhoneNumber()) {
            return true;
        }
        return false;
    }

    private boolean isPhoneNumber() {
        return T.isNotEmpty(phone) && phone.length() == 11;
    }


    private boolean isShortCode() {
        if (T.isNotEmpty(secretCode) && secretCode.length() == 5) {
            if (secretVerified) {
                phone = secretCode;
                return true;
            }
        }
        // Without a verified 5-character code, a 5-character phone also counts as a short code.
        return T.isNotEmpty(phone) && phone.length() == 5;
    }

    /**
     * Maps a dialog position to a role: 0 uses openVerifyTeacher with user_role 1, 1 uses
     * openVerifyStudent with 2, and 2 uses openVerifyParent with 3; other positions start nothing.
     * hasInvalidAccount runs first, so a verified secret code has already moved into phone before
     * isAccountValid checks it. Example: a verified 5-character code passes both checks and is
     * sent as class_advise_mobile. An 8-character phone is invalid and an empty one fails both
     * checks, so both go to the head-teacher verification screen.
     */
    private void startRoleActivity(int role) {
        Bundle b;
        switch (role) {
            case 0: {
                b = new Bundle();
                b.putString("qid", qunId);
                b.putString("user_role", "1");
                if (hasInvalidAccount()) {
                    StartActivityUtils.openVerifyHeadTeacher(this, b, 4);
                } else if (isAccountValid()) {
                    b.putString("class_advise_mobile", phone);
                    StartActivityUtils.openVerifyTeacher(this, b, 4);
                } else {
                    StartActivityUtils.openVerifyHeadTeacher(this, b, 4);
                }
                break;
            }
            case 1: {
                b = new Bundle();
                b.putString("qid", qunId);
                b.putString("user_role", "2");
                if (hasInvalidAccount()) {
                    StartActivityUtils.openVerifyHeadTeacher(this, b, 4);
                } else if (isAccountValid()) {
                    b.putString("class_advise_mobile", phone);
                    StartActivityUtils.openVerifyStudent(this, b, 4);
                } else {
                    StartActivityUtils.openVerifyHeadTeacher(this, b, 4);
                }
                break;
            }
            case 2: {
                b = new Bundle();
                b.putString("qid", qunId);
                b.putString("user_role", "3");
                if (hasInvalidAccount()) {
                    StartActivityUtils.openVerifyHeadTeacher(this, b, 4);
                } else if (isAccountValid()) {
                    b.putString("class_advise_mobile", phone);
                    StartActivityUtils.openVerifyParent(this, b, 4);
                } else {
                    StartActivityUtils.openVerifyHeadTeacher(this, b, 4);
                }
                break;
            }
        }
    }

    private void bindQunInfo(final JSONObject data) {
        // When the T.isNonEmptyJsonObject test on the qun object fails, nothing is bound.
        final JSONObject qun = data.optJSONObject("qun");
        if (T.isNonEmptyJsonObject(qun)) {
            // Class and course quns count as admin here; this reveals the school rows below and
            // enables the role dialog on join.
            isAdmin = QunSrcUtil.isClass(qun) || QunSrcUtil.isCourse(qun);
            qunId = qun.optString("id");
            numberText.setText(qunId);

            final JSONObject master = qun.optJSONObject("user");
            final String namePro = SJ.getString(master, "nickname");
            masterText.setText(namePro);

            final String name = qun.optString("full_name");
            // Split with limit -1 keeps empty parts, and contains ensures the separator occurs, so
            // the array has at least two elements. For A, separator, B, separator, C the nick is
            // A, the sub is B and the rest is dropped. Without a separator, the sentinel "space"
            // fills the sub slot and hides subText.
            final String[] nickAndSub = new String[2];
            if (name.contains(getString(R.string.XNW_QunMessageActivity_1))) {
                final String[] array = name.split(getString(R.string.XNW_QunMessageActivity_1), -1);
                nickAndSub[0] = array[0];
                nickAndSub[1] = array[1];
            } else {
                nickAndSub[0] = name;
                nickAndSub[1] = "space";
            }
            nickText.setText(nickAndSub[0]);
            subText.setText(nickAndSub[1]);
            if ("space".equals(nickAndSub[1])) {
                subText.setVisibility(View.GONE);
            }

            qunIcon.setImageUrl(qun.optString("icon"), R.drawable.icon_lava1_blue);
            // Visible when the indentity value parses above 0; INVISIBLE rather than GONE keeps
            // the icon's space in the layout.
            vIcon.setVisibility(Integer.valueOf(qun.optString("indentity")) > 0 ? View.VISIBLE : View.INVISIBLE);
            final String member = String.format(Locale.getDefault(), "%s%d", getString(R.string.XNW_QunMessageActivity_2), qun.optInt("member_count"));
            memberText.setText(member);
            final String rizhi = String.format(Locale.getDefault(), "%s%d", getString(R.string.XNW_QunMessageActivity_3), qun.optInt("weibo_count"));
            rizhiText.setText(rizhi);
            memberCountText.setText(String.valueOf(qun.optInt("member_count")));
            rizhiCountText.setText(String.valueOf(qun.optInt("weibo_count")));

            // When isAdmin is false, the four rows keep the visibility set in the layout file.
            if (isAdmin) {
                headTeacherLayout.setVisibility(View.VISIBLE);
                classMasterView.setVisibility(View.VISIBLE);

                schoolLayout.setVisibility(View.VISIBLE);
                schoolView.setVisibility(View.VISIBLE);

                areaLayout.setVisibility(View.VISIBLE);
                areaView.setVisibility(View.VISIBLE);

                classLayout.setVisibility(View.VISIBLE);
                classView.setVisibility(View.VISIBLE);
            }
            descriptionText.setText(qun.optString("description"));
            allowJoin = qun.optInt("allow_join");
            // Case 1 keeps the layout's label and enabled state.
            switch (allowJoin) {
                case 0: {
                    joinButton.setText(getString(R.string.XNW_QunMessageActivity_4));
                    joinButton.setEnabled(false);
                    break;
                }
                case 1: {
                    break;
                }
                case 2: {
                    joinButton.setText(getString(R.string.XNW_QunHome3Activity_7));
                    break;
                }
                default:
                    break;
            }

            JSONObject headTeacher = qun.optJSONObject("headteacher");
            if (null != headTeacher) {
                headTeacherText.setText(DisplayNameUtil.getDisplayName(headTeacher));
            }

            JSONObject schoolInfo = qun.optJSONObject("school_info");
            if (null != schoolInfo) {
                schoolNameText.setText(schoolInfo.optString("schname"));
            }

            // The area text is the province name, then the separator resource before the city and
            // again before the county. A missing level is skipped, so with no city it reads
            // province, separator, county.
            if (null != schoolInfo) {
                final StringBuilder builder = new StringBuilder();
                JSONObject p = schoolInfo.optJSONObject("province");
                if (null != p) {
                    builder.append(p.optString("name"));
                }
                p = schoolInfo.optJSONObject("city");
                if (null != p) {
                    builder.append(String.format(
                            Locale.getDefault(),
                            "%s%s",
                            getString(R.string.XNW_GroupMemberActivity_1),
                            p.optString("name")));
                }
                p = schoolInfo.optJSONObject("county");
                if (null != p) {
                    builder.append(String.format(
                            Locale.getDefault(),
                            "%s%s",
                            getString(R.string.XNW_GroupMemberActivity_1),
                            p.optString("name")));
                }

                areaText.setText(builder.toString());
            }
            JSONObject classInfo = qun.optJSONObject("class_info");
            if (null != classInfo) {
                final StringBuilder builder = new StringBuilder();

                String grade = classInfo.optString("grade");
                String cls = classInfo.optString("class");
                if (null != grade && !"".equals(grade)) {
                    builder.append(String.format(
                            Locale.getDefault(), "%s%s", grade, getString(R.string.XNW_GroupMemberActivity_1)));
                }

                // With a grade but no class, the last character appended after the grade is
                // deleted, so the text does not end in the separator; with both it reads grade,
                // separator, class.
                if ((null == cls || "".equals(cls)) && null != grade && !"".equals(grade)) {
                    builder.deleteCharAt(builder.length() - 1);
                }

                if (null != cls && !"".equals(cls)) {
                    builder.append(cls);
                }

                classNameText.setText(builder.toString());
            }
        }
    }

    private void showSelectDialog(final Context context) {
        // The chosen position goes straight to startRoleActivity, so the array order must match
        // the 0, 1 and 2 cases there.
        new MyAlertDialog.Builder(context).setItems(R.array.select_people_menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int position) {
                startRoleActivity(position);
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from screens started with request code 4 are handled; a join_qun_flag of 1
        // closes this screen, and any other value keeps it open.
        if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            final Intent intent = data;
            final int joinFlag = intent.getIntExtra("join_qun_flag", 0);
            if (joinFlag == 1) {
                finish();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.btn_qunmsg_join: {
                // allowJoin 2 joins directly. Otherwise, admins pick a role first when
                // PathUtil.isVersionAtLeast("5.11") holds, and everyone else goes to
                // FollowQunActivity as long as qunId is set.
                if (allowJoin == 2) {
                    AddFollowQunTask task = new AddFollowQunTask(InvitationQunInfoActivity.this, qunId, "");
                    task.execute();
                } else {
                    if (isAdmin && PathUtil.isVersionAtLeast("5.11")) {
                        showSelectDialog(InvitationQunInfoActivity.this);
                    } else if (T.isNotEmpty(qunId)) {
                        Intent intent = new Intent(this, FollowQunActivity.class);
                        // qunId is passed as a Long, so it must hold a numeric id.
                        intent.putExtra("qunId", Long.valueOf(qunId));
                        if (!enterAfterJoin) {
                            intent.putExtra("fromqunhome", true);
                        }
                        startActivityForResult(intent, 4);
                    }
                }
                break;
            }
            case R.id.qunmsg_returnhome:
                finish();
                break;
        }
    }

    /**
     * Checks the invite code, then reports the qun info response captured at construction rather
     * than the check's own response. Success goes to onSuccess and failure to onUpdate, so the
     * caller binds the same data either way and learns only whether the code passed.
     */
    private static class VerifySecretCodeWorkflow extends ApiWorkflow {
        private final JSONObject qunResponse;
        private final String qunId;
        private final String secretCode;
        private final GetQunInfoListener listener;

        public VerifySecretCodeWorkflow(Activity act, final JSONObject qunResponse, final String qunId,
                                        final String secretCode, GetQunInfoListener listener) {
            super("", true, act);
            this.qunResponse = qunResponse;
            this.qunId = qunId;
            this.secretCode = secretCode;
            this.listener = listener;
        }

        @Override
        public void execute() {
            super.execute();
            // The listener's onStart fires after the call is queued.
            pushCall(ApiEnqueue.checkInviteCode(mCallback, qunId, secretCode));
            if (null != listener) {
                listener.onStart();
            }
        }

        @Override
        protected void onSuccessInUiThread(JSONObject responseJson) {
            super.onSuccessInUiThread(responseJson);
            if (null != listener) {
                listener.onSuccess(qunResponse);
            }
        }

        @Override
        protected void onSuccessInBackground(JSONObject responseJson) {
            super.onSuccessInBackground(responseJson);
        }

        @Override
        protected void onFailedInUiThread(JSONObject data, int errorCode, String error) {
            super.onFailedInUiThread(data, errorCode, error);
            if (null != listener) {
                listener.onUpdate(qunResponse);
            }
        }
    }

    private final class MyGetQunInfoListener implements GetQunInfoListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(final JSONObject responseJson) {
            // 短邀请验证
            if (T.isNotEmpty(secretCode)) {
                VerifySecretCodeWorkflow workflow = new VerifySecretCodeWorkflow(InvitationQunInfoActivity.this, responseJson, qunId, secretCode, verifyListener);
                workflow.execute();
            } else {
                bindQunInfo(responseJson);
            }
        }

        @Override
        public void onError() {
        }

        @Override
        public void onUpdate(JSONObject responseJson) {
        }
    }

    private final class VerifySecretCodeListener implements GetQunInfoListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(final JSONObject responseJson) {
            // Set before binding; the role checks run later, on join, and read it.
            secretVerified = true;
            bindQunInfo(responseJson);
        }

        @Override
        public void onError() {
        }

        @Override
        public void onUpdate(JSONObject responseJson) {
            // A failed check still shows the qun, and the code stays unverified, so the role
            // checks do not treat it as a short code.
            bindQunInfo(responseJson);
            secretVerified = false;
        }
    }
}
