/*
 * Drives the action bar under a received homework row. updateBar picks the prompt text, button
 * background and button tag from the item's signed, committed, need_commit and status values, and
 * the listener from createClickListener acts on that tag. Tapping an unsigned item posts a sign
 * request in the background and marks the tag object signed on success. Tapping an uncommitted
 * item opens the course submit page for type 14, or else a bottom dialog of commit methods that
 * launches WriteHomeworkActivity. bindHolder must run before updateBar, and a static courseSource
 * is shared by every dialog.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.homework.WriteHomeworkActivity;
import com.drarotix.qun.activity.homework.course.CourseWorkUtil;
import com.drarotix.qun.activity.homework.model.CommitHomeworkParams;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.dialog.ShareToPartySoftwareDialog;
import com.drarotix.qun.domain.ShareInfo;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.share.APPInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HomeworkRecvBarHolder {

    /**
     * Shared across all rows and read when a dialog option is chosen; it stays null until
     * setCourseSource is called.
     */
    private static String courseSource = null;

    /**
     * Package-visible wrappers over the private helpers, used by the other row classes.
     */
    static int getHomeworkStatus(JSONObject item) {
        return parseHomeworkStatus(item);
    }

    static boolean isCourseWork(JSONObject item) {
        return checkCourseWorkType(item);
    }

    static void showShareDialog(Context context, List softwareList, JSONObject item) {
        showCommitDialog(context, softwareList, item);
    }

    // 1: not signed yet, 2: not committed yet, 0: otherwise, -1: no item
    private static int parseHomeworkStatus(JSONObject item) {
        try {
            // A missing "signed" key reads as 99, so only an explicit 0 counts as unsigned.
            // Signing is checked first: an item with signed 0 and committed 0 yields 1, not 2.
            int signed = item.optInt("signed", 99/*default*/);
            if (isUnsigned(signed)) {
                return 1;
            }
            // A missing "committed" key reads as -1, which yields 0 just like a committed item.
            int committed = item.optInt("committed", -1);
            if (committed == 0) {
                return 2;
            }
            return 0;
        } catch (NullPointerException e) {
            return -1;
        }
    }

    /**
     * The tag is what updateBar left on the button: the item while a sign or commit is pending,
     * null otherwise. A null tag makes parseHomeworkStatus return -1, so the tap does nothing.
     */
    public static View.OnClickListener createClickListener(final Context context) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final JSONObject tag = (JSONObject) view.getTag();

                try {
                    int status = parseHomeworkStatus(tag);
                    // Status 2 starts a commit and returns, status 1 leaves the switch to run the
                    // sign request below, and any other status returns.
                    switch (status) {
                        case 2:
                            if (checkCourseWorkType(tag)) {
                                // Type 14 course work goes straight to the course submit page,
                                // with wid taken from "wid" or else "id" and the format read from
                                // the item.
                                long wid = SJ.getLongByKeys(tag, "wid", "id");
                                long ruid = SJ.getLong(tag, "ruid");
                                long qid = SJ.getLong(tag, "qid");
                                int mformat = CourseWorkUtil.getCommitFormat(tag);
                                CourseWorkUtil.openSubmitPage(context, mformat, qid, wid, ruid);
                                return;
                            }
                            // Other homework offers four commit methods; the dialog maps the
                            // picture, audio and video choices to formats 1, 2 and 3, and any
                            // other choice to 0.
                            ArrayList<APPInfo> softwares = new ArrayList();
                            softwares.add(APPInfo.TAKE_PICTURE);
                            softwares.add(APPInfo.RECORD_AUDIO);
                            softwares.add(APPInfo.WRITE_TEXT);
                            softwares.add(APPInfo.Video);
                            showShareDialog(context, softwares, tag);
                            return;
                        case 1:
                            break;
                        default:
                            return;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Sign the homework on the server
                new AsyncTask<Integer, Integer, String>() {
                    protected String doInBackground(Integer... params) {
                        try {
                            // A wid of 0 or below, as when the key is missing, falls back to "id".
                            // ruid stays 0 unless the key is present.
                            long wid = tag.optLong("wid");
                            if (wid <= 0) {
                                wid = tag.optLong("id");
                            }
                            long ruid = 0;
                            if (tag.has("ruid")) {
                                ruid = SJ.getLong(tag, "ruid");
                            }
                            return WeiBoData.replyToUser(Long.toString(AppUtils.getLoginUid()),
                                    "/v1/weibo/sign_work", wid + "", ruid);
                        } catch (NullPointerException e) {
                            // A null result is dropped by the emptiness check in onPostExecute, so
                            // nothing is shown.
                            return null;
                        }
                    }

                    // On success the tapped item is marked signed; the view's tag holds that object
                    // while it shows the row, so a second tap does not sign again. The broadcast lets
                    // other screens refresh.
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        if (T.isNotEmpty(result)) {
                            try {
                                JSONObject jsonObj = new JSONObject(result);
                                // The message is read and toasted before errcode is checked, so
                                // failures are shown too. A reply lacking either key throws
                                // JSONException, which is only logged and leaves the tag
                                // unchanged.
                                String msg = jsonObj.getString("msg");
                                AppUtils.showToast(context, msg, true);
                                if (jsonObj.getInt("errcode") == 0) {
                                    tag.put("signed", 1);
                                    context.sendBroadcast(new Intent(Constants.ACTION_HOMEWORK_SIGNED));
                                }
                            } catch (NullPointerException ex) {

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.execute(new Integer[0]);
            }
        };
    }

    /**
     * Maps score_type 401 through 404 to their strings; any other value gives an empty string,
     * which updateBar treats as no score.
     */
    private static String getScoreText(JSONObject comment) {
        String scoreText = "";
        switch (SJ.getInt(comment, "score_type")) {
            case 401:
                scoreText = T.getStringById(R.string.zp_marked_score_401);
                break;
            case 402:
                scoreText = T.getStringById(R.string.zp_marked_score_402);
                break;
            case 403:
                scoreText = T.getStringById(R.string.zp_marked_score_403);
                break;
            case 404:
                scoreText = T.getStringById(R.string.zp_marked_score_404);
                break;
        }
        return scoreText;
    }


    /**
     * Filled by bindHolder. barView is the prompt text's parent, which updateBar hides or shows as
     * a whole.
     */
    public static class Holder {
        public TextView promptText;
        public TextView actionButton;
        public View barView;
    }

    public static String getCourseSource() {
        return courseSource;
    }

    /**
     * The prompt view's parent is read without a guard, so a missing prompt view throws before the
     * listener is attached.
     */
    public static void bindHolder(View view, Holder holder, View.OnClickListener listener) {
        holder.promptText = view.findViewById(R.id.tv_prompt);
        holder.actionButton = view.findViewById(R.id.tv_qianshou);
        holder.barView = (View) holder.promptText.getParent();
        BaseActivityUtils.applyFontScale(holder.barView, null);
        try {
            holder.actionButton.setOnClickListener(listener);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    /**
     * Type 14 marks course work, which commits through the course submit page instead of the
     * method dialog.
     */
    private static boolean checkCourseWorkType(JSONObject jsonObject) {
        return SJ.getInt(jsonObject, "type") == 14;
    }

    /**
     * Only a signed value of 0 means unsigned; the default of 99 used for a missing key never
     * matches.
     */
    private static boolean isUnsigned(int status) {
        return status == 0;
    }

    /**
     * Only status 1 keeps the bar visible; every other value hides it.
     */
    private static boolean isStatusInactive(int status) {
        return status != 1;
    }

    public static void setCourseSource(String courseSource) {
        HomeworkRecvBarHolder.courseSource = courseSource;
    }

    /**
     * Settings are applied in order and later steps overwrite earlier ones: commit state first,
     * then the sign state, then a scored comment. The final button tag decides what a tap does.
     */
    public static void updateBar(Holder holder, JSONObject item) {
        try {
            int signed = item.optInt("signed", 99/*default*/);
            int committed = item.optInt("committed", -1);
            int need_commit = item.optInt("need_commit", -1);

            // 作业的状态
            if (item.has("status")) {
                // Visibility changes only when "status" is present; without it, the bar keeps
                // whatever visibility this holder had from the item bound before.
                if (isStatusInactive(item.optInt("status"))) {
                    holder.barView.setVisibility(View.GONE);
                } else {
                    holder.barView.setVisibility(View.VISIBLE);
                }
            }

            // Both branches treat committed 1 and 0 the same way. Only when commit is not required
            // does committed -1 show the receipt-finished state; with need_commit 1 and committed
            // -1, prompt, background and tag keep their earlier values.
            if (need_commit == 1) {
                if (committed == 1) {
                    holder.promptText.setText(T.getStringById(R.string.XNW_HomeworkRecvBarHolder_1));
                    holder.actionButton.setText("");
                    holder.actionButton.setBackgroundResource(R.drawable.commited_bg);
                    holder.actionButton.setTag(null);
                } else if (committed == 0) {
                    holder.promptText.setText(T.getStringById(R.string.XNW_HomeworkRecvBarHolder_3));
                    holder.actionButton.setText("");
                    holder.actionButton.setBackgroundResource(R.drawable.commit_bg);
                    // The item is stored as the tag only while an action is pending, so the click
                    // listener can read it; committed rows get a null tag and ignore taps.
                    holder.actionButton.setTag(item);
                }
            } else {
                if (committed == 1) {
                    holder.promptText.setText(T.getStringById(R.string.XNW_HomeworkRecvBarHolder_1));
                    holder.actionButton.setText("");
                    holder.actionButton.setBackgroundResource(R.drawable.commited_bg);
                    holder.actionButton.setTag(null);
                } else if (committed == 0) {
                    holder.promptText.setText(T.getStringById(R.string.XNW_HomeworkRecvBarHolder_3));
                    holder.actionButton.setText("");
                    holder.actionButton.setBackgroundResource(R.drawable.commit_bg);
                    holder.actionButton.setTag(item);
                } else if (committed == -1) {
                    holder.promptText.setText(T.getStringById(R.string.XNW_HomeworkRecvBarHolder_2));
                    holder.actionButton.setText("");
                    holder.actionButton.setBackgroundResource(R.drawable.receipt_finish_bg);
                    holder.actionButton.setTag(null);
                }
            }


            // The unsigned state overrides the commit state set above. For example, committed 1
            // with signed 0 shows the sign prompt and stores the item as the tag, so a tap signs.
            if (isUnsigned(signed)) {
                holder.promptText.setText(T.getStringById(R.string.XNW_HomeworkRecvBarHolder_4));
                holder.actionButton.setBackgroundResource(R.drawable.receipt_no_bg);
                holder.actionButton.setTag(item);
            }

            // A comment with a known score type replaces the prompt last, so it wins over both the
            // commit and sign prompts; the button background and tag are not changed.
            JSONObject comment = SJ.getJSONObject(item, "comment");
            String scoreText = getScoreText(comment);
            if (T.isNonEmptyJsonObject(comment) && T.isNotEmpty(scoreText)) {
                holder.promptText.setText(String.format(T.getStringById(R.string.have_comments), scoreText));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog window is sized to full width at the bottom before it is shown. The chosen method
     * becomes mformat and is combined with the item's ids, the self-appraisal flag and the shared
     * courseSource into the parameters for WriteHomeworkActivity, after which the dialog is
     * dismissed.
     */
    private static void showCommitDialog(Context mContext, List<APPInfo> softwareList, final JSONObject json) {

        ShareInfo shareInfo = new ShareInfo("share_url", "share_title", "share_txt");
        final ShareToPartySoftwareDialog shareDialog = new ShareToPartySoftwareDialog(mContext, softwareList,
                shareInfo);
        shareDialog.setTitleText(mContext.getResources().getString(R.string.commit_homerork));
        Window window = shareDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

        shareDialog.setOnTypeClickListener(new ShareToPartySoftwareDialog.OnTypeChickLisener() {
            @Override
            public void onTypeClick(APPInfo appInfo) {
                long wid = SJ.getLongByKeys(json, "wid", "id");
                long ruid = SJ.getLong(json, "ruid");
                String courseSource = getCourseSource();

                final int mformat;
                switch (appInfo) {
                    case TAKE_PICTURE:
                        mformat = 1;
                        break;
                    case RECORD_AUDIO:
                        mformat = 2;
                        break;
                    case Video:
                        mformat = 3;
                        break;
                    default:
                        mformat = 0;
                }

                boolean mneedSelfAppraisal = SJ.getBoolean(json, "need_self_appraisal");
                long qid = SJ.getLong(json, "qid");

                CommitHomeworkParams commitHomeworkParams = new CommitHomeworkParams(wid, mneedSelfAppraisal, ruid,
                        courseSource, mformat, qid);
                WriteHomeworkActivity.launch(mContext, commitHomeworkParams);
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }
}
