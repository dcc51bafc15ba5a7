/*
 * Shows one vote post fetched from /v1/weibo/get_weibo, lets the user pick options and submit
 * them, and offers post actions such as top, favorite, labels, archive, delete and recycle-bin
 * recover. onCreate reads the intent, finds views and registers a receiver. loadDetail then clears
 * the parsed state and starts GetVoteDetailTask, whose reply goes to bindWeiboDetail. That method
 * parses the reply through bindVoteContent and rebuilds the option rows as closed, already voted,
 * or open for voting. Taps on open rows toggle selection against maxVotes, and the vote button
 * sends the sorted indices with VoteTask, which reloads on success. The weiboJson field comes from
 * the launching screen and drives ownership, permissions and the more menu, while the server reply
 * drives the displayed content.
 */
package com.drarotix.qun.activity.vote;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.archives.MyArchivesActivity;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.adapter.WeiboMoreAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.common.task.DeleteWeiBoTask;
import com.drarotix.qun.common.task.WeiboFavoriteSetTask;
import com.drarotix.qun.common.task.WeiboTopSetTask;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.dialog.WeiboDetailMoreDialogData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.HorizontalListView;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.tag.TagView;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VoteDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds one row per vote option in option order, so a row's child index equals its option
     * index; onClick relies on that to find a row from its Integer tag.
     */
    private LinearLayout voteItemsLayout;
    /**
     * Outer box of the voters strip, shown or hidden as a whole; votedMembersLayout inside it is
     * emptied and refilled on each showVotedMembers call.
     */
    private LinearLayout votedMembersContainer;
    private LinearLayout votedMembersLayout;
    private ScrollView scrollView;
    private RelativeLayout voteButtonContainer;
    private ImageView moreButton;
    private FontSizeTextView voteButton;
    private AsyncImageView userIcon;
    private ImageView teacherIcon;
    private TextView qunNameView;
    private TextView qunSubView;
    private TextView nickView;
    private TextView accountView;
    private TextView titleView;
    private TextView selectionTypeView;
    private TextView ticketView;
    private TextView timeView;
    private TextView statusView;
    private HorizontalListView actionList;
    /**
     * Passed in by launchFromJson and only forwarded to the more-menu builder.
     */
    private boolean isMaster;
    /**
     * Post id from the "wid" extra; Long.valueOf and Long.parseLong are applied to it for events
     * and for the label and archive screens, so it has to be numeric.
     */
    private String weiboId;
    /**
     * Group id, set by bindUserInfo from the reply's content.qun; it stays null until the first
     * reply binds. isReadOnlyView, the label screen and the VoteFlag events read it.
     */
    private String qunId;
    /**
     * Group id from launchWithTarget; when set and different from qunId the screen is read-only.
     */
    private String target;
    private WeiboItem.BaseHolder weiboHolder;
    private LayoutInflater inflater;
    /**
     * JSON handed over by launchFromJson, null for the other launchers. It is never replaced by
     * the server reply, which bindWeiboDetail receives as a parameter of the same name.
     */
    private JSONObject weiboJson;
    private Dialog moreDialog;
    /**
     * Created lazily by updateVotedCountLayout and reused on later calls to measure the voters
     * caption.
     */
    private Paint measurePaint;
    /**
     * Top state before the next toggle; the top task's callback flips it only after a success.
     */
    private boolean isTop;
    /**
     * Taken from is_fav of the launch JSON, overwritten by each reply, and flipped between 0 and 1
     * after a favorite toggle succeeds.
     */
    private int favState;
    /**
     * voteStatus, anonymous and multiSelect hold -1 until a reply is parsed; bindWeiboDetail
     * treats voteStatus 1 as closed, multiSelect 1 as multi and 0 as single choice, and anonymous
     * 1 as anonymous.
     */
    private int voteStatus = -1;
    private int anonymous = -1;
    private int multiSelect = -1;
    /**
     * Option indices this user already voted for, parsed from my_choice; null when there are none,
     * which selects the open-voting layout.
     */
    private int[] myChoices;
    /**
     * Total from vote_info; a negative value is shown as 0.
     */
    private int totalTickets;
    /**
     * How many rows a tap may select: vote_max capped at the option count, 1 for single choice,
     * and 0 once the vote is closed or already cast, so taps then select nothing.
     */
    private int maxVotes;
    /**
     * Number of rows currently selected; onClick keeps it in step with selectedChoices and
     * resetState zeroes both.
     */
    private int selectedCount;
    /**
     * Row picked last under single choice, so the next tap on another row can clear it.
     */
    private int lastSelectedIndex;
    private String voteTitle;
    private String deadlineText;
    private String ticketUnit;
    private String deadlineLabel;
    private QunPermission qunPermission;
    /**
     * Raw list of Integer option indices picked in this session, in tap order until the vote
     * button sorts it.
     */
    private ArrayList selectedChoices;
    private JSONArray voteOptions;
    /**
     * JSONObjects from user_list, one per voter, in server order; the first visibleIconCount
     * entries give the avatars.
     */
    private ArrayList votedUsers;
    /**
     * Registered in onCreate and nulled by unregisterMyReceiver, so it is unregistered at most
     * once.
     */
    private MyReceiver receiver;

    /**
     * Optional "fwid" extra, sent to get_weibo only when present.
     */
    private String forwardWeiboId;
    /**
     * Channel passed to the top task; if the launch JSON gave none, the first toggle sets it to
     * vote or weibo depending on isFromList.
     */
    private String currentChannelId;
    private boolean isFromList;
    private String userListJson;
    /**
     * visibleIconCount and remainderWidth are outputs of updateVotedCountLayout that
     * showVotedMembers reads right after; descTextWidth and iconSize are kept between calls.
     */
    private float descTextWidth;
    private int visibleIconCount;
    private int iconSize;
    private int remainderWidth;

    /**
     * Reloads the detail when ACTION_VOTE_REFRESH arrives, including the broadcast VoteTask of
     * this same screen sends.
     */
    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions are ignored; the filter registered in onCreate only names this one.
            if (Constants.ACTION_VOTE_REFRESH.equals(action)) {
                loadDetail();
            }
        }
    }

    /**
     * Sends the chosen indices to /v1/weibo/vote as the logged-in user on a background thread,
     * then announces the change and reloads on success.
     */
    private final class VoteTask extends CC.AsyncQueryTask {

        private final String weiboId;
        /**
         * Comma-joined option indices in ascending order, such as "0,2", built by onClick.
         */
        private final String choices;

        public VoteTask(Context context, String weiboId, String choices) {
            super(context);
            this.weiboId = weiboId;
            this.choices = choices;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            long myuid = AppUtils.getLoginUid();
            String act_id = Long.toString(myuid);
            String response = WeiBoData.voteWeibo(act_id, "/v1/weibo/vote", weiboId, choices);
            // The result code comes from the inherited get; onPostExecute treats 0 as success.
            return get(response);
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            // On success the refresh broadcast goes out, a VoteFlag with 4 and the numeric post
            // and group ids is posted, and the detail reloads; this screen's own receiver also
            // hears the broadcast and starts a further loadDetail.
            if (code == 0) {
                Intent intent = new Intent(Constants.ACTION_VOTE_REFRESH);
                intent.putExtra("errcode", 0);
                mContext.sendBroadcast(intent);
                EventBusUtils.post(new VoteFlag(4, Long.valueOf(weiboId), Long.valueOf(qunId)));
                loadDetail();
            }
        }
    }

    /**
     * Reads myChoices parsed from the latest server response. A vote counts as cast when
     * "my_choice" held at least one index.
     */
    private boolean hasMyChoice() {
        return myChoices != null && myChoices.length > 0;
    }

    /**
     * Starts the screen by post id alone, so weiboJson stays null: the user never counts as owner,
     * and with no group permission updateMoreVisibility makes the more and vote areas invisible.
     */
    public static void launch(Context context, String wid, String fwid) {
        Intent intent = new Intent(context, VoteDetailActivity.class);
        intent.putExtra("wid", wid);
        if (fwid != null) {
            intent.putExtra("fwid", fwid);
        }
        context.startActivity(intent);
    }

    /**
     * Adds a target group id; if it differs from the post's group, isReadOnlyView turns the screen
     * view-only.
     */
    public static void launchWithTarget(Context context, String wid, String target) {
        Intent intent = new Intent(context, VoteDetailActivity.class);
        intent.putExtra("wid", wid);
        intent.putExtra("target", target);
        context.startActivity(intent);
    }

    /**
     * Passes the list item's JSON through BaseActivityUtils.storeObject as an int handle rather
     * than as an extra; readIntentExtras takes it back when the handle is positive.
     */
    public static void launchFromJson(Context context, String wid, JSONObject json, boolean isMaster, boolean isFromList) {
        Intent intent = new Intent(context, VoteDetailActivity.class);
        int tr_id = BaseActivityUtils.storeObject(json);
        intent.putExtra("jsontrid", tr_id);
        intent.putExtra("wid", wid);
        intent.putExtra("isMaster", isMaster);
        intent.putExtra("is_from_list", isFromList);
        context.startActivity(intent);
    }

    /**
     * Builds the bottom action dialog once and keeps it. Both horizontal lists report to
     * onItemClick, but only the in-app action list is handled there, and the other-app row is
     * hidden. Zero decor padding plus match-parent width make the sheet span the full screen width
     * at the bottom.
     */
    private void ensureMoreDialog() {
        if (this.moreDialog == null) {
            this.moreDialog = new Dialog(this, R.style.more_dialog);
            this.moreDialog.setContentView(R.layout.weibo_detail_do_more);
            ((Button) this.moreDialog.findViewById(R.id.btn_more_cannel)).setOnClickListener(this);
            LinearLayout shareOtherApp = this.moreDialog.findViewById(R.id.ll_operation_other_app);
            shareOtherApp.setVisibility(View.GONE);
            HorizontalListView hzlvShareOtherApp = this.moreDialog.findViewById(R.id.hzlv_share_other_app);
            hzlvShareOtherApp.setOnItemClickListener(this);
            this.actionList = this.moreDialog.findViewById(R.id.hzlv_this_app_aperation);
            this.actionList.setOnItemClickListener(this);
            Window window = this.moreDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        }
    }

    /**
     * Fills the author row and the group name from the reply's content object, which
     * bindVoteContent passes in. The shown name is remark when it passes T.isNotEmpty, else
     * nickname. The account is blanked when it equals the shown name and otherwise gets an "@"
     * prefix. Example: nickname "abc" with account "abc" shows "abc" and an empty account line.
     */
    private void bindUserInfo(JSONObject weiboJson) {
        JSONObject userJson = weiboJson.optJSONObject("user");
        String uid = "";
        String remark = "";
        String displayName = "";
        String account = "";
        String icon = "";

        if (userJson != null) {
            uid = userJson.optString("id");
            remark = userJson.optString("remark");
            account = userJson.optString("account");
            icon = userJson.optString("icon");
            displayName = remark;
            if (!T.isNotEmpty(remark)) {
                displayName = userJson.optString("nickname");
            }
        }
        // 去除重复账号
        if (T.isNotEmpty(displayName) && displayName.equals(account)) {
            account = "";
        } else if (T.isNotEmpty(account)) {
            account = "@" + account;
        }

        nickView.setText(displayName != null ? displayName : "");
        accountView.setText(account);

        if (T.isNotEmpty(icon)) {
            userIcon.setImageUrl(icon, R.drawable.user_default);
        } else {
            userIcon.setImageResource(R.drawable.user_default);
        }

        // The avatar listener captures the name NameRuleUtil builds from remark, shown name and
        // account, plus the uid, so each rebind installs a fresh listener with the current values.
        final String name = NameRuleUtil.ruleName(remark, displayName, "", account, uid);
        final String id = uid;

        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailActivity.startWithStringUid(VoteDetailActivity.this, name, id);
            }
        });

        // qunId only changes when the reply carries a qun object; otherwise the previous value
        // stays. full_name is preferred, with name as the fallback.
        JSONObject qunJson = weiboJson.optJSONObject("qun");
        if (T.isNonEmptyJsonObject(qunJson)) {
            qunId = qunJson.optString("id");
            String fullName = qunJson.optString("full_name");
            fullName = !T.isNotEmpty(fullName) ? qunJson.optString("name") : fullName;
            qunNameView.setText(fullName);
        }
    }

    /**
     * Parses the reply's content.vote_info into the vote fields that bindWeiboDetail reads next.
     * It expects resetState to have run first, because myChoices and votedUsers are only written
     * when the reply has them. Missing content or vote_info leaves every vote field at its reset
     * value.
     */
    private void bindVoteContent(JSONObject weiboJson) {
        JSONObject contentJson = null;
        if (T.isNonEmptyJsonObject(weiboJson)) {
            contentJson = weiboJson.optJSONObject("content");
        }
        if (T.isNonEmptyJsonObject(contentJson)) {
            // favState follows the server reply here, overriding what the launch JSON gave.
            favState = SJ.getInt(contentJson, "is_fav", 0);
            bindUserInfo(contentJson);
            JSONObject voteInfoJson = contentJson.optJSONObject("vote_info");
            if (T.isNonEmptyJsonObject(voteInfoJson)) {
                voteTitle = voteInfoJson.optString("title");
                totalTickets = voteInfoJson.optInt("total");
                // my_choice is a comma-separated index list. Example: "1,3" gives myChoices {1,
                // 3}. An empty value splits into one empty piece; when that first piece fails
                // T.isNotEmpty, myChoices stays null from resetState. Each piece must parse as an
                // int.
                String myChoice = voteInfoJson.optString("my_choice");
                String[] myChoices2 = myChoice.split(",");
                if (myChoices2.length > 0 && T.isNotEmpty(myChoices2[0])) {
                    myChoices = new int[myChoices2.length];
                    for (int i = 0, n = myChoices.length; i < n; ++i) {
                        myChoices[i] = Integer.valueOf(myChoices2[i]);
                    }
                }
                long deadline = voteInfoJson.optLong("deadline");
                // deadlineLabel was loaded by loadStrings in initViews, before any reply can
                // arrive.
                deadlineText = deadlineLabel + TimeUtil.formatTime(deadline);
                anonymous = voteInfoJson.optInt("anonymous");
                voteOptions = voteInfoJson.optJSONArray("vote_opts");
                multiSelect = voteInfoJson.optInt("multiselect");
                maxVotes = voteInfoJson.optInt("vote_max");
                // Example: vote_max 5 with 3 options gives 3. With multiselect other than 1 the
                // result is 1 whatever vote_max says.
                if (T.isNonEmptyJsonArray(voteOptions)) {
                    if (voteOptions.length() < maxVotes) {
                        maxVotes = voteOptions.length();
                    }
                }
                if (multiSelect != 1) {
                    maxVotes = 1;
                }

                JSONArray userList = voteInfoJson.optJSONArray("user_list");
                // The raw list text is kept in userListJson, and votedUsers is refilled in server
                // order; resetState has already emptied it before each load.
                if (T.isNonEmptyJsonArray(userList)) {
                    userListJson = userList.toString();
                    votedUsers.clear();
                    for (int i = 0, n = userList.length(); i < n; ++i) {
                        JSONObject userJson = userList.optJSONObject(i);
                        votedUsers.add(userJson);
                    }
                }

                // optInt gives 0 when vote_status is absent, and bindWeiboDetail treats anything
                // but 1 as not closed.
                voteStatus = voteInfoJson.optInt("vote_status");
            }
        }
    }

    /**
     * Builds the selected-label list for the tag-setting screen: the group's labels (fixed and
     * other) that "channel2tag_list" names. Its keys are matched against a label's channel id or
     * its name, as the detail screens show those keys as the weibo's tags. qunId must be numeric,
     * because Long.valueOf throws otherwise.
     */
    private List buildQunLabels(JSONObject weiboJson) {
        QunLabelMgr qunLabelMgr = new QunLabelMgr(Long.valueOf(qunId));
        JSONObject channel2tagJson = weiboJson.optJSONObject("channel2tag_list");
        ArrayList<QunLabelData> selected = new ArrayList<>();
        if (channel2tagJson == null) {
            return selected;
        }
        // Fixed labels come first, then the other labels, and the selected list keeps that order.
        ArrayList<QunLabelData> all = new ArrayList<>(qunLabelMgr.getLabels());
        all.addAll(qunLabelMgr.getOtherLabels());
        for (QunLabelData label : all) {
            if ((label.channelId != null && channel2tagJson.has(label.channelId))
                    || (label.name != null && channel2tagJson.has(label.name))) {
                selected.add(label);
            }
        }
        return selected;
    }

    /**
     * Recycle-bin delete prompt. The confirming action sits in the negative button slot and starts
     * DoRecycleWeiboTask with recover false, using the id from the launch JSON; the neutral button
     * only closes the dialog.
     */
    private void confirmDelete() {
        new MyAlertDialog.Builder(VoteDetailActivity.this)
                .setTitle(getString(R.string.XNW_JournalDetailActivity_50))
                .setNegativeButton(R.string.str_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                new DoRecycleWeiboTask(VoteDetailActivity.this, SJ.getLong(weiboJson, "id"), false).execute();
                            }
                        })
                .setNeutralButton(R.string.str_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).create().show();
    }

    /**
     * Public static task; the context passed in must be an Activity, because onPostExecute casts
     * it to set the result and finish.
     */
    public static class DoRecycleWeiboTask extends CC.QueryTask {

        long weiboId;
        boolean recover;

        public DoRecycleWeiboTask(Context context, long weiboId, boolean recover) {
            // The empty string and true are handed to the inherited query task constructor
            // unchanged.
            super(context, "", true);
            this.weiboId = weiboId;
            this.recover = recover;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            long myuid = AppUtils.getLoginUid();
            String act_id = Long.toString(myuid);
            String weiboId2 = Long.toString(weiboId);
            // recover picks the endpoint: true calls recover_weibo, false calls destroy_weibo.
            String response = WeiBoData.deleteWeibo(act_id, recover ? "/v1/weibo/recover_weibo" : "/v1/weibo/destroy_weibo", weiboId2);
            return get(response);
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            // Only code 0 ends the screen: the caller receives RESULT_OK with a true boolean extra
            // named recover or shift_delete, matching the action, and the activity finishes.
            if (code == 0) {
                ((Activity) mContext).setResult(Activity.RESULT_OK, new Intent().putExtra(recover ? "recover" : "shift_delete", true));
                ((Activity) mContext).finish();
            }
        }
    }

    /**
     * Clears the parsed vote state before the request, so every reply is parsed from -1 values and
     * empty lists; the old rows stay on screen until bindWeiboDetail rebuilds them.
     */
    private void loadDetail() {
        resetState();
        new GetVoteDetailTask(this, weiboId, forwardWeiboId).execute();
    }

    /**
     * Static, so it reaches the activity only through ApiWorkflow's getLiveActivity when the reply
     * comes back on the UI thread.
     */
    private static class GetVoteDetailTask extends ApiWorkflow {

        private final String weiboId;
        private final String forwardWeiboId;

        public GetVoteDetailTask(BaseActivity activity, String weiboId, String fwid) {
            super("", false, activity);
            this.weiboId = weiboId;
            this.forwardWeiboId = fwid;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_weibo");
            b.addString("wid", weiboId);
            // fwid is added only for forwarded views, mirroring the optional extra in launch.
            if (forwardWeiboId != null) {
                b.addString("fwid", forwardWeiboId);
            }
            pushCall(ApiEnqueue.enqueue(b, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            VoteDetailActivity activity = (VoteDetailActivity) getLiveActivity();
            // With no live activity the reply is dropped without binding.
            if (activity != null) {
                activity.bindWeiboDetail(json);
            }
        }
    }

    /**
     * Rebuilds the voters strip from votedUsers: visibleIconCount avatars, a caption made of the
     * voter count and two description strings, and a white filler of remainderWidth that also
     * takes taps. It builds only when shouldShowMembers allows and hides the strip otherwise.
     * updateVotedCountLayout runs first because it sets the counts used here.
     */
    private void showVotedMembers() {
        int userSize = votedUsers.size();
        updateVotedCountLayout(userSize);
        if (userSize > 0) {
            if (shouldShowMembers()) {
                if (votedMembersContainer.getVisibility() != View.VISIBLE) {
                    votedMembersContainer.setVisibility(View.VISIBLE);
                }
                // Children from the previous bind are dropped so icons are not added twice.
                if (votedMembersLayout.getChildCount() > 0) {
                    votedMembersLayout.removeAllViews();
                }
                // Inflated without a parent, each icon gets default LinearLayout params from
                // addView, which is why the cast in the next loop works.
                for (int i = 0; i < visibleIconCount; i++) {
                    AsyncImageView childView = (AsyncImageView) inflater.inflate(R.layout.voted_user_icon, null);
                    votedMembersLayout.addView(childView);
                }

                //更新投票用户列表
                int voted_u_icon_size_px = DensityUtil.dip2px(this, 35.0f);
                int voted_u_icon_margin_left_px = DensityUtil.dip2px(this, 10.0f);
                // visibleIconCount never exceeds votedUsers.size(), so get(i) stays in range; when
                // it is zero or negative the loop does not run.
                for (int i = 0; i < visibleIconCount; i++) {
                    AsyncImageView childView = (AsyncImageView) votedMembersLayout.getChildAt(i);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) childView.getLayoutParams();
                    param.width = voted_u_icon_size_px;
                    param.height = voted_u_icon_size_px;
                    param.setMargins(voted_u_icon_margin_left_px, 0, 0, 0);
                    param.gravity = Gravity.CENTER_VERTICAL;
                    childView.setLayoutParams(param);
                    childView.setPicture(((JSONObject) votedUsers.get(i)).optString("icon"));
                    // The avatar carries the same String tag as the voted-count text, so a click
                    // falls outside the Integer-tag branch of onClick.
                    childView.setTag(VoteDetailMembersActivity.class.getName());
                    childView.setOnClickListener(this);
                }

                //更新投票用户列表说明
                TextView votedYou = new TextView(this);
                // The 13 is applied as a dip size, matching the 13 dip used to measure the caption
                // in updateVotedCountLayout.
                final float sp = 13.0f;
                votedYou.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
                final String str_vote0 = userSize + getString(R.string.vote_detail_item_desc0);
                final String str_vote = getString(R.string.vote_detail_item_desc);
                votedYou.setText(str_vote0 + str_vote);
                votedYou.setTag(VoteDetailMembersActivity.class.getName());
                votedYou.setOnClickListener(this);
                votedMembersLayout.addView(votedYou);
                // The caption is the child just added; its params are adjusted after addView
                // because addView supplies them.
                int index = votedMembersLayout.getChildCount() - 1;
                TextView tv = (TextView) votedMembersLayout.getChildAt(index);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tv.getLayoutParams();
                int marginLeft = DensityUtil.dip2px(this, 12.0f);
                param.setMargins(marginLeft, 0, 0, 0);
                param.gravity = Gravity.CENTER_VERTICAL;
                tv.setLayoutParams(param);

                // remainderWidth is zero or negative when icons and caption already fill the
                // width, and then no filler is added.
                if (remainderWidth > 0) {
                    //作为背景
                    View backGround = new View(this);
                    // Same 35 dip height as the avatars, so the filler lines up with the row.
                    int h = DensityUtil.dip2px(this, 35.0f);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(remainderWidth, h);
                    backGround.setLayoutParams(layoutParams);
                    backGround.setBackgroundColor(Color.WHITE);
                    backGround.setTag(VoteDetailMembersActivity.class.getName());
                    backGround.setOnClickListener(this);
                    votedMembersLayout.addView(backGround);
                }
            } else {
                hideVotedMembers();
            }
        } else {
            hideVotedMembers();
        }
    }

    private void hideVotedMembers() {
        if (votedMembersContainer.getVisibility() == View.VISIBLE) {
            votedMembersContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one get_weibo reply: header, parsed vote fields, then one row per option in one of
     * three layouts chosen by voteStatus and myChoices. The json parameter is the server reply and
     * shadows the weiboJson field, which keeps the launch JSON. Rows are added in option order,
     * which the Integer tags in onClick depend on.
     */
    private void bindWeiboDetail(JSONObject weiboJson) {
        parseOwnerName(weiboJson);
        // isReadOnlyView compares target with qunId as set by the previous reply; on the first
        // reply qunId is still null, so any non-empty target counts as read-only at this point.
        boolean isReadOnly = isReadOnlyView();
        if (isReadOnly) {
            moreButton.setVisibility(View.INVISIBLE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
        }
        if (scrollView.getVisibility() != View.VISIBLE) {
            scrollView.setVisibility(View.VISIBLE);
        }
        if (votedUsers.size() > 0 && anonymous == 0) {
            votedMembersContainer.setVisibility(View.VISIBLE);
        }
        if (qunSubView.getVisibility() != View.VISIBLE) {
            qunSubView.setVisibility(View.VISIBLE);
        }
        // Reads the launch JSON, not this reply.
        updateTeacherIcon();
        // Everything below reads fields set by this call.
        bindVoteContent(weiboJson);
        // voteOptions is null after resetState when the reply has no vote_opts, which gives zero
        // rows.
        int count = voteOptions == null ? 0 : voteOptions.length();
        titleView.setText(voteTitle);
        timeView.setText(deadlineText);
        if (multiSelect == 1 /*多选*/) {
            if (ticketView.getVisibility() != View.VISIBLE) {
                ticketView.setVisibility(View.VISIBLE);
            }
            if (totalTickets < 0) {
                totalTickets = 0;
            }
            String tickets = getString(R.string.vote_tickets1) + totalTickets + getString(R.string.vote_ticket_txt);
            ticketView.setText(tickets);
            // Example: multi choice with maxVotes 3 reads as the multi prefix, 3, then the suffix,
            // with the anonymous note appended when anonymous is 1.
            StringBuilder sbuilder = new StringBuilder();
            sbuilder.append(getString(R.string.vote_multi_sel));
            sbuilder.append(maxVotes);
            sbuilder.append(getString(R.string.vote_multi_sel2));
            if (anonymous == 1 /*匿名*/) {
                sbuilder.append(getString(R.string.vote_multi_sel3));
            }
            selectionTypeView.setText(sbuilder.toString());
        } else if (multiSelect == 0 /*单选*/) {
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.vote_single_sel));
            if (anonymous == 1 /*匿名*/) {
                sb.append(getString(R.string.vote_multi_sel3));
            }
            selectionTypeView.setText(sb.toString());
            //单选,有多少票数
            if (totalTickets < 0) {
                totalTickets = 0;
            }
            String tickets = getString(R.string.vote_tickets1) + totalTickets + getString(R.string.vote_ticket_txt);
            ticketView.setText(tickets);
        } else {
            selectionTypeView.setText("");
            ticketView.setText("");
        }
        // Old rows go first so indices restart at 0 for the new rows.
        if (voteItemsLayout.getChildCount() > 0) {
            voteItemsLayout.removeAllViews();
        }

        if (voteStatus == 1) {//投票结束,投票按钮已经不用显示了
            // In all three branches the tags are bound from the reply's content before the rows
            // are built.
            JSONObject contentJson = weiboJson.optJSONObject("content");
            WeiboItem.bindTags(VoteDetailActivity.this, weiboHolder, contentJson, false);
            voteButtonContainer.setVisibility(View.GONE);
            // maxVotes 0 keeps onClick from selecting anything here, even though every closed row
            // still gets a tag and listener.
            maxVotes = 0;
            showOverStatus();
            for (int i = 0; i < count; i++) {
                //投票结束，显示投票结果,投票情况显示在右边
                LinearLayout votedItem = (LinearLayout) inflater.inflate(R.layout.vote_detail_voted_item, null);
                ImageView selectionImg = votedItem.findViewById(R.id.iv_selection);
                TextView tvContent = votedItem.findViewById(R.id.tv_content);
                TextView voteDetail = votedItem.findViewById(R.id.tv_link);
                TextView tvVotes = votedItem.findViewById(R.id.tv_votes);
                JSONObject option = voteOptions.optJSONObject(i);
                bindVoteImage(votedItem, option, i);
                // Shown numbering starts at 1 while tags and my_choice indices start at 0.
                tvContent.setText((i + 1) + "、" + option.optString("title"));
                int optionVotes = option.optInt("total");
                boolean isVoted = false;
                // A row keeps its selection mark only when its index is in myChoices; otherwise
                // the mark becomes invisible but keeps its space.
                if (myChoices != null) {
                    for (int number : myChoices) {
                        if (number == i) {
                            isVoted = true;
                            break;
                        }
                    }
                }
                // The link view carries its URL as its tag for the tv_link case of onClick; rows
                // without a link hide it.
                voteDetail.setOnClickListener(this);
                if (T.isNotEmpty(option.optString("link"))) {
                    voteDetail.setTag(option.optString("link"));
                    voteDetail.setVisibility(View.VISIBLE);
                } else {
                    voteDetail.setVisibility(View.GONE);
                }
                if (!isVoted) {
                    selectionImg.setVisibility(View.INVISIBLE);
                }
                // ticketUnit is the same string used in the ticket totals.
                tvVotes.setText(optionVotes + ticketUnit);
                //权限控制
                if (!canSeeVotes()) {
                    tvVotes.setVisibility(View.INVISIBLE);
                } else {
                    tvVotes.setVisibility(View.VISIBLE);
                }
                votedItem.setTag(i);
                votedItem.setOnClickListener(this);
                voteItemsLayout.addView(votedItem);
            }

            // The voters strip is rebuilt after the rows in every branch.
            showVotedMembers();
        } else if (myChoices != null && myChoices.length > 0) { //投票中 已经投票

            // Already-voted branch: same row layout as the closed one, but rows are wired only
            // outside read-only mode, and maxVotes 0 again leaves taps inert.
            JSONObject contentJson = weiboJson.optJSONObject("content");
            WeiboItem.bindTags(VoteDetailActivity.this, weiboHolder, contentJson, false);
            voteButtonContainer.setVisibility(View.GONE);
            maxVotes = 0;
            showVotingStatus();
            for (int i = 0; i < count; i++) {
                //显示票数
                LinearLayout votedItem = (LinearLayout) inflater.inflate(R.layout.vote_detail_voted_item, null);
                ImageView selectionImg = votedItem.findViewById(R.id.iv_selection);
                TextView tvContent = votedItem.findViewById(R.id.tv_content);
                TextView voteDetail = votedItem.findViewById(R.id.tv_link);
                TextView tvVotes = votedItem.findViewById(R.id.tv_votes);
                JSONObject option = voteOptions.optJSONObject(i);
                bindVoteImage(votedItem, option, i);
                int templet = i + 1;
                tvContent.setText(templet + "、" + option.optString("title"));
                int optionVotes = option.optInt("total");
                boolean isVoted1 = false;
                if (myChoices != null) {
                    for (int number : myChoices) {
                        if (number == i) {
                            isVoted1 = true;
                            break;
                        }
                    }
                }
                if (!isVoted1) {
                    selectionImg.setVisibility(View.INVISIBLE);
                }

                voteDetail.setOnClickListener(this);
                if (T.isNotEmpty(option.optString("link"))) {
                    voteDetail.setTag(option.optString("link"));
                    voteDetail.setVisibility(View.VISIBLE);
                } else {
                    voteDetail.setVisibility(View.GONE);
                }
                tvVotes.setText(optionVotes + ticketUnit);
                //权限控制
                if (!canSeeVotes()) {
                    tvVotes.setVisibility(View.INVISIBLE);
                } else {
                    tvVotes.setVisibility(View.VISIBLE);
                }
                if (isReadOnlyView()) {
                    votedItem.setOnClickListener(null);
                } else {
                    votedItem.setTag(i);
                    votedItem.setOnClickListener(this);
                }
                voteItemsLayout.addView(votedItem);
            }

            showVotedMembers();
        } else {
            // Open branch: the vote button starts disabled with yellow text until onClick sees a
            // selection. onClick expects each vote_detail_vote_item row to hold an iv_selection
            // view.
            JSONObject contentJson = weiboJson.optJSONObject("content");
            WeiboItem.bindTags(VoteDetailActivity.this, weiboHolder, contentJson, false);
            if (voteButtonContainer.getVisibility() != View.VISIBLE) {
                voteButtonContainer.setVisibility(View.VISIBLE);
            }
            voteButton.setEnabled(false);
            voteButton.setTextColor(ContextCompat.getColor(this, R.color.yellow_ffaa33));
            showVotingStatus();
            for (int i = 0; i < count; i++) {
                LinearLayout voteItem = (LinearLayout) inflater.inflate(R.layout.vote_detail_vote_item, null);
                TextView tv_content = voteItem.findViewById(R.id.tv_content);
                TextView voteDetail = voteItem.findViewById(R.id.tv_link);
                TextView tv_votes = voteItem.findViewById(R.id.tv_votes);
                JSONObject voteItemJson = voteOptions.optJSONObject(i);
                bindVoteImage(voteItem, voteItemJson, i);
                int templet = i + 1;
                String optionTitle = voteItemJson.optString("title");
                String s = templet + "、" + optionTitle;
                tv_content.setText(s);
                int optionVotes = voteItemJson.optInt("total");
                tv_votes.setText(optionVotes + ticketUnit);

                //权限控制
                if (!canSeeVotes()) {
                    tv_votes.setVisibility(View.INVISIBLE);
                } else {
                    tv_votes.setVisibility(View.VISIBLE);
                }
                // Read-only rows get neither tag nor listener, so they never reach onClick.
                if (isReadOnlyView()) {
                    voteItem.setOnClickListener(null);
                } else {
                    voteItem.setTag(i);
                    voteItem.setOnClickListener(this);
                }
                voteDetail.setOnClickListener(this);
                if (T.isNotEmpty(voteItemJson.optString("link"))) {
                    voteDetail.setTag(voteItemJson.optString("link"));
                    voteDetail.setVisibility(View.VISIBLE);
                } else {
                    voteDetail.setVisibility(View.GONE);
                }
                voteItemsLayout.addView(voteItem);
            }

            showVotedMembers();
        }
        // Runs last, so a missing or restricted group permission hides the more and vote areas
        // whatever the branch above set.
        updateMoreVisibility();
    }

    /**
     * Shows the option picture when the option has "pic" with a non-empty pic_wxh, giving it a
     * 16:9 height of the screen width, or of 300 in large-screen mode. Example: width 1080 gives
     * height 607, and 300 gives 168. When pic is present but pic_wxh is empty, it returns early
     * and leaves the view's visibility as inflated. A tap opens the viewer with the launch JSON
     * and this option's index.
     */
    private void bindVoteImage(LinearLayout voteItem, JSONObject option, final int index) {
        ImageView ivVotePic = voteItem.findViewById(R.id.iv_vote_image);
        if (option.has("pic")) {
            JSONObject picJson = option.optJSONObject("pic");
            ViewGroup.LayoutParams params = ivVotePic.getLayoutParams();
            String wxh = SJ.getString(picJson, "pic_wxh");
            if (!T.isNotEmpty(wxh)) {
                return;
            } else {
                int screenWidth = BaseActivityUtils.isLargeScreenMode() ? 300 : BaseActivityUtils.getScreenWidth(VoteDetailActivity.this);
                params.height = screenWidth * 9 / 16;
                ivVotePic.setLayoutParams(params);
                String url = pickImageUrl(picJson);
                ((AsyncImageView) ivVotePic).setPicture(url);
                ivVotePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartActivityUtils.openVoteImage(VoteDetailActivity.this, weiboJson, index);
                    }
                });
            }
            ivVotePic.setVisibility(View.VISIBLE);
        } else {
            ivVotePic.setVisibility(View.GONE);
        }
    }

    /**
     * Closed label; showVotingStatus below differs only in background and text.
     */
    private void showOverStatus() {
        if (statusView.getVisibility() != View.VISIBLE) {
            statusView.setVisibility(View.VISIBLE);
        }
        statusView.setBackgroundResource(R.drawable.vote_voting_nor);
        statusView.setText(getString(R.string.str_over));
        statusView.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    private void showVotingStatus() {
        if (statusView.getVisibility() != View.VISIBLE) {
            statusView.setVisibility(View.VISIBLE);
        }
        statusView.setBackgroundResource(R.drawable.vote_voting_sel);
        statusView.setText(getString(R.string.vote_voting));
        statusView.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * Uses the launch JSON's user.role, and role 1 shows the icon. A null weiboJson throws before
     * the icon is hidden, so the icon keeps its previous visibility. A missing user hides it first
     * and then throws. Both cases are caught here.
     */
    private void updateTeacherIcon() {
        try {
            JSONObject userJson = weiboJson.optJSONObject("user");
            teacherIcon.setVisibility(View.GONE);
            if (userJson.has("role") && SJ.getInt(userJson, "role", 0) == 1) {
                teacherIcon.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Owner status comes from the launch JSON, voting status from the latest reply.
     */
    private boolean canSeeVotes() {
        if (isOwner()) {
            return true;
        }
        return hasMyChoice();
    }

    /**
     * Result: true exactly when anonymous is 0 and the user is either the owner or has already
     * voted.
     */
    private boolean shouldShowMembers() {
        //匿名投票不显示投票成员列表
        if (!isSingleChoice()) {
            return false;
        }
        if (isSingleChoice() && isOwner()) {
            return true;
        }
        if (isSingleChoice() && !isOwner() && hasMyChoice()) {
            return true;
        }
        return false;
    }

    /**
     * A second call finds receiver null and does nothing; the delete path calls it before
     * onDestroy calls it again.
     */
    private void unregisterMyReceiver() {
        if (receiver != null) {
            VoteDetailActivity.this.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * These static accessors and setters give the anonymous task subclasses in onItemClick access
     * to this instance's private state.
     */
    static boolean isTopOf(VoteDetailActivity instance) {
        return instance.isTop;
    }

    static int getFavState(VoteDetailActivity instance) {
        return instance.favState;
    }

    static JSONObject getWeiboJson(VoteDetailActivity instance) {
        return instance.weiboJson;
    }

    static String getQunId(VoteDetailActivity instance) {
        return instance.qunId;
    }

    static String getWeiboId(VoteDetailActivity voteDetailActivity) {
        return voteDetailActivity.weiboId;
    }

    static void setTopFlag(VoteDetailActivity instance, boolean f) {
        instance.isTop = f;
    }

    static void setFavState(VoteDetailActivity instance, int val) {
        instance.favState = val;
    }

    static void reloadDetail(VoteDetailActivity instance) {
        instance.loadDetail();
    }

    static void bindDetailFromServer(VoteDetailActivity instance, JSONObject json) {
        instance.bindWeiboDetail(json);
    }

    static void unregisterReceiverOf(VoteDetailActivity instance) {
        instance.unregisterMyReceiver();
    }

    /**
     * Must run before loadDetail: it creates the lists that resetState clears and loads the
     * strings bindVoteContent appends. Both tag views start hidden until a bind passes them to
     * WeiboItem.bindTags.
     */
    private void initViews() {
        loadStrings();
        selectedChoices = new ArrayList();
        voteOptions = new JSONArray();
        votedUsers = new ArrayList();
        inflater = LayoutInflater.from(VoteDetailActivity.this);
        statusView = findViewById(R.id.tv_vote_status);
        voteButton = findViewById(R.id.btn_vote);
        voteButton.setOnClickListener(VoteDetailActivity.this);
        userIcon = findViewById(R.id.aiv_user_icon);
        qunNameView = findViewById(R.id.user_qun_src);
        qunNameView.setOnClickListener(this);
        teacherIcon = findViewById(R.id.iv_identify_teacher);
        qunSubView = findViewById(R.id.user_qun_src_1);
        nickView = findViewById(R.id.tv_user_nick);
        accountView = findViewById(R.id.tv_account);
        titleView = findViewById(R.id.tv_vote_title);
        selectionTypeView = findViewById(R.id.tv_single_or_multi);
        ticketView = findViewById(R.id.tv_ticket);
        timeView = findViewById(R.id.tv_time_stamp);
        voteItemsLayout = findViewById(R.id.ll_vote_items);
        votedMembersContainer = findViewById(R.id.ll_gridview_father);
        voteButtonContainer = findViewById(R.id.rl_btn_vote);
        scrollView = findViewById(R.id.sv_container);
        votedMembersLayout = findViewById(R.id.ll_voted_members);
        moreButton = findViewById(R.id.btn_more_r);
        moreButton.setOnClickListener(VoteDetailActivity.this);
        weiboHolder = new WeiboItem.BaseHolder();
        // Each tag list sits inside its own included brick, so the brick is found first.
        weiboHolder.tagView = (TagView) findViewById(R.id.brick_weibo_item_tag).findViewById(R.id.tagv_weibo_item_tag_list);
        weiboHolder.rtTagView = (TagView) findViewById(R.id.brick_rt_weibo_item_tag).findViewById(R.id.tagv_rt_weibo_item_tag_list);
        weiboHolder.tagView.setVisibility(View.GONE);
        weiboHolder.rtTagView.setVisibility(View.GONE);
    }

    private ImageView findSelectionIcon(ViewGroup itemView) {
        return (ImageView) itemView.findViewById(R.id.iv_selection);
    }

    private void loadStrings() {
        ticketUnit = getString(R.string.vote_ticket_txt);
        deadlineLabel = getString(R.string.vote_deadline_txt);
    }

    /**
     * Fits as many 35 dip avatars as the screen width allows beside the caption. It divides the
     * free width by a 10 dip margin plus the icon size, caps the count at the voter count, and
     * then uses 12 dip per margin for the leftover. Example at density 3 on a 1080 px screen with
     * a 300 px caption: (1080 − 78 − 300) / 135 gives 5, three voters cap it at 3, and the filler
     * is 1080 − (3 × 141 + 300) = 357 px.
     */
    private void updateVotedCountLayout(int userSize) {
        if (userSize > 0) {
            String allVotedStr = userSize + getString(R.string.vote_detail_item_desc0) + getString(R.string.vote_detail_item_desc);
            // The 13 dip caption size is converted to pixels because Paint text sizes are in
            // pixels.
            float sp = DensityUtil.dip2px(this, 13);
            Paint p = measurePaint;
            // The paint is created once; the text width is measured for the current voter count.
            if (p == null) {
                p = measurePaint = new Paint();
                p.setTextSize(sp);
            }
            descTextWidth = p.measureText(allVotedStr);
            if (iconSize <= 0) {
                iconSize = DensityUtil.dip2px(this, 35.0f);
            }
            int screenWidth = BaseActivityUtils.getScreenWidth(this);

            //投票 的 占位长度
            int votedLabelWidth = DensityUtil.dip2px(this, 12);

            //父视图 左右padding
            float linearFatherPadding = DensityUtil.dip2px(this, 26);

            //这里计算单个头像所占用的宽度，包括左边距
            float availableWidth = screenWidth - linearFatherPadding - descTextWidth;
            int partIconCount = (int) (availableWidth / (DensityUtil.dip2px(this, 10) + iconSize));
            //算出来最多可以显示的头像个数，根据总的投票人数来判断个个数
            if (partIconCount > userSize) {
                partIconCount = userSize;
            }
            visibleIconCount = partIconCount;
            int singleIconLen = (int) (votedLabelWidth + iconSize);
            int totalVisibleLen = partIconCount * singleIconLen;
            remainderWidth = (int) (screenWidth - (totalVisibleLen + descTextWidth));
        } else {
            // With no voters the old remainderWidth stays, but showVotedMembers hides the strip
            // before it would use it.
            visibleIconCount = 0;
        }
    }

    /**
     * Prefers the medium size and falls back to big when medium fails T.isNotEmpty.
     */
    private String pickImageUrl(JSONObject picJson) {
        String res = picJson.optString("medium");
        if (!T.isNotEmpty(res)) {
            res = picJson.optString("big");
        }
        return res;
    }

    /**
     * The -1 values mark "not yet parsed". voteOptions becomes null here, and bindVoteContent sets
     * it again when the detail holds vote options.
     */
    private void resetState() {
        voteStatus = -1;
        anonymous = -1;
        multiSelect = -1;
        // selectedCount and selectedChoices reset together, so a new layout starts with nothing
        // picked; lastSelectedIndex is left alone because it is only read after a fresh
        // single-choice pick sets it.
        selectedCount = 0;
        selectedChoices.clear();
        votedUsers.clear();
        voteOptions = null;
        myChoices = null;
    }

    /**
     * Leaves visibility untouched only when the launch JSON supplied a group permission that is
     * not restricted; otherwise the more button and the vote button area become invisible.
     */
    private void updateMoreVisibility() {
        if (qunPermission != null && !qunPermission.restricted) {
            return;
        }
        moreButton.setVisibility(View.INVISIBLE);
        voteButtonContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Owner display name from content.user, set on each bind by parseOwnerName; it keeps its
     * previous value when the reply lacks content or user.
     */
    String ownerName = "";

    /**
     * Unlike bindUserInfo, this also passes the nick field to NameRuleUtil.
     */
    private void parseOwnerName(JSONObject weiboJson) {
        if (null == weiboJson) {
            return;
        }
        JSONObject contentJson = weiboJson.optJSONObject("content");
        if (null == contentJson) {
            return;
        }
        JSONObject userJson = contentJson.optJSONObject("user");
        if (null == userJson) {
            return;
        }

        String uid = userJson.optString("id");
        String nickname = userJson.optString("nickname");
        String nick = userJson.optString("nick");
        String remark = userJson.optString("remark");
        String account = userJson.optString("account");

        ownerName = NameRuleUtil.ruleName(remark, nickname, nick, account, uid);
    }

    /**
     * Reads every launch extra. Top, favorite, channel and permission values come only from the
     * launch JSON, so they keep their defaults for launch and launchWithTarget.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        weiboId = intent.getStringExtra("wid");
        forwardWeiboId = intent.getStringExtra("fwid");
        isMaster = intent.getBooleanExtra("isMaster", false);
        // A handle of 0 means no JSON was stored; takeObject is called once per handle, and its
        // result must be a JSONObject.
        int tr_id = intent.getIntExtra("jsontrid", 0);
        if (tr_id > 0) {
            weiboJson = (JSONObject) BaseActivityUtils.takeObject(tr_id);
            if (T.isNonEmptyJsonObject(weiboJson)) {
                currentChannelId = SJ.getString(weiboJson, "current_channel_id");
                // is_top counts as top only when the value read is exactly 1.
                long isTop_val = SJ.getLong(weiboJson, "is_top");
                isTop = (isTop_val == 1);
                favState = SJ.getInt(weiboJson, "is_fav", 0);
                qunPermission = StartActivityUtils.getQunPermission(this, weiboJson.optJSONObject("qun"));
            }
        }
        isFromList = intent.getBooleanExtra("is_from_list", false);
        target = intent.getStringExtra("target");
    }

    /**
     * Reveals the recycle-bin bar and wires delete, plus recover when is_recover allows it;
     * onClick checks is_recover again before recovering.
     */
    private void setupRecoverButtons() {
        findViewById(R.id.linear_homeitem).setVisibility(View.VISIBLE);

        if (!SJ.getBoolean(weiboJson, "is_recover", true)) {
            findViewById(R.id.tv_recover).setEnabled(false);
        } else {
            findViewById(R.id.tv_recover).setOnClickListener(this);
        }
        findViewById(R.id.tv_kill).setOnClickListener(this);
    }

    /**
     * Compares the top-level "uid" of the intent JSON with the login uid as text. No intent JSON
     * or an empty uid means the user is not the owner.
     */
    private boolean isOwner() {
        String uid = weiboJson == null ? "" : weiboJson.optString("uid");
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        long uid_val = AppUtils.getLoginUid();
        String uidStr = String.valueOf(uid_val);
        if (uid.equals(uidStr)) {
            return true;
        }
        return false;
    }

    /**
     * True when a target group was passed and it is not the post's group as last parsed; in that
     * case onClick ignores every tap, the more button hides and rows get no listeners.
     */
    private boolean isReadOnlyView() {
        return T.isNotEmpty(target) && !target.equals(qunId);
    }

    /**
     * Reads anonymous, not multiSelect: true when anonymous is 0.
     */
    private boolean isSingleChoice() {
        return anonymous == 0;
    }

    /**
     * Dispatches by view id for fixed buttons and by tag for built rows. In read-only mode nothing
     * is handled, including the dialog's cancel button.
     */
    @Override
    public void onClick(View v) {
        if (isReadOnlyView()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_vote:
                StringBuilder result = new StringBuilder();
                // With nothing selected the vote button does nothing; the network check runs only
                // for a real submission.
                if (selectedChoices.size() > 0) {
                    if (!NetCheck.isNetAvailable()) {
                        AppUtils.showToast(this, getString(R.string.net_status_tip), false);
                        return;
                    }
                    // Example: taps on options 2 then 0 give [2, 0], which is sorted to [0, 2] and
                    // sent as "0,2" once the trailing comma is removed.
                    Collections.sort(selectedChoices);
                    for (int i = 0, n = selectedChoices.size(); i < n; ++i) {
                        result.append(selectedChoices.get(i)).append(",");
                    }
                    int len = result.length();
                    if (len > 0) {
                        result.deleteCharAt(len - 1);
                        new VoteTask(VoteDetailActivity.this, weiboId, result.toString()).execute();
                    }
                }
                break;
            case R.id.btn_more_r: {
                // The menu items are rebuilt on every open from the launch JSON, isMaster, isTop
                // and mLava, so a toggled top state shows the next time.
                String weiboMoreItemsJason = WeiboDetailMoreDialogData.buildMoreItemsJson(weiboJson, isMaster, 3, mLava, isTop);
                ensureMoreDialog();
                WeiboDetailMoreDialogData postDetail = WeiboDetailMoreDialogData.fromJson(weiboMoreItemsJason);
                WeiboMoreAdapter adapter = new WeiboMoreAdapter(VoteDetailActivity.this, postDetail.items);
                actionList.setAdapter(adapter);
                moreDialog.show();
                break;
            }
            case R.id.tv_kill:
                confirmDelete();
                break;
            case R.id.tv_recover: {
                if (SJ.getBoolean(weiboJson, "is_recover", true)) {
                    new DoRecycleWeiboTask(this, SJ.getLong(weiboJson, "id"), true).execute();
                }
                break;
            }
            case R.id.user_qun_src:
                StartActivityUtils.startQunHome(VoteDetailActivity.this, qunId);
                break;
            case R.id.btn_more_cannel:
                moreDialog.dismiss();
                break;
            case R.id.tv_link: {

                // Only link views with a link are visible, and those always got a tag when their
                // row was built.
                String voteDetailUrL = v.getTag().toString();
                if (T.isNotEmpty(voteDetailUrL)) {
                    StartActivityUtils.openUrl(this, voteDetailUrL);
                }
                break;
            }
            default: {
                // Example under single choice (maxVotes 1): a tap on row 2 selects it; a tap on
                // row 0 then takes the third branch, which clears row 2 and leaves [0]. Under
                // multi choice with maxVotes 3, a fourth pick is ignored until a selected row is
                // tapped off.
                if (v.getTag() instanceof Integer) {
                    int index = (Integer) v.getTag();
                    ViewGroup itemView = (ViewGroup) voteItemsLayout.getChildAt(index);
                    ImageView selected = findSelectionIcon(itemView);
                    if (selected.isSelected()) {
                        // remove(Integer) removes by value, not by position; Integer.valueOf keeps
                        // the call from resolving to remove(int).
                        selectedChoices.remove(Integer.valueOf(index));
                        selectedCount--;
                        selected.setSelected(false);
                    } else if (selectedCount < maxVotes) {
                        selected.setSelected(true);
                        selectedChoices.add(Integer.valueOf(index));
                        selectedCount++;
                        if (multiSelect == 0) {
                            lastSelectedIndex = index;
                        }
                    } else if (multiSelect == 0 && selectedCount > 0 && selectedCount == maxVotes) {
                        ViewGroup lastItemView = (ViewGroup) voteItemsLayout.getChildAt(lastSelectedIndex);
                        ImageView lastSel = findSelectionIcon(lastItemView);
                        lastSel.setSelected(false);
                        selected.setSelected(true);
                        selectedChoices.remove(Integer.valueOf(lastSelectedIndex));
                        selectedChoices.add(Integer.valueOf(index));
                        lastSelectedIndex = index;
                    }
                }
                // The button state follows selectedCount after every view that reaches this
                // default branch, including taps on the voters strip.
                if (voteButton.getVisibility() == View.VISIBLE) {
                    if (selectedCount > 0) {
                        voteButton.setEnabled(true);
                        voteButton.setTextColor(ContextCompat.getColor(this, R.color.white));
                    } else {
                        voteButton.setEnabled(false);
                        voteButton.setTextColor(ContextCompat.getColor(this, R.color.yellow_ffaa33));
                    }
                }
                break;
            }

        }
    }

    /**
     * Screen width changes with orientation, so showVotedMembers recomputes the layout and
     * rebuilds the strip.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        showVotedMembers();
    }

    /**
     * Order matters: extras first so permission and target are known, views next so the lists
     * exist, and the receiver is registered before the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail);
        readIntentExtras();
        initViews();
        updateMoreVisibility();
        Intent intent = getIntent();
        // None of this class's launch helpers set "from", so it comes from other callers.
        int from = intent.getIntExtra("from", 0);
        if (from == 1) {//从回收站来的
            setupRecoverButtons();
        }
        updateMoreVisibility();
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter(Constants.ACTION_VOTE_REFRESH);
        VoteDetailActivity.this.registerReceiver(receiver, filter);
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here covers every exit except the delete path, which has already done it.
        super.onDestroy();
        unregisterMyReceiver();
    }

    /**
     * Handles taps from the in-app action list of the more dialog only. View ids 3, 6, 9, 10 and
     * 11 pick an action, and any other id just closes the dialog. Taps from other lists return
     * without closing it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.hzlv_this_app_aperation:
                switch (view.getId()) {
                    case 3: {
                        // The label screen gets both ids as numbers and the matched labels as a
                        // Serializable list; buildQunLabels returns an ArrayList, which is
                        // Serializable.
                        List items = buildQunLabels(weiboJson);
                        StartActivityUtils.openLabelMgrListForWeibo(this,
                                Long.valueOf(weiboId),
                                Long.valueOf(qunId),
                                (Serializable) items);
                        break;
                    }
                    case 6://置顶、取消
                        // When the launch JSON gave no channel, the first toggle sets it to vote
                        // for list launches and weibo otherwise, and later toggles reuse that
                        // value.
                        if (!T.isNotEmpty(currentChannelId)) {
                            if (isFromList) {
                                currentChannelId = "vote";
                            } else {
                                currentChannelId = "weibo";
                            }
                        }
                        new WeiboTopSetTask(this, "" + weiboId, currentChannelId, isTop) {
                            @Override
                            protected void onPostExecute(Integer code) {
                                super.onPostExecute(code);
                                // Codes 0 and 3 both count as success. isTop still holds the state
                                // before the toggle: for a post that was top, the _38 text shows,
                                // 6 is posted, and isTop becomes false.
                                if (code == 0 || code == 3) {
                                    String t;
                                    if (VoteDetailActivity.isTopOf(VoteDetailActivity.this)) {
                                        t = getString(R.string.XNW_JournalDetailActivity_38);
                                    } else {
                                        t = getString(R.string.XNW_JournalDetailActivity_39);
                                    }
                                    Toast.makeText(VoteDetailActivity.this, t, Toast.LENGTH_LONG).show();
                                    int f = isTopOf(VoteDetailActivity.this) ? 6 : 5;
                                    EventBusUtils.post(new VoteFlag(f, Long.valueOf(weiboId), Long.valueOf(qunId)));
                                    setTopFlag(VoteDetailActivity.this, !isTopOf(VoteDetailActivity.this));
                                } else {
                                    String t;
                                    if (VoteDetailActivity.isTopOf(VoteDetailActivity.this)) {
                                        t = getString(R.string.XNW_JournalDetailActivity_40);
                                    } else {
                                        t = getString(R.string.XNW_JournalDetailActivity_41);
                                    }
                                    Toast.makeText(VoteDetailActivity.this, t, Toast.LENGTH_LONG).show();
                                }
                            }
                        }.execute();
                        break;
                    case 9://删除投票
                        new MyAlertDialog.Builder(VoteDetailActivity.this)
                                .setTitle(R.string.message_prompt)
                                .setMessage(getString(R.string.XNW_JournalDetailActivity_57))
                                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {// 删除
                                        // On result 0 a toast shows, the receiver is removed, a
                                        // VoteFlag with 3 is posted, and the screen finishes; any
                                        // other result only shows the failure toast.
                                        new DeleteWeiBoTask(VoteDetailActivity.this, getWeiboId(VoteDetailActivity.this)) {
                                            @Override
                                            protected void onPostExecute(Integer result) {
                                                super.onPostExecute(result);
                                                if (result == 0) {
                                                    Toast.makeText(VoteDetailActivity.this, getString(R.string.XNW_VoteDetailActivity_1), Toast.LENGTH_LONG).show();
                                                    unregisterReceiverOf(VoteDetailActivity.this);
                                                    EventBusUtils.post(new VoteFlag(3, Long.valueOf(getWeiboId(VoteDetailActivity.this)), Long.valueOf(getQunId(VoteDetailActivity.this))));
                                                    VoteDetailActivity.this.finish();
                                                } else {
                                                    Toast.makeText(VoteDetailActivity.this, R.string.delete_weibo_fail, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }.execute();
                                    }
                                }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
                        break;
                    case 10://存档
                        // Long.parseLong requires a numeric weiboId for the archive screen.
                        Intent intent = new Intent(VoteDetailActivity.this, MyArchivesActivity.class);
                        intent.putExtra("from", "from_Archives_filing");
                        intent.putExtra("wid", Long.parseLong(weiboId));
                        startActivity(intent);
                        break;
                    case 11://加入收藏/取消加入收藏
                        // The task gets the current favState. On code 0 the flag flips, is written
                        // back into the launch JSON that the menu builder reads, and
                        // ACTION_WEIBO_FAV_CHANGED goes out with a VoteFlag of 8 when now
                        // favorited or 7 when not. The toast shows mErrMsg on every outcome.
                        new WeiboFavoriteSetTask(this, weiboId, favState) {
                            @Override
                            protected void onPostExecute(Integer code) {
                                super.onPostExecute(code);
                                if (code == 0) {
                                    if (VoteDetailActivity.getFavState(VoteDetailActivity.this) == 0) {
                                        VoteDetailActivity.setFavState(VoteDetailActivity.this, 1);
                                    } else {
                                        VoteDetailActivity.setFavState(VoteDetailActivity.this, 0);
                                    }
                                    try {
                                        VoteDetailActivity.getWeiboJson(VoteDetailActivity.this).put("is_fav", VoteDetailActivity.getFavState(VoteDetailActivity.this));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(Constants.ACTION_WEIBO_FAV_CHANGED);
                                    intent.putExtra("is_fav", VoteDetailActivity.getFavState(VoteDetailActivity.this));
                                    intent.putExtra("wid", VoteDetailActivity.getWeiboId(VoteDetailActivity.this));
                                    mContext.sendBroadcast(intent);
                                    int f = VoteDetailActivity.getFavState(VoteDetailActivity.this) == 1 ? 8 : 7;
                                    EventBusUtils.post(new VoteFlag(f, Long.valueOf(getWeiboId(VoteDetailActivity.this)), Long.valueOf(getQunId(VoteDetailActivity.this))));
                                }
                                Toast.makeText(VoteDetailActivity.this, mErrMsg, Toast.LENGTH_SHORT).show();
                            }
                        }.execute();
                        break;
                    default:
                }
                break;
            default:
                return;
        }
        // Reached only from the in-app action list, so every action above and any unknown id close
        // the dialog.
        moreDialog.dismiss();
    }
}
