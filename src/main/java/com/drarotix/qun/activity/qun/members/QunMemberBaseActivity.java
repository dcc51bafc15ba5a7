/*
 * Shared base for group-member screens: readIntentExtras loads the group id and member uid, builds
 * a QunMemberWriteHelper for the logged-in user, and, when a member uid is given, takes the
 * member's JSON handed over under the jsontrid extra. Subclasses read writeEnabled, hasValidMobile
 * and isMemberRoleNone from that state, so readIntentExtras has to run before them; bindViews
 * needs a content view with the title-bar ids. grayOutTexts recolors the view tree for read-only
 * display, and the other helpers map spinner positions to parent labels and trim role suffixes.
 */
package com.drarotix.qun.activity.qun.members;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.QunMemberWriteHelper;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.QunMemberUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class QunMemberBaseActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    protected long memberUid;
    protected long qunId;
    protected Button topLeftButton;
    protected TextView titleText;
    protected Button topRightButton;
    protected JSONObject memberJson;
    protected RelativeLayout managerLayout;
    protected Button managerSettingButton;
    protected QunMemberWriteHelper writeHelper;
    protected boolean writeEnabled;
    protected boolean hasTargetUid;
    protected Button removeMemberButton;

    /**
     * Full access allows it outright; mobile-only access allows it when the member JSON carries a
     * non-empty mobile; otherwise it returns false.
     */
    protected boolean hasValidMobile() {
        if (writeHelper.hasFullAccess()) {
            return true;
        }
        if (writeHelper.hasMobileAccess()) {
            String mobile = SJ.getString(memberJson, "mobile");
            return T.isNotEmpty(mobile);
        } else {
            return false;
        }
    }


    /**
     * Same digit filter as in the add-student screen: everything outside 0-9 is removed, e.g.
     * "(010) 12-34" gives "0101234".
     */
    public static String stripNonDigits(final String input) {
        final Pattern pat = Pattern.compile("[^0-9]");
        Matcher matcher = pat.matcher(input);
        return matcher.replaceAll("").trim();
    }

    @Override
    public void onItemSelected(final AdapterView parent, final View view, final int pos, final long id) {
        // Only position 2 is handled: the selected row's view is relabelled with parents_item2[2];
        // a view that is not a TextView or an array shorter than three entries raises an exception
        // that is caught and printed.
        if (pos == 2) {
            try {
                String[] array = getResources().getStringArray(R.array.parents_item2);
                TextView textView = (TextView) view;
                textView.setText(array[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNothingSelected(final AdapterView parent) {

    }

    protected void finishWithResult() {

        setResult(RESULT_OK, new Intent().putExtra("close", true));
        finish();
    }

    /**
     * Positions 0 and 1 map straight to their entries; any other value, negatives included, falls
     * back to entry 2, e.g. 5 gives parents_item2[2].
     */
    protected String getParentsLabel(final int selectedItem) {
        String duty;
        String[] array = getResources().getStringArray(R.array.parents_item2);
        if (selectedItem == 0 || selectedItem == 1) {
            duty = array[selectedItem];
        } else {
            duty = array[2];
        }
        return duty;
    }

    protected void grayOutTexts() {
        View root = getWindow().getDecorView();
        applyTextColor(root, true);
    }

    /**
     * Recurses from the given view: buttons, views whose id is in filterTextIds and enabled
     * EditTexts keep their color, and a skipped group's children are skipped as well. Other
     * TextViews get gray_99 when isSecondary is true, black_333333 otherwise. Children of a
     * WebView are not walked.
     */
    protected void applyTextColor(View view, boolean isSecondary) {
        if (view == null) {
            return;
        }
        if (view instanceof Button) {
            return;
        }
        for (int aFilterTextId : BaseActivityUtils.filterTextIds) {
            if (view.getId() == aFilterTextId) {
                return;
            }
        }
        if (view instanceof EditText) {
            if (((EditText) view).isEnabled()) {
                return;
            }
        }
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(getResources().getColor(isSecondary ? R.color.gray_99 : R.color.black_333333));
        }
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                applyTextColor(child, isSecondary);
            }
        }
    }

    protected void readIntentExtras() {
        final Intent intent = getIntent();
        qunId = intent.getLongExtra("qunid", 0);
        memberUid = intent.getLongExtra("uid", 0);
        writeHelper = new QunMemberWriteHelper(AppUtils.getLoginUid(), qunId, memberUid);
        writeEnabled = this.writeHelper.isWriteEnabled();
        hasTargetUid = memberUid > 0;
        if (hasTargetUid) {
            // The member JSON is fetched by its transfer id only when the uid is positive, so
            // memberJson stays null for a new member.
            int trid = intent.getIntExtra("jsontrid", 0);
            memberJson = (JSONObject) BaseActivityUtils.takeObject(trid);
        }
    }

    protected void bindViews() {
        topLeftButton = findViewById(R.id.btn_top_left);
        // INVISIBLE hides the button but keeps its space in the title bar.
        topLeftButton.setVisibility(View.INVISIBLE);
        int color = getResources().getColor(R.color.yellow_ffaa33);
        topLeftButton.setTextColor(color);
        topRightButton = findViewById(R.id.btn_top_right);
        titleText = findViewById(R.id.tv_top_title);
        titleText.setText(getString(R.string.XNW_QunMemberBaseActivity_1));
        managerLayout = findViewById(R.id.rl_member_manager);
        managerSettingButton = findViewById(R.id.btn_qun_manager_setting);
        removeMemberButton = findViewById(R.id.btn_remove_member);
        // Only managerLayout is null-checked; the other ids must exist in the current layout.
        if (managerLayout != null) {
            managerLayout.setVisibility(View.GONE);
        }
    }

    protected boolean isMemberRoleNone() {
        // False when no member JSON was loaded; otherwise true only for role 0.
        return memberJson != null && QunMemberUtil.getMemberRole(memberJson) == 0;
    }

    protected String stripRoleSuffix(String roles) {
        // Only strings longer than two characters are trimmed, and only by one matching
        // two-character suffix; a string equal to a suffix is returned as it is.
        if (roles.length() > 2) {
            String lastTwo = roles.substring(roles.length() - 2);
            if (lastTwo.equals(getString(R.string.XNW_QunMemberBaseActivity_5)) || lastTwo.equals(getString(R.string.XNW_QunMemberBaseActivity_6)) || lastTwo.equals(getString(R.string.XNW_NewUserTaskActivity_2))) {
                roles = roles.substring(0, roles.length() - 2);
            }
        }
        return roles;
    }

}
