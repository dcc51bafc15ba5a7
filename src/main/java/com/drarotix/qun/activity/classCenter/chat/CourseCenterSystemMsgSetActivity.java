/*
 * Shows an organization's name, address and logo for a system-message chat, and lets the user pin
 * or unpin that chat. onCreate reads the "bundle" intent extra and looks up the current pin state
 * for chat type 1 and the numeric target id. It then binds the organization fields from the bundle
 * or fetches them through a workflow whose success callback binds them. Tapping the pin icon flips
 * the local flag, redraws the icon at once and starts a background task, and a non-zero task
 * result re-reads the stored state. Tapping the organization row opens its detail page by org_id.
 */
package com.drarotix.qun.activity.classCenter.chat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.organization.apitask.GetOrganizationBaseDetailWorkFlow;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 课程中心系统消息设置
 */
@SuppressLint("InflateParams")
public final class CourseCenterSystemMsgSetActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvTop;
    private TextView mTvOrgName;
    private TextView mTvOrgAddress;
    private AsyncImageView mIvIcon;

    /**
     * Local pin state, flipped on tap before the task runs and re-read from ChatListManager after
     * a non-zero task result.
     */
    private boolean mIsTop;
    /**
     * Chat target id as a string; it must parse as a long, or onCreate and the pin task throw
     * NumberFormatException.
     */
    private String mTarget;
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_center_system_msg_set);
        // The "bundle" extra is required, since the next line dereferences it.
        mBundle = getIntent().getBundleExtra("bundle");
        mTarget = mBundle.getString("target");
        mIsTop = ChatListManager.isTopChat(this,
                AppUtils.getCurrentUid(), 1, Long.parseLong(mTarget));

        // initView must run before any binding below, because it assigns the view fields those
        // steps write to.
        initView();

        String orgName = mBundle.getString("nickname");
        String orgAddress = mBundle.getString("org_address");
        String orgIcon = mBundle.getString("icon");
        // 已带有机构名称、机构地址、机构头像时就不请求网络了
        if (T.isNotEmpty(orgName) && T.isNotEmpty(orgAddress) && T.isNotEmpty(orgIcon)) {
            mTvOrgName.setText(orgName);
            String str = getString(R.string.str_address);
            // The label and the address are joined with no separator, so label L and address "A"
            // give "LA".
            String address = String.format(Locale.getDefault(), "%s%s", str, orgAddress);
            mTvOrgAddress.setText(address);
            mIvIcon.setPicture(orgIcon);
            refreshTopImage();
        } else {
            loadOrgDetail();
        }
    }

    // 设置系统消息置顶
    private void setTopChatPrivate() {
        // The flag becomes "1" or "0" here and is turned back into a boolean by the task
        // constructor, where any value other than "0" means pinned.
        new MakePrivateChatTopTask(mTarget, mIsTop ? "1" : "0").execute();
    }

    private final class MakePrivateChatTopTask extends CC.MakeChatTopTask {
        public MakePrivateChatTopTask(String teacherId, String top) {
            super(CourseCenterSystemMsgSetActivity.this, 1,
                    Long.parseLong(teacherId), !"0".equals(top));
        }

        @Override
        protected void onPostExecute(Integer rc) {
            super.onPostExecute(rc);
            // A non-zero code re-syncs mIsTop from ChatListManager using the task's chatId, so the
            // icon shows the stored state again if it differs from the flip made in onClick.
            if (rc != 0) {
                mIsTop = ChatListManager.isTopChat(CourseCenterSystemMsgSetActivity.this,
                        AppUtils.getCurrentUid(), 1, chatId);
                refreshTopImage();
            }
        }
    }

    private void loadOrgDetail() {
        // The same "bundle" extra read in onCreate is passed unchanged to the workflow.
        Bundle extra = getIntent().getBundleExtra("bundle");
        OnWorkflowListener listener = new OnWorkflowListener() {

            @Override
            public void onFailedInUiThread(JSONObject json, int code, String error) {
                // On failure only the base listener handles it, and the views and the pin icon are
                // left as they are.
                super.onFailedInUiThread(json, code, error);
            }

            @Override
            public void onSuccessInUiThread(JSONObject json) {
                bindOrgDetail(json);
            }
        };

        new GetOrganizationBaseDetailWorkFlow(this, extra, listener).execute();
    }

    private void refreshTopImage() {
        int resId = mIsTop ? R.drawable.noticeset_on_btn : R.drawable.noticeset_off_btn;
        mIvTop.setBackgroundResource(resId);
    }

    private void bindOrgDetail(JSONObject json) {
        // The pin icon is redrawn first, so it updates even when org_detail is missing or fails
        // the validity check.
        refreshTopImage();
        JSONObject data = json.optJSONObject("org_detail");
        // Fields are read only from a valid org_detail object; otherwise name, address and logo
        // keep their current contents.
        if (T.isValidJson(data)) {
            String nickName = SJ.getString(data, "name");
            String orgAddress = SJ.getString(data, "address");

            String str = getString(R.string.str_address);
            String address = String.format(Locale.getDefault(), "%s%s", str, orgAddress);

            String orgIcon = SJ.getString(data, "logo");

            mTvOrgName.setText(nickName);
            mTvOrgAddress.setText(address);

            mIvIcon.setPicture(orgIcon);
        }
    }

    private void initView() {
        RelativeLayout rlOrgDetail = findViewById(R.id.rl_org_detail);
        rlOrgDetail.setOnClickListener(this);

        mTvOrgName = findViewById(R.id.tv_org_name);
        mTvOrgAddress = findViewById(R.id.tv_org_address);
        mIvIcon = findViewById(R.id.iv_icon);

        mIvTop = findViewById(R.id.iv_top);
        mIvTop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top:
                // The flag is flipped and the icon redrawn before the task runs, so the screen
                // reflects the tap immediately.
                mIsTop = !mIsTop;
                refreshTopImage();
                setTopChatPrivate();
                break;

            case R.id.rl_org_detail:
                // org_id is read from the same bundle and is not checked here.
                ClassCenterUtils.openOrgDetail(this, mBundle.getString("org_id"));
                break;
        }
    }
}
