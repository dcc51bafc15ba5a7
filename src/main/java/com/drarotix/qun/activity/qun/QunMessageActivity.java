/*
 * Shows a group's profile page and lets the user join it: directly, through an invite card that
 * carries a secret code, or by picking a role for class and course groups. onCreate reads the
 * intent bundle, binds the views and calls loadQunInfo, which fetches the group info.
 * MyGetQunInfoListener then either fills the page at once or first runs VerifySecretCodeWorkflow,
 * whose listener records whether the code passed before filling. fillQunInfo sets every visible
 * state from the fields invited, secretVerified, allowJoin and fromInvite. The join button
 * branches in onClick, and screens started from here report back through onActivityResult with
 * request code 4.
 */
package com.drarotix.qun.activity.qun;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.aplyforjoinqun.IEnterQunListener;
import com.drarotix.qun.activity.qun.listener.GetQunInfoListener;
import com.drarotix.qun.activity.qun.requestapiworkflow.GetQunInfoApiWorkFlow;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群的信息页
 */
public final class QunMessageActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout contentLayout;
    private ScrollView scrollView;
    private TextView invalidTip;
    private AsyncImageView icon;
    private TextView nick;
    private TextView title;
    private ImageView vIcon;
    private TextView subtitle;
    private TextView qunNumber;
    private TextView master;
    private TextView memberCountView;
    private TextView rizhiCountView;
    private TextView memberView;
    private TextView rizhiView;
    private TextView description;
    private Button joinButton;
    /**
     * The "bundle" extra of the launching intent; every argument this screen reads comes from it,
     * and onCreate finishes when it is absent.
     */
    private Bundle intentBundle;
    private TextView invitedTip;
    /**
     * Group id as a string; loadQunInfo seeds it from the intent JSON when that id is positive,
     * and fillQunInfo replaces it with the "id" of the fetched group.
     */
    private String qunId;
    /**
     * Join mode from the fetched group's "allow_join": 0 and 3 disable the button, and 2 makes
     * onClick take the AddFollowQunTask path.
     */
    private int allowJoin;
    /**
     * Defaults to true; when false, the FollowQunActivity start adds the "fromqunhome" extra.
     */
    private boolean enterAfterJoin;
    /**
     * Set only when the intent's "from" is "invite_card"; it switches the page to the invitation
     * layout and the join button to joinByInviteCode.
     */
    private boolean fromInvite;
    /**
     * Result of QunSrcUtil.isFollowing on the fetched group; when true, no secret code check runs
     * and the invited tip replaces the join button.
     */
    private boolean invited;
    private JSONObject qunJson;
    /**
     * Target used by the role flow; a length of 11 counts as a phone number, 5 as a class code,
     * and any other non-empty length as invalid.
     */
    private String phone;

    /**
     * Secret code from the intent, checked with ApiEnqueue.checkInviteCode when the user does not
     * yet follow the group.
     */
    private String secretCode;
    /**
     * True once the code passed the check, or when no check was needed; loadQunInfo resets it to
     * false before each fetch.
     */
    private boolean secretVerified;

    private LinearLayout headTeacherLayout;
    private View classMasterView;
    private LinearLayout schoolLayout;
    private View schoolView;
    private LinearLayout areaLayout;
    private View areaView;
    private LinearLayout classLayout;
    private View classView;
    private TextView headTeacher;
    private TextView schoolName;
    private TextView area;
    private TextView className;
    /**
     * True for class or course groups; it shows the school, area, class and head teacher rows and
     * routes the join button to the role menu.
     */
    private boolean hasSpecialType;

    /**
     * Handles the invite-code join: on success it refreshes the chat list and home data off the UI
     * thread, then opens the group and finishes this page only once onEntered fires.
     */
    private final OnWorkflowListener joinWorkflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInBackground(JSONObject retObj) {
            super.onSuccessInBackground(retObj);
            ChatListManager.refresh(QunMessageActivity.this, AppUtils.getCurrentUserId());
            HomeDataManager.refresh(QunMessageActivity.this, AppUtils.getCurrentUserId());
        }

        @Override
        public void onSuccessInUiThread(JSONObject retObj) {
            StartActivityUtils.enterQunByNameWithListener(QunMessageActivity.this, String.valueOf(qunId),
                    new IEnterQunListener() {
                        @Override
                        public void onEntered() {
                            finish();
                        }
                    });
        }
    };
    /**
     * Receives the group info fetched by loadQunInfo. A user who already follows the group, or an
     * intent without a secret code, gets the page filled at once with secretVerified set;
     * otherwise the code is checked first and verifyListener fills the page.
     */
    private final class MyGetQunInfoListener implements GetQunInfoListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(JSONObject json) {
            // invited must be set before either branch, since fillQunInfo reads it to choose
            // between the invited tip and the join button.
            invited = QunSrcUtil.isFollowing(json.optJSONObject("qun"));

            if (!invited && T.isNotEmpty(secretCode)) {
                new VerifySecretCodeWorkflow(QunMessageActivity.this, json, qunId,
                        secretCode, verifyListener, fromInvite).execute();
            } else {
                secretVerified = true;
                fillQunInfo(json);
            }
        }

        @Override
        public void onError() {
        }

        @Override
        public void onUpdate(JSONObject json) {
        }
    }

    private final MyGetQunInfoListener qunInfoListener = new MyGetQunInfoListener();

    /**
     * Receives the outcome of VerifySecretCodeWorkflow; both callbacks carry the group info JSON
     * from the first fetch, not the check response.
     */
    private final class VerifySecretCodeListener implements GetQunInfoListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(JSONObject json) {
            // Set before filling so that fillQunInfo shows the join button rather than the
            // invalid-invite tip.
            secretVerified = true;
            fillQunInfo(json);
        }

        @Override
        public void onError() {
        }

        @Override
        public void onUpdate(JSONObject json) {
            // Fills while secretVerified still holds the false set in loadQunInfo, so an invite
            // page shows the invalid-invite tip and hides the join button; the assignment after it
            // keeps the flag false.
            fillQunInfo(json);
            secretVerified = false;
        }
    }

    private final VerifySecretCodeListener verifyListener = new VerifySecretCodeListener();

    /**
     * Calls ApiEnqueue.checkInviteCode for the group and code, then reports to the listener:
     * onSuccess when the call succeeds and onUpdate when it fails, each with the info JSON given
     * to the constructor.
     */
    private static class VerifySecretCodeWorkflow extends ApiWorkflow {

        private final JSONObject qunJson;

        private final String qunId;

        private final String secretCode;

        private final GetQunInfoListener listener;

        public VerifySecretCodeWorkflow(Activity activity, JSONObject qunJson,
                                         String qunId, String secretCode,
                                         GetQunInfoListener listener, boolean needClearTasks) {
            // needClearTasks is the activity's fromInvite flag, and its negation is passed for two
            // of the base workflow's options.
            super("", !needClearTasks, !needClearTasks, activity, null);
            this.qunJson = qunJson;
            this.qunId = qunId;
            this.secretCode = secretCode;
            this.listener = listener;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.checkInviteCode(mCallback, qunId, secretCode));
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        protected void onSuccessInBackground(JSONObject json) {
            super.onSuccessInBackground(json);
        }

        @Override
        protected void onSuccessInUiThread(JSONObject retObj) {
            super.onSuccessInUiThread(retObj);
            if (listener != null) {
                // Passes the stored group info, not retObj, so the page is built from the info
                // fetch.
                listener.onSuccess(qunJson);
            }
        }

        @Override
        protected void onFailedInUiThread(JSONObject o, int code, String msg) {
            super.onFailedInUiThread(o, code, msg);
            if (listener != null) {
                listener.onUpdate(qunJson);
            }
        }
    }

    /**
     * Binds every view field and wires the back and join buttons to onClick. It must run after
     * setContentView and before loadQunInfo, which sets visibility on these views.
     */
    private void initView() {
        contentLayout = ((RelativeLayout) findViewById(R.id.rl_qunmsg));
        invalidTip = findViewById(R.id.tv_invite_invalidate);
        scrollView = findViewById(R.id.containerScrollView);
        final Button backButton = ((Button) findViewById(R.id.qunmsg_returnhome));
        backButton.setOnClickListener(this);
        icon = findViewById(R.id.qunmsg_icon);
        title = findViewById(R.id.tv_title);
        vIcon = findViewById(R.id.iv_qun_v);
        nick = findViewById(R.id.qunmsg_nick);
        subtitle = findViewById(R.id.qun_sub);
        qunNumber = ((TextView) findViewById(R.id.tv_qun_number));
        master = findViewById(R.id.tv_qun_master);
        memberCountView = findViewById(R.id.tv_qun_member_count);
        rizhiCountView = findViewById(R.id.tv_qun_rizhi_count);
        memberView = ((TextView) findViewById(R.id.qunmsg_member));
        rizhiView = ((TextView) findViewById(R.id.qunmsg_rizhi));
        description = ((TextView) findViewById(R.id.tv_qunmsg_description));
        joinButton = ((Button) findViewById(R.id.btn_qunmsg_join));
        invitedTip = findViewById(R.id.tv_invited_tip);
        joinButton.setOnClickListener(this);

        // Rows for class and course groups; fillQunInfo makes them visible only when
        // hasSpecialType is true.
        headTeacherLayout = findViewById(R.id.llayout_class_head_teacher);
        classMasterView = findViewById(R.id.v_class_master);
        schoolLayout = findViewById(R.id.llayout_school);
        schoolView = findViewById(R.id.v_school);
        areaLayout = findViewById(R.id.llayout_area);
        areaView = findViewById(R.id.v_area);
        classLayout = findViewById(R.id.llayout_class);
        classView = findViewById(R.id.v_class);
        headTeacher = findViewById(R.id.tv_class_head_teacher);
        schoolName = findViewById(R.id.tv_school_name);
        area = findViewById(R.id.tv_area);
        className = findViewById(R.id.tv_class_name);
    }

    /**
     * Starts the group info fetch with the id from the intent JSON. qunId is overwritten only when
     * that id is positive, so a missing or zero id keeps the earlier value. For invites the
     * content stays hidden until fillQunInfo shows it, and the button text is set before the
     * result arrives.
     */
    private void loadQunInfo() {
        final long qunid = SJ.getInt(qunJson, "id");
        if (qunid > 0) {
            qunId = String.valueOf(qunid);
        }

        secretVerified = false; // 尚未验证

        if (fromInvite) {
            if (title != null) {
                title.setText(R.string.str_invitation_2qun);
            }
            setContentVisible(false);
            invalidTip.setVisibility(View.GONE);
            // On the first load invited is still false, so the accept-invitation button shows
            // until the fetch decides.
            if (invited) {
                invitedTip.setVisibility(View.VISIBLE);
                joinButton.setVisibility(View.GONE);
            } else {
                invitedTip.setVisibility(View.GONE);
                joinButton.setVisibility(View.VISIBLE);
                joinButton.setText(R.string.str_accept_invitation);
            }
        }
        new GetQunInfoApiWorkFlow(this, qunid, qunInfoListener).execute();
    }

    /**
     * A missing "jsonObject" makes the JSONObject constructor fail, and both catch branches show
     * the same error toast and call finish. A "from" value of "invite_card" is the only way
     * fromInvite becomes true.
     */
    private void readIntentArgs() {
        enterAfterJoin = intentBundle.getBoolean("enterAfterJoin", true);
        try {
            final String json = intentBundle.getString("jsonObject");
            qunJson = new JSONObject(json);
        } catch (final JSONException e) {
            e.printStackTrace();
            AppUtils.showToastRes(this, R.string.err_data_tip, false);
            finish();
        } catch (final NullPointerException e) {
            e.printStackTrace();
            AppUtils.showToastRes(this, R.string.err_data_tip, false);
            finish();
        }

        phone = intentBundle.getString("phone");
        secretCode = intentBundle.getString("secret_code");

        if ("invite_card".equals(intentBundle.getString("from"))) {
            fromInvite = true;
        }
    }

    /**
     * Side effect: a non-empty verified secretCode is moved into phone and secretCode is cleared.
     */
    private boolean isInvalidTarget() {
        if (T.isNotEmpty(secretCode) && secretVerified) {
            phone = secretCode;
            secretCode = null;
        }
        // Example: a phone of "1234567" has length 7 and is invalid; "12345" and an 11-digit
        // number are not; an empty or null phone is never invalid.
        return T.isNotEmpty(phone) && phone.length() != 5 && phone.length() != 11;
    }

    /**
     * True for a five-character class code or an eleven-character phone number. It is called after
     * isInvalidTarget, so a verified secret code has already been moved into phone.
     */
    private boolean isValidTarget() {
        if (isClassCode()) {
            return true;
        }
        return isPhoneNumber();
    }

    private boolean isPhoneNumber() {
        return T.isNotEmpty(phone) && phone.length() == 11;
    }

    /**
     * Like isInvalidTarget, it writes to phone: a verified five-character secret code is copied
     * there so the caller can pass it as "class_advise_mobile".
     */
    private boolean isClassCode() {
        if (T.isNotEmpty(secretCode) && secretCode.length() == 5 && secretVerified) {
            phone = secretCode;
            return true;
        }
        return T.isNotEmpty(phone) && phone.length() == 5;
    }

    /**
     * Posts qid and code to the add_follow_qun endpoint, and does nothing unless this is an invite
     * with a secret code; joinWorkflowListener handles the result.
     */
    private void joinByInviteCode() {
        if (fromInvite && T.isNotEmpty(secretCode)) {
            ApiEnqueue.Builder builder =
                    new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/weibo/add_follow_qun");
            builder.addString("qid", qunId);
            builder.addString("code", secretCode);
            ApiWorkflow.request(this, builder, joinWorkflowListener);
        }
    }

    /**
     * which is the index in R.array.select_people_menu: 0 teacher, 1 student, 2 parent. These
     * map to user_role "1", "2" and "3". All starts use request code 4, which onActivityResult
     * handles.
     */
    private void openRoleActivity(int which) {
        switch (which) {
            case 0:
                Bundle headBundle = new Bundle();
                headBundle.putString("qid", qunId);
                headBundle.putString("user_role", "1");
                // Order matters: isInvalidTarget runs first and may move the secret code into
                // phone. Only a valid target gets the "class_advise_mobile" extra and the role's
                // own verify screen; invalid and empty targets both go to openVerifyHeadTeacher.
                if (isInvalidTarget()) {
                    StartActivityUtils.openVerifyHeadTeacher(this, headBundle, 4);
                } else if (isValidTarget()) {
                    headBundle.putString("class_advise_mobile", phone);
                    StartActivityUtils.openVerifyTeacher(this, headBundle, 4);
                } else {
                    StartActivityUtils.openVerifyHeadTeacher(this, headBundle, 4);
                }
                break;
            case 1:
                Bundle teacherBundle = new Bundle();
                teacherBundle.putString("qid", qunId);
                teacherBundle.putString("user_role", "2");
                // Same decision as in case 0, with role "2" and openVerifyStudent for a valid
                // target.
                if (isInvalidTarget()) {
                    StartActivityUtils.openVerifyHeadTeacher(this, teacherBundle, 4);
                } else if (isValidTarget()) {
                    teacherBundle.putString("class_advise_mobile", phone);
                    StartActivityUtils.openVerifyStudent(this, teacherBundle, 4);
                } else {
                    StartActivityUtils.openVerifyHeadTeacher(this, teacherBundle, 4);
                }
                break;
            case 2:
                Bundle parentBundle = new Bundle();
                parentBundle.putString("qid", qunId);
                parentBundle.putString("user_role", "3");
                // Same decision again, with role "3" and openVerifyParent for a valid target.
                if (isInvalidTarget()) {
                    StartActivityUtils.openVerifyHeadTeacher(this, parentBundle, 4);
                } else if (isValidTarget()) {
                    parentBundle.putString("class_advise_mobile", phone);
                    StartActivityUtils.openVerifyParent(this, parentBundle, 4);
                } else {
                    StartActivityUtils.openVerifyHeadTeacher(this, parentBundle, 4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Renders the fetched group, and returns early with the page untouched when "qun" is missing
     * or empty. The final invite block depends on the listeners having set invited and
     * secretVerified before the call.
     */
    private void fillQunInfo(JSONObject result) {
        JSONObject qun = result.optJSONObject("qun");
        if (!T.isNonEmptyJsonObject(qun)) {
            return;
        }

        // Computed first because the later row visibility and onClick's role menu both read it.
        hasSpecialType = QunSrcUtil.isClass(qun) || QunSrcUtil.isCourse(qun);

        // Replaces the id taken from the intent with the fetched one.
        qunId = qun.optString("id");
        qunNumber.setText(qunId);

        JSONObject user = qun.optJSONObject("user");
        String nickname = SJ.getString(user, "nickname");
        master.setText(nickname);

        String fullname = qun.optString("full_name");
        String[] fullnameSplit = new String[2];
        // full_name is split on a separator string resource into a name and a subtitle. Example:
        // with separator S, "ASB" gives "A" and "B". A name without S, or one whose only S is at
        // the end, gets the marker "space" as its subtitle, which hides the subtitle view. With
        // three or more parts, only the first two are used.
        if (fullname.contains(getString(R.string.XNW_QunMessageActivity_1))) {
            String[] split = fullname.split(getString(R.string.XNW_QunMessageActivity_1));
            if (split.length == 2) {
                fullnameSplit[0] = split[0];
                fullnameSplit[1] = split[1];
            } else if (split.length == 1) {
                fullnameSplit[0] = split[0];
                fullnameSplit[1] = "space";
            } else {
                fullnameSplit[0] = split[0];
                fullnameSplit[1] = split[1];
            }
        } else {
            fullnameSplit[0] = fullname;
            fullnameSplit[1] = "space";
        }
        nick.setText(fullnameSplit[0]);
        subtitle.setText(fullnameSplit[1]);
        if (fullnameSplit[1].equals("space")) {
            subtitle.setVisibility(View.GONE);
        }
        icon.setImageUrl(qun.optString("icon"), R.drawable.icon_lava1_blue);
        // "indentity" is read as an integer, 0 when missing. Any value above 0 shows the verified icon.
        int indentity = qun.optInt("indentity");
        vIcon.setVisibility(indentity > 0 ? View.VISIBLE : View.INVISIBLE);
        // member_count and weibo_count are each shown twice, once after a label string and once as
        // a bare number; both default to 0 when missing.
        memberView.setText(String.format(Locale.getDefault(), "%s%d", getString(R.string.XNW_QunMessageActivity_2),
                qun.optInt("member_count")));
        rizhiView.setText(String.format(Locale.getDefault(), "%s%d", getString(R.string.XNW_QunMessageActivity_3),
                qun.optInt("weibo_count")));
        memberCountView.setText(String.valueOf(qun.optInt("member_count")));
        rizhiCountView.setText(String.valueOf(qun.optInt("weibo_count")));

        // The rows are only ever made visible here, so their hidden state comes from the layout.
        if (hasSpecialType) {
            headTeacherLayout.setVisibility(View.VISIBLE);
            classMasterView.setVisibility(View.VISIBLE);
            schoolLayout.setVisibility(View.VISIBLE);
            schoolView.setVisibility(View.VISIBLE);
            areaLayout.setVisibility(View.VISIBLE);
            areaView.setVisibility(View.VISIBLE);
            classLayout.setVisibility(View.VISIBLE);
            classView.setVisibility(View.VISIBLE);
        }

        description.setText(qun.optString("description"));

        allowJoin = qun.optInt("allow_join");
        // Other allow_join values leave the button text and enabled state as the layout set them.
        switch (allowJoin) {
            case 0:
                joinButton.setText(getString(R.string.XNW_QunMessageActivity_4));
                joinButton.setEnabled(false);
                break;
            case 2:
                joinButton.setText(getString(R.string.XNW_QunHome3Activity_7));
                break;
            case 3:
                joinButton.setText(getString(R.string.XNW_QunMessageActivity_allow_join_3));
                joinButton.setEnabled(false);
                break;
            default:
                break;
        }

        JSONObject classMasterJson = qun.optJSONObject("headteacher");
        if (classMasterJson != null) {
            String classMaster = DisplayNameUtil.getDisplayName(classMasterJson);
            headTeacher.setText(classMaster);
        }

        JSONObject school = qun.optJSONObject("school_info");
        if (school != null) {
            schoolName.setText(school.optString("schname"));
        }

        // Example: province P, city C and county D give P, separator, C, separator, D; a missing
        // level is skipped along with its separator.
        if (school != null) {
            StringBuilder stringBuilder = new StringBuilder();
            JSONObject sho = school.optJSONObject("province");
            if (sho != null) {
                stringBuilder.append(sho.optString("name"));
            }
            sho = school.optJSONObject("city");
            if (sho != null) {
                stringBuilder.append(String.format(Locale.getDefault(), "%s%s", getString(R.string.XNW_GroupMemberActivity_1), sho.optString("name")));
            }
            sho = school.optJSONObject("county");
            if (sho != null) {
                stringBuilder.append(String.format(Locale.getDefault(), "%s%s", getString(R.string.XNW_GroupMemberActivity_1), sho.optString("name")));
            }
            area.setText(stringBuilder.toString());
        }

        JSONObject clas = qun.optJSONObject("class_info");
        if (clas != null) {
            StringBuilder stringBuilder = new StringBuilder();
            String grade = clas.optString("grade");
            String name = clas.optString("class");
            // Example: grade "3" with class "2" gives "3", separator, "2". With an empty class,
            // the last character appended, which comes from the separator, is removed again. An
            // empty grade gives just the class.
            if (grade != null && !"".equals(grade)) {
                stringBuilder.append(String.format(Locale.getDefault(), "%s%s", grade, getString(R.string.XNW_GroupMemberActivity_1)));
            }
            if ((name == null || "".equals(name)) && (grade != null && !"".equals(grade))) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            if (name != null && !"".equals(name)) {
                stringBuilder.append(name);
            }
            className.setText(stringBuilder.toString());
        }

        // Invite pages are decided last, after the loadQunInfo layout; an unverified code shows
        // the content with the invalid tip and no join button.
        if (fromInvite) {
            if (!secretVerified) {
                setContentVisible(true);
                invalidTip.setVisibility(View.VISIBLE);
                invitedTip.setVisibility(View.GONE);
                joinButton.setVisibility(View.GONE);
                return;
            }

            setContentVisible(true);
            invalidTip.setVisibility(View.GONE);
            if (invited) {
                invitedTip.setVisibility(View.VISIBLE);
                joinButton.setVisibility(View.GONE);
            } else {
                invitedTip.setVisibility(View.GONE);
                joinButton.setVisibility(View.VISIBLE);
                // On a verified invite, mode 0 is re-enabled as an accept-invitation button and
                // mode 2 only changes its text; mode 3 stays disabled.
                switch (allowJoin) {
                    case 2:
                        joinButton.setText(getString(R.string.str_accept_invitation));
                        break;
                    case 0:
                        joinButton.setText(getString(R.string.str_accept_invitation));
                        joinButton.setEnabled(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shows or hides both the outer layout and the scroll view together.
     */
    private void setContentVisible(boolean visible) {
        contentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Lists R.array.select_people_menu, and the tapped index goes straight to openRoleActivity.
     */
    private void showRoleMenu(Context context) {
        new MyAlertDialog.Builder(context)
                .setItems(R.array.select_people_menu, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openRoleActivity(i);
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Handles request code 4 from FollowQunActivity and the verify screens: a RESULT_OK with a
     * "join_qun_flag" of 1 closes this page, and other flags or results keep it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 4) {
            int joinFlag = data.getIntExtra("join_qun_flag", 0);
            if (joinFlag == 1) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qunmsg_returnhome:
                finish();
                break;
            case R.id.btn_qunmsg_join:
                // allow_join 2 skips every other route, including the invite and role flows.
                if (allowJoin == 2) {
                    new AddFollowQunTask(this, qunId, "", true).execute();
                    return;
                }

                // Class and course groups get the role menu only when
                // PathUtil.isVersionAtLeast("5.11") is true; otherwise they fall through to the
                // plain join paths, where qunId must parse as a long for the FollowQunActivity
                // start.
                if (hasSpecialType && PathUtil.isVersionAtLeast("5.11")) {
                    showRoleMenu(this);
                } else if (T.isNotEmpty(qunId)) {
                    if (fromInvite) {
                        joinByInviteCode();
                    } else {
                        Intent intent = new Intent(this, FollowQunActivity.class);
                        intent.putExtra("qunId", Long.valueOf(qunId));
                        if (!enterAfterJoin) {
                            intent.putExtra("fromqunhome", true);
                        }
                        startActivityForResult(intent, 4);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: setContentView must come before initView's lookups, and readIntentArgs must
     * fill qunJson, fromInvite and secretCode before loadQunInfo reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qunmessagepage);
        intentBundle = getIntent().getBundleExtra("bundle");
        if (intentBundle == null) {
            finish();
            return;
        }
        readIntentArgs();
        initView();
        loadQunInfo();
    }
}
