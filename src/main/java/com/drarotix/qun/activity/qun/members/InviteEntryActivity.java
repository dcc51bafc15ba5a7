/*
 * Invites people to a qun through several channels. Typed input is sent as an invite to the
 * server. QQ, WeChat and chat-friend taps each start an InviteSmsTask whose response supplies the
 * title, brief, invite URL and code to share. Other entries open contact pickers with an
 * "invite_member_to_qun" action. The tapped target is stored in shareTarget, copied into a
 * per-request listener by listenerFor, and written back just before the shared workflowListener
 * reads it. This way each response is sent to the channel that was tapped for it. Touching outside
 * a view hides the soft keyboard.
 */
package com.drarotix.qun.activity.qun.members;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.contacts.InvitePhoneContactActivity;
import com.drarotix.qun.activity.contacts.XnwFriendPhoneContactActivity;
import com.drarotix.qun.activity.qun.inviteletter.JumpActivity2InviteUtil;
import com.drarotix.qun.activity.qun.task.InviteSmsTask;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.domain.ShareInfo;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.share.ShareUtil;

import org.json.JSONObject;

/**
 * 新群邀请成员入口
 */
public final class InviteEntryActivity extends BaseActivity implements View.OnClickListener {

    private EditText inputView;
    private InputMethodManager inputMethodManager;
    private String qunId;
    /**
     * These three values are the only ones workflowListener acts on; any other shareTarget value
     * makes a successful response do nothing.
     */
    private final int TARGET_QQ = 0;
    private final int TARGET_WECHAT = 1;
    private final int TARGET_CHAT_FRIEND = 2;

    /**
     * Set before starting the request; each request's listener restores its own value when the
     * response arrives, so a later tap does not change where an earlier response goes.
     */
    private int shareTarget;

    /**
     * All requests share this handler. It reads shareTarget at the moment a response arrives, so
     * it has to be called through a listener from listenerFor.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errcode, String err) {
        }

        @Override
        public void onSuccessInBackground(JSONObject json) {
        }

        // The share target is the one recorded when the request started; a nonzero errcode is
        // dropped silently, and failures do nothing.
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (json.optInt("errcode") == 0) {
                String title = json.optString("title");
                String info = json.optString("brief");
                String url = json.optString("invite_url");
                ShareInfo shareInfo = new ShareInfo(url, title, info);

                if(shareTarget == TARGET_QQ){
                    ShareUtil.shareToQq(InviteEntryActivity.this, shareInfo);
                } else if(shareTarget == TARGET_WECHAT){
                    ShareUtil.shareToWeChatSession(InviteEntryActivity.this, shareInfo);
                } else if(shareTarget == TARGET_CHAT_FRIEND){
                    // A non-numeric qunId throws NumberFormatException here, and the invitation
                    // code and close time are passed on as the server returned them.
                    JumpActivity2InviteUtil.startInvitationSelection(InviteEntryActivity.this,
                            Long.parseLong(qunId), json.optString("code"), SJ.getLong(json, "close_time"));

                }
            }
        }
    };

    /**
     * Captures the target at creation time and wraps workflowListener. Only the success path
     * restores the target; the failure and background callbacks pass straight through.
     */
    private OnWorkflowListener listenerFor(final int target) {
        return new OnWorkflowListener() {
            {
                // Nothing else holds this listener, so the request keeps it.
                isWeak = false;
            }

            @Override
            public void onFailedInUiThread(JSONObject json, int errcode, String err) {
                workflowListener.onFailedInUiThread(json, errcode, err);
            }

            @Override
            public void onSuccessInBackground(JSONObject json) {
                workflowListener.onSuccessInBackground(json);
            }

            @Override
            public void onSuccessInUiThread(JSONObject json) {
                shareTarget = target;
                workflowListener.onSuccessInUiThread(json);
            }
        };
    }

    /**
     * The listener is built from shareTarget, so the caller must assign shareTarget first, as
     * onClick does. A null or non-numeric qunId throws NumberFormatException before the task
     * starts.
     */
    private void inviteViaSmsBoxed() {
        InviteSmsTask inviteSmsTask = new InviteSmsTask("", false, this,
                listenerFor(shareTarget), Long.valueOf(qunId));
        inviteSmsTask.execute();
    }

    /**
     * This is the same request as inviteViaSmsBoxed, but it converts the id with parseLong and is
     * used for the chat-friend target.
     */
    private void inviteViaSmsParsed() {
        InviteSmsTask inviteSmsTask = new InviteSmsTask("", false, this,
                listenerFor(shareTarget), Long.parseLong(qunId));
        inviteSmsTask.execute();
    }

    private static void submitInviteFromInput(InviteEntryActivity activity) {
        activity.inviteToJoinQunByInput();
    }

    private void inviteToJoinQunByInput() {
        // Blank input is ignored without feedback. When the input is non-empty, the untrimmed text
        // is sent as is.
        if (T.isNotEmpty(inputView.getText().toString()))
            new InviteToJoinQunTask(this, qunId, inputView.getText().toString())
                    .execute();

    }

    private void initView() {
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        LinearLayout searchBar = findViewById(R.id.ll_search_bar);
        searchBar.setOnClickListener(this);
        inputView = findViewById(R.id.et_input);
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // This accepts the keyboard actions from GO through DONE (go, search, send, next,
                // done). It also accepts an IME_NULL action, as sent for the Enter key, when its
                // event is a key-down or is missing, so one Enter press submits only once.
                if ((actionId >= EditorInfo.IME_ACTION_GO
                        && actionId <= EditorInfo.IME_ACTION_DONE)
                        || (actionId == EditorInfo.IME_NULL
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))) {
                    InviteEntryActivity.submitInviteFromInput(InviteEntryActivity.this);
                }
                // Returning false lets the editor still do its default handling of the action.
                return false;
            }
        });

        LinearLayout inviteFriend = findViewById(R.id.rl_invite_friend);
        inviteFriend.setOnClickListener(this);

        LinearLayout inviteQQ = findViewById(R.id.rl_invite_qq);
        inviteQQ.setOnClickListener(this);

        LinearLayout inviteWechat = findViewById(R.id.rl_invite_wechat);
        inviteWechat.setOnClickListener(this);

        LinearLayout invitePhone = findViewById(R.id.rl_invite_phone);
        invitePhone.setOnClickListener(this);

        LinearLayout inviteChatFriend = findViewById(R.id.ll_invite_chat_friend);
        inviteChatFriend.setOnClickListener(this);

        RelativeLayout inviteClap = findViewById(R.id.rl_invite_clap);
        inviteClap.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The action and qunid extras are used only by the two branches that start an activity.
        // The share branches ignore this intent.
        Intent intent = new Intent();
        intent.putExtra("action", "invite_member_to_qun");
        intent.putExtra("qunid", qunId);
        switch (v.getId()) {
            case R.id.rl_invite_friend:
                intent.setClass(this, XnwFriendPhoneContactActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_invite_qq:
                // shareTarget is assigned before the request starts so the request's listener
                // records it.
                shareTarget = TARGET_QQ;
                inviteViaSmsBoxed();
                break;
            case R.id.rl_invite_wechat:
                shareTarget = TARGET_WECHAT;
                inviteViaSmsBoxed();
                break;
            case R.id.rl_invite_phone:
                //搜索手机通讯录
                intent.setClass(this, InvitePhoneContactActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_invite_chat_friend:
                shareTarget = TARGET_CHAT_FRIEND;
                inviteViaSmsParsed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_entry_page);
        // This is read under the key "qunId". The share requests convert it to a long, so it is
        // expected to be numeric.
        qunId = getIntent().getStringExtra("qunId");
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 判断是否为按下事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Touches reach this method only when no view consumes them. A down event then hides
            // the keyboard and drops focus from the input.
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS
                );
                inputView.clearFocus();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 根据邀请地址邀请其他人进群
     */
    class InviteToJoinQunTask extends CC.QueryTask {

        private final boolean useSingleInvite;
        private final String qunId;
        private final String inviteInput;

        public InviteToJoinQunTask(Context context, String qunId,
                String inviteInput) {
            super(context, R.string.server_proc,true);
            useSingleInvite = true;
            this.qunId = qunId;
            this.inviteInput = inviteInput;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // useSingleInvite is set true in the constructor, so the request goes to
            // "/v1/weibo/invite_to_qun" with the raw input.
            String json = useSingleInvite ? WeiBoData
                    .setInviteAddress(Long.toString(AppUtils.getLoginUid()),
                            "/v1/weibo/invite_to_qun", qunId,
                            inviteInput)
                    : WeiBoData.setInviteAddressStr(
                            Long.toString(AppUtils.getLoginUid()),
                            "/v1/weibo/multi_invite_to_qun", qunId,
                            inviteInput);
            return get(json);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On result 0, a member task is recorded for this qun in DbQunMember, and RESULT_OK
            // with invite_qun_flag 1 is set for whoever started this screen. Other results leave
            // the result unchanged.
            if (result == 0) {
                DbQunMember.addTask(getQunId());
                setResult(RESULT_OK,
                        new Intent().putExtra("invite_qun_flag", 1));
            }
        }
    }

    private String getQunId() {
        return qunId;
    }

}
