/*
 * Binds a received-homework row and drives its single action button. convert fills in the author,
 * deadline and course, then sets the button's label and enabled state from signed, committed,
 * need_commit, status and teacher_review. It stores the row JSON as the button's tag and attaches
 * the shared clickListener. That listener reads the tag and classifies the row with
 * getHomeworkState. It then either opens a submit page or dialog, or sends a sign request in the
 * background and posts a HomeworkFlag to EventBus on success; onUpdateItem later writes such flags
 * into the matching row JSON and returns a code telling the list whether to redraw.
 */
package com.drarotix.qun.activity.qun.evaluation.homework.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.homework.HomeworkHolderUtils;
import com.drarotix.qun.activity.homework.HomeworkUtils;
import com.drarotix.qun.activity.homework.course.CourseWorkUtil;
import com.drarotix.qun.activity.homework.model.HomeworkFlag;
import com.drarotix.qun.activity.homework.view.ItemContentView;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.dialog.ShareToPartySoftwareDialog;
import com.drarotix.qun.domain.ShareInfo;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.share.APPInfo;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.DrawableTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class EvaluationHomeWorkReceiveItem implements IWeiboItemKernal<JSONObject> {

    /**
     * Set on every convert call and read later by clickListener, the sign task and the submit
     * dialog. Those therefore use the context of the most recently bound row, and convert must
     * have run before any click.
     */
    private Context context;

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject data, int position) {
        this.context = holder.getRootView().getContext();
        ItemContentView mContentView = (ItemContentView) holder.getViewById(R.id.wb_contentView);
        mContentView.setData(data);
        AsyncImageView avatarView = (AsyncImageView) holder.getViewById(R.id.usericon);
        ImageView usericonTHtips = (ImageView) holder.getViewById(R.id.iv_identify_teacher);
        TextView usernameView = (TextView) holder.getViewById(R.id.usernick);
        TextView accountView = (TextView) holder.getViewById(R.id.account);
        TextView sendTimeView = (TextView) holder.getViewById(R.id.send_time);
        TextView qunSrcView = (TextView) holder.getViewById(R.id.user_qun_src);
        TextView qunSrcView2 = (TextView) holder.getViewById(R.id.user_qun_src_1);

        TextView tvCommitPrompt = (TextView) holder.getViewById(R.id.tv_commit_prompt);
        TextView tvCommitTime = (TextView) holder.getViewById(R.id.tv_commit_time);
        TextView tvCourse = (TextView) holder.getViewById(R.id.tv_course);
        DrawableTextView tvAction = (DrawableTextView) holder.getViewById(R.id.tv_action);
        try {
            // deadline is in seconds: it is tested against 0 for the prompt and multiplied by 1000
            // to compare with System.currentTimeMillis(). A missing deadline reads as 0, which
            // hides the prompt and empties the time. Because 0 is below the current time, it also
            // takes the first color.
            final long deadline = data.optLong("deadline");
            String course = data.optString("course");

            tvCommitPrompt.setVisibility(deadline > 0 ? View.VISIBLE : View.INVISIBLE);
            tvCommitTime.setText(deadline > 0 ? HomeworkHolderUtils.formatSubmitTime(context, deadline) : "");
            tvCommitTime.setTextColor(ContextCompat.getColor(context, deadline * 1000 < System.currentTimeMillis() ? R.color.bg_ffaa33 : R.color.user_name_color));
            tvCourse.setText(course);
            // The defaults decide missing keys: an absent signed becomes 99, which isUnsigned
            // treats as signed, and an absent committed or need_commit becomes -1.
            int signed = data.optInt("signed", 99);
            int committed = data.optInt("committed", -1);
            int needCommit = data.optInt("need_commit", -1);
            // Visibility changes only when status is present: status 1 shows the button and any
            // other value hides it. Without the key, the view keeps whatever visibility it already
            // had.
            if (data.has("status")) {
                if (isNotStatusOne(data.optInt("status"))) {
                    tvAction.setVisibility(View.GONE);
                } else {
                    tvAction.setVisibility(View.VISIBLE);
                }
            }
            final int dp_12 = DensityUtil.dip2px(context, 12);
            final Drawable iconHand = ContextCompat.getDrawable(context, R.drawable.commit_icon);
            final Drawable iconSign = ContextCompat.getDrawable(context, R.drawable.sign_icon);
            // Commit state sets the first label: committed 1 gives a disabled done label, and
            // committed 0 gives an enabled submit label with the 12dp hand icon. committed -1
            // changes the button only when need_commit is not 1.
            if (needCommit == 1) {
                if (committed == 1) {
                    tvAction.setText(ValueUtil.getStringById(R.string.XNW_HomeworkRecvBarHolder_1));
                    tvAction.setDrawable(0, null, 0, 0);
                    tvAction.setEnabled(false);
                } else if (committed == 0) {
                    tvAction.setText(ValueUtil.getStringById(R.string.str_submit));
                    tvAction.setDrawable(0, iconHand, dp_12, dp_12);
                    tvAction.setEnabled(true);
                }
            } else {
                if (committed == 1) {
                    tvAction.setText(ValueUtil.getStringById(R.string.XNW_HomeworkRecvBarHolder_1));
                    tvAction.setDrawable(0, null, 0, 0);
                    tvAction.setEnabled(false);
                } else if (committed == 0) {
                    tvAction.setText(ValueUtil.getStringById(R.string.str_submit));
                    tvAction.setDrawable(0, iconHand, dp_12, dp_12);
                    tvAction.setEnabled(true);
                } else if (committed == -1) {
                    tvAction.setText(ValueUtil.getStringById(R.string.XNW_HomeworkRecvBarHolder_2));
                    tvAction.setDrawable(0, null, 0, 0);
                    tvAction.setEnabled(false);
                }
            }
            // Later rules overwrite earlier ones: unsigned replaces any commit label with an
            // enabled sign button. A non-empty teacher_review below then replaces both with a
            // disabled commented label. For example, signed 0 with committed 0 shows sign, not
            // submit.
            if(isUnsigned(signed)) {
                tvAction.setText(ValueUtil.getStringById(R.string.sign));
                tvAction.setDrawable(0, iconSign, dp_12, dp_12);
                tvAction.setEnabled(true);
            }
            // The row JSON travels on the view tag because one clickListener instance serves every
            // row.
            tvAction.setTag(data);
            tvAction.setOnClickListener(clickListener);


            if (ValueUtil.isNonEmptyJsonObject(SafeJson.getJSONObject(data, "teacher_review"))) {
                tvAction.setText(ValueUtil.getStringById(R.string.commented));
                tvAction.setDrawable(0, null, 0, 0);
                tvAction.setEnabled(false);
            }

            long loginUid = AppUtils.getLoginUid();
            // A positive localid shows the logged-in user's own name and avatar and removes the
            // avatar click. Otherwise the author data comes from the user object.
            if (data.optLong("localid") > 0) {
                usernameView.setText(DisplayNameUtil.getDisplayName(context, loginUid));
                avatarView.setImageUrl(AppUtils.getMyAccountInfo(context, loginUid), R.drawable.user_default);
                avatarView.setOnClickListener(null);
                accountView.setText("");
                usericonTHtips.setVisibility(View.GONE);
                qunSrcView.setText(SafeJson.getString(data.optJSONObject("qun"), "full_name"));
            } else {
                JSONObject user = data.optJSONObject("user");
                JSONObject qun = data.optJSONObject("qun");
                String uid = "", nick = "", account = "", icon = "", remark = "";
                if (user != null) {
                    uid = user.optString("id");
                    remark = user.optString("remark");
                    // A non-empty remark is shown in place of the nickname.
                    nick = ValueUtil.isNotEmpty(remark) ? remark : user.optString("nickname");
                    account = user.optString("account");
                    icon = user.optString("icon");
                }
                // The account line is dropped when it equals the shown name and otherwise gets an
                // @ prefix. Nick amy with account amy gives empty, account bob gives @bob, and an
                // empty account stays empty.
                account = ValueUtil.isNotEmpty(nick) && nick.equals(account)
                        ? "" : ValueUtil.isNotEmpty(account) ? "@" + account : account;
                usernameView.setText(nick == null ? "" : nick);
                accountView.setText(account);
                avatarView.setImageUrl(icon, R.drawable.user_default);
                usericonTHtips.setVisibility(View.GONE);
                // The teacher badge appears only for role 1; without a role key it stays hidden
                // from the reset just above.
                if (user != null && user.has("role")) {
                    if (SafeJson.getInt(user, "role", 0) == 1) {
                        usericonTHtips.setVisibility(View.VISIBLE);
                    } else {
                        usericonTHtips.setVisibility(View.GONE);
                    }
                }
                qunSrcView.setText(SafeJson.getString(qun, "full_name"));
                // weibo_type 1 removes the avatar click. Otherwise the click does nothing when
                // nobody is logged in, the uid is empty or the uid is the viewer's own id; the uid
                // is parsed with Long.parseLong only when clicked.
                if (data.optInt("weibo_type", 0) != 1) {
                    final String uidTemp = uid;
                    final String nicknameTemp = nick;
                    final String iconTemp = icon;
                    avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (loginUid > 0 && ValueUtil.isNotEmpty(uidTemp)
                                    && loginUid != Long.parseLong(uidTemp)) {
                                // A to_homepage tag on the avatar opens the homepage screen with
                                // id, name and icon; any other tag opens the user detail.
                                if ("to_homepage".equals(v.getTag(R.id.tag_user_icon))) { // 进入个人主页
                                    StartActivityUtils.openOtherHomePage(context, uidTemp, nicknameTemp, iconTemp);
                                } else {
                                    StartActivityUtils.openUserDetailIfNotSelf(
                                            context, uidTemp);
                                }
                            }
                        }
                    });
                } else {
                    avatarView.setOnClickListener(null);
                }
            }
            sendTimeView.setText(TimeUtil.formatTime(SafeJson.getLong(data, "ctime")));

            // Feed type 0 hides both group source labels with INVISIBLE, which keeps their layout
            // space.
            int weiboType = WeiboViewHolderUtils.getWeiboType(data);
            if (weiboType == 0) {
                qunSrcView.setVisibility(View.INVISIBLE);
                qunSrcView2.setVisibility(View.INVISIBLE);
            } else {
                qunSrcView.setVisibility(View.VISIBLE);
                qunSrcView2.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure while binding is only logged, so the views after the failing step keep
            // their previous content. The row click below is attached regardless.
            e.printStackTrace();
        }

        // Tapping the whole row opens the received detail using the row's id and ruid.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeworkUtils.openReceiveDetail(context,SafeJson.getLong(data, "id"),SafeJson.getLong(data, "ruid"));
            }
        });
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        // Paired with EvaluationHomeWorkSendItem, which takes type-8 items that are manageable
        // group members, so every type-8 item matches exactly one of the two.
        return WeiboViewHolderUtils.getWeiboType(item) == 8
                && !WeiboViewHolderUtils.isManageableQunMember(item);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.homework_receive_item;
    }

    /**
     * 用于作业列表有变化时，触发更新
     * @param item      作业数据
     * @param payload   参数
     * @return  1000 无变化，1001、1002 需要刷新
     */
    @Override
    public int onUpdateItem(JSONObject item, Object payload) {
        if (WeiboViewHolderUtils.getWeiboType(item) != 8) {
            return 1000;
        }
        if (payload instanceof HomeworkFlag) {
            HomeworkFlag flag = (HomeworkFlag) payload;
            // Only a HomeworkFlag whose id equals the row id is applied. Types 1 and 3 write
            // signed or committed as 1 into the row JSON itself, so the next convert shows the new
            // state. Type 5 changes nothing, and a failed put falls through to 1000.
            if (flag.id == SafeJson.getLong(item, "id")) {
                try {
                    switch (flag.type) {
                        case 1:
                            item.put("signed", 1);
                            break;
                        case 3:
                            item.put("committed", 1);
                            break;
                        case 5:
                            return 1001;
                        default:
                            return 1000;
                    }
                    return 1002;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return 1000;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final JSONObject data = (JSONObject) v.getTag();
            // work_type 2 on a type-8 row is blocked once seven days have passed after the
            // deadline, both counted in seconds. For example, a deadline of 1,000,000 allows the
            // click until 1,604,800.
            if (SafeJson.getInt(data, "work_type", 0) == 2) {
                if (WeiboViewHolderUtils.getWeiboType(data) == 8) {
                    long deadline = data.optInt("deadline");
                    // 最后提交时间+七天
                    if (deadline + 7 * 24 * 60 * 60 < System.currentTimeMillis() / 1000) {
                        ToastUtil.show(R.string.date_passed_cannot_submitted, 0);
                        return;
                    }
                }
            }
            try {
                // State 1 (unsigned) breaks out of the switch and reaches the sign task below.
                // State 2 (uncommitted) opens a submit screen and returns, and states 0 and -1
                // return without doing anything.
                switch (getHomeworkState(data)) {
                    case 1:
                        break;
                    case 2: {
                        // Items of type 14 go to the course-work submit page, with wid falling
                        // back to id. Other items get a bottom dialog offering photo, audio or
                        // text.
                        if(isCourseWork(data)) {
                            final long wid = SafeJson.getLongByKeys(data, "wid", "id");
                            final long ruid = SafeJson.getLong(data, "ruid");
                            final long qid = SafeJson.getLong(data, "qid");
                            CourseWorkUtil.openSubmitPage(context, CourseWorkUtil.getCommitFormat(data), qid, wid, ruid);
                        } else {
                            List<APPInfo> infoList = new ArrayList<>();
                            infoList.add(APPInfo.TAKE_PICTURE);
                            infoList.add(APPInfo.RECORD_AUDIO);
                            infoList.add(APPInfo.WRITE_TEXT);
                            showShareDialog(context, infoList, data);
                        }
                        return;
                    }
                    default:
                        return;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // 签到
            new AsyncTask<Integer, Integer, String>() {
                @Override
                protected String doInBackground(Integer... params) {
                    try {
                        long wid = data.optLong("wid");
                        if (wid <= 0) {
                            wid = data.optLong("id");
                        }
                        long ruid = 0;
                        if (data.has("ruid")) {
                            ruid = SafeJson.getLong(data, "ruid");
                        }
                        return WeiBoData.replyToUser(Long.toString(AppUtils.getLoginUid()),
                                "/v1/weibo/sign_work", "" + wid, ruid);
                    } catch (NullPointerException e) {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // The server msg is toasted first, then only errcode 0 posts a HomeworkFlag
                    // with the row id and its group's id. A reply lacking msg ends in the
                    // JSONException branch with no toast and no event.
                    if (ValueUtil.isNotEmpty(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            String msg = json.getString("msg");
                            AppUtils.showToast(context, msg, true);
                            int errorCode = json.getInt("errcode");
                            if (errorCode == 0) {
                                EventBus.getDefault().post(new HomeworkFlag(1,
                                        data.optLong("id"), SafeJson.getLong(data.optJSONObject("qun"),
                                        "id")));
                            }
                        } catch (NullPointerException e) {
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.execute();
        }
    };

    private boolean isCourseWork(JSONObject item) {
        // Reads the type key, which is separate from the weibo_type and work_type keys read
        // elsewhere in this class.
        return SafeJson.getInt(item, "type") == 14;
    }

    private boolean isUnsigned(int signed) {
        return signed == 0;
    }

    private boolean isNotStatusOne(int status) {
        return status != 1;
    }

    /**
     * @return 1 未签到，2 未提交，0 其他，-1 出错
     */
    private static int getHomeworkState(JSONObject data) {
        try {
            // A missing "signed" counts as signed, as in convert (default 99).
            int signed = data.optInt("signed", 99);
            // signed is checked first, so a row that is both unsigned and uncommitted reports 1.
            // This matches convert, where the sign label overrides submit.
            if (signed == 0) {
                return 1;
            }
            int committed = data.optInt("committed", -1);
            if (committed == 0) {
                return 2;
            }
        } catch (NullPointerException e) {
            return -1;
        }
        return 0;
    }

    private void showShareDialog(final Context context, List<APPInfo> infoList, final JSONObject object) {
        final ShareInfo shareInfo = new ShareInfo("share_url", "share_title","share_txt");
        final ShareToPartySoftwareDialog dialog = new ShareToPartySoftwareDialog(context, infoList, shareInfo);
        dialog.setTitleText(context.getResources().getString(R.string.commit_homerork));
        // Clearing the decor padding and setting MATCH_PARENT width with bottom gravity makes the
        // dialog span the full screen width at the bottom.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // width
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // height
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        dialog.setOnTypeClickListener(new ShareToPartySoftwareDialog.OnTypeChickLisener() {
            @Override
            public void onTypeClick(APPInfo info) {
                long wid = SafeJson.getLongByKeys(object, "wid", "id");
                long ruid = SafeJson.getLong(object, "ruid");
                boolean need_self_appraisal = SafeJson.getBoolean(object,
                        "need_self_appraisal");
                int commitType = 0;
                // The chosen option maps to a commit type: picture gives 1, audio 2, and text or
                // anything else 0. The writer then gets wid (falling back to id), ruid and
                // need_self_appraisal before the dialog closes.
                switch (info) {
                    case TAKE_PICTURE:
                        commitType = 1;
                        break;
                    case RECORD_AUDIO:
                        commitType = 2;
                        break;
                    case WRITE_TEXT:
                        commitType = 0;
                        break;
                    default:
                        break;
                }
                HomeworkHolderUtils.startWriteHomework(context, wid, ruid, null, need_self_appraisal, commitType);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
