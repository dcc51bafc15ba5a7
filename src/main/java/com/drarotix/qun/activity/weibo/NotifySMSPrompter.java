/*
 * Decides which prompt to show before a notice SMS goes out for one group and user, and calls the
 * listener's onNotified when the caller may proceed. Group JSON from the content provider supplies
 * the auth status, the SMS counts and the bound school id. suppressAlertIfNeeded is the entry
 * point. An identified group is checked for members who never logged in and may warn about them;
 * any other group is offered school authentication or an attach application. A preference kept per
 * group and user records the choice to stop the never-logged-in reminder.
 */
package com.drarotix.qun.activity.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.h5.WebWeiboActivity;
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.common.MyAlertDialog.Builder;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotifySMSPrompter {

    private final BaseActivity activity;
    private final long qunId;
    private final long userId;
    private MyAlertDialog alertDialog;
    private MyAlertDialog noticeDialog;
    /**
     * A cached auth_status of 0 selects the one-key apply label and the apply call. Any other
     * value shows the applied label and cancels the application.
     */
    private int authStatus;
    private JSONObject qunJson;
    /**
     * Set by the caller. Every path that lets the SMS go ahead checks it for null first.
     */
    private OnNotifySMSListener listener;

    /**
     * Key inside the preference file kept per group and user. A value of true means the user chose
     * not to be reminded again.
     */
    private final String showAlertKey = "show_alert_setting";

    public NotifySMSPrompter(BaseActivity activity, long qunId, long userId) {
        this.activity = activity;
        this.qunId = qunId;
        this.userId = userId;
        loadQunInfo();
    }

    private void loadQunInfo() {
        final String qunJsonString = QunsContentProvider.getQunInfo(activity, qunId, userId);
        try {
            if (T.isNotEmpty(qunJsonString)) {
                qunJson = new JSONObject(qunJsonString);
            } else {
                // With no cached string, the fetch is started and its result arrives later through
                // onSuccessInUiThread. So getQunJSON is read right away, and the callback
                // afterwards overwrites qunJson and authStatus.
                fetchQunInfo();
                qunJson = QunsContentProvider.getQunJSON(activity, qunId, userId);
            }
            authStatus = SJ.getInt(qunJson, "auth_status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private int getInactiveSmsLeft() {
        return SJ.getInt(qunJson, "notify2inactive_sms_left");
    }

    private int getNotifySmsLeft() {
        return SJ.getInt(qunJson, "notify_sms_left");
    }

    private long getSchoolQid() {
        // Without group JSON the school id is 0, which promptNotify treats as unbound.
        if (qunJson == null) {
            return 0;
        }
        final JSONObject mSchoolInfo = qunJson.optJSONObject("school_info");
        final long schoolQid = SJ.getLong(mSchoolInfo, "school_qid");
        return schoolQid;
    }

    private void fetchQunInfo() {
        new GetQunInfoWorkflow(userId, "", false, activity) {
            @Override
            protected void onSuccessInUiThread(final JSONObject json) {
                qunJson = json.optJSONObject("qun");
                authStatus = SJ.getInt(qunJson, "auth_status");
            }
        }.execute();
    }

    private void showNoLoginAlert() {
        try {
            final int leftCount = getInactiveSmsLeft();
            // With no inactive-member SMS left and the reminder already turned off, the caller
            // proceeds without any dialog.
            if (0 == leftCount && isAlertSuppressed()) {
                if (listener != null) {
                    listener.onNotified();
                }
                return;
            }
            // The dialog is built once and reused, so its message and buttons reflect the
            // leftCount of the first call.
            if (noticeDialog == null) {
                final Builder builder = new Builder(activity);
                // Example: with 3 left, the count is formatted into alert1 and there is a single
                // confirm button. With 0 left, alert2 is used and a never-remind button is added,
                // which stores the flag before proceeding.
                if (leftCount > 0) {
                    builder.setMessage(String.format(Locale.CHINESE, activity.getResources().getString(R.string.class_no_login_alert1), leftCount));
                } else {
                    builder.setMessage(R.string.class_no_login_alert2);
                    builder.setNegativeButton(R.string.no_reminder_again, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            suppressAlert();
                            if (listener != null) {
                                listener.onNotified();
                            }
                            dialog.dismiss();
                        }
                    });
                }
                builder.setPositiveButton(R.string.XNW_NaviPreMainActivity_4, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (listener != null) {
                            listener.onNotified();
                        }
                        dialog.dismiss();

                    }
                });
                noticeDialog = builder.create();
            }
            noticeDialog.show();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void promptNotify() {
        if (getSchoolQid() <= 0) {
            showUnbindDialog();
        } else {
            showApplyDialog();
        }
    }

    private void showUnbindDialog() {
        final int notifySmsLeftCount = getNotifySmsLeft();
        final Builder builder = new Builder(activity);
        builder.setMessage(R.string.class_authentication_unbind_alert);
        builder.setNegativeButton(R.string.school_authentication_process, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                final Intent intent = new Intent(activity, WebWeiboActivity.class);
                intent.putExtra("url", SiteHelper.getWebBaseUrl() + "/m/tips.php?act=school_authentication");
                activity.startActivity(intent);
            }
        });
        builder.setPositiveButton(R.string.school_authentication_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Continuing lets the SMS proceed only while notify_sms_left is above zero;
                // otherwise the dialog just closes.
                if (getNotifySmsLeft() > 0 && listener != null) {
                    listener.onNotified();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showApplyDialog() {
        final int notifySmsLeftCount = getNotifySmsLeft();
        final Builder builder = new Builder(activity);
        builder.setMessage(R.string.class_authentication_unbind_alert);
        // The label follows authStatus, and the click starts the apply or cancel workflow that
        // matches it.
        builder.setNegativeButton(authStatus == 0 ? R.string.one_key_application : R.string.has_applied_for, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                applyQunAttach();
            }
        });
        builder.setPositiveButton(R.string.school_authentication_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (getNotifySmsLeft() > 0 && listener != null) {
                    listener.onNotified();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void suppressAlert() {
        // The file name combines both ids: for example, qunId 12 and userId 34 give
        // never_login_setting12-34. This keeps the flag separate for each group and user.
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("never_login_setting" + qunId + "-" + userId, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(showAlertKey, true);
        editor.apply();
    }

    private boolean isAlertSuppressed() {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("never_login_setting" + qunId + "-" + userId, Context.MODE_PRIVATE);
        // Defaults to false, so the reminder shows until the user turns it off.
        return sharedPreferences.getBoolean(showAlertKey, false);
    }

    private final class ApplyQunAttachApiWorkflow extends ApiWorkflow {

        ApplyQunAttachApiWorkflow(final String loadingText, Activity activity) {
            super(loadingText, true, activity);
        }

        @Override
        public void execute() {
            super.execute();
            // Uses the same authStatus test as the dialog label. A value of 0 sends an attach
            // application with the school id; any other value cancels the pending one.
            if (authStatus == 0) {
                pushCall(ApiEnqueue.applyQunAttach(mCallback, "" + userId, "" + getSchoolQid()));
            } else {
                pushCall(ApiEnqueue.cancelQunAttachApply(mCallback, "" + userId));
            }
        }

        @Override
        protected void onFailedInUiThread(final JSONObject json, final int errorCode, final String errorMsg) {
            super.onFailedInUiThread(json, errorCode, errorMsg);
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);
            // On success, the server's msg is shown and the group info is fetched again. The
            // flipped status is then written to the local group record under the current gid: "1"
            // after applying, "0" after cancelling.
            ToastUtil.show(json.optString("msg"), 0);
            fetchQunInfo();
            final String auth_status = authStatus == 0 ? "1" : "0";
            QunsContentProvider.updateQunInfo(NotifySMSPrompter.this.activity, OnlineData.getCurrentGidFor(), userId, "", auth_status);
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
    }

    private void applyQunAttach() {
        final String loadingText = activity.getResources().getString(R.string.aready_send_request);
        new ApplyQunAttachApiWorkflow(loadingText, activity).execute();
    }

    public interface OnNotifySMSListener {
        public void onNotified();
    }

    public void setListener(final OnNotifySMSListener listener) {
        this.listener = listener;
    }

    public void suppressAlertIfNeeded() {
        // Identified groups go to the never-logged-in check; all others get the school
        // authentication prompts.
        if (QunSrcUtil.isIdentified(qunJson)) {
            handleNeverLogin();
        } else {
            promptNotify();
        }
    }

    private void handleNeverLogin() {
        final boolean hasNeverLoginMember = DbQunMember.hasNeverLoginMember("" + userId);
        // The reminder appears only when it is not turned off and the member table reports a
        // member who never logged in. Otherwise the caller proceeds at once.
        if (!isAlertSuppressed() && hasNeverLoginMember) {
            showNoLoginAlert();
        } else if (listener != null) {
            listener.onNotified();
        }
    }
}
