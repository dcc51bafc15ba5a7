/*
 * Shows the group's member-management entries (member list, remove members, hand over ownership),
 * with visibility set by the logged-in user's permissions in this qun. On create, it reads the qun
 * id and school-class flag from the intent. It then shows a progress dialog while GetQunTask
 * fetches the qun settings in the background. When the fetch succeeds, applyPermission shows or
 * hides the entries. A tap on an entry opens the matching screen through startActivityWithExtras,
 * which always forwards the qun id and school-class flag.
 */
package com.drarotix.qun.activity.qun.members;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.GroupMemberActivity;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.contacts.PhoneContactActivity;
import com.drarotix.qun.activity.qun.KickAndChangeMasterActivity;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.QunFriendActivity;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.QunSrcUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小群内部成员管理界面
 */
public final class GroupMemberManagerActivity extends BaseActivity implements View.OnClickListener {
    private boolean isSchoolClass;
    private String qunId;
    private RelativeLayout memberLayout, kickLayout, changeMasterLayout;
    private TextView titleView;
    private XnwProgressDialog progressDialog;

    /**
     * Fetches the qun record off the main thread. It yields the "qun" object only when the
     * response parses and errcode is 0; otherwise it yields null.
     */
    private final class GetQunTask extends AsyncTask <Void, Void, JSONObject> {

        private final String qunId;

        public GetQunTask(String qunId) {
            this.qunId = qunId;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            String json = WeiBoData.queryQunSetting(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/get_qun", qunId);
            if (null != json) {
                try {
                    JSONObject o = new JSONObject(json);
                    // A missing "errcode" or "qun" key throws JSONException, which is logged and
                    // falls through to return null.
                    long errcode = o.getInt("errcode");
                    if (errcode == 0) {
                        return o.getJSONObject("qun");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A null response, a nonzero errcode and a parse error all end here, so onPostExecute
            // cannot tell them apart.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // The dialog is dismissed whatever the outcome. On null the entries keep whatever
            // visibility initView gave them.
            if (null != progressDialog && progressDialog.isShowing())
                progressDialog.dismiss();
            if (result!=null) {
                applyPermission(result);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (null != progressDialog)
                progressDialog.show();
        }
    }


    /**
     * Kick visibility depends on the qun type. For example, an admin with neither canPost nor
     * canComment gets the kick entry in an ordinary qun but not in a school class.
     */
    private void applyPermission(JSONObject qunJson) {
        final QunPermission permission = QunSrcUtil.getPermission(AppUtils.getLoginUid(), qunJson);

        memberLayout.setVisibility(permission.canInvite ? View.VISIBLE : View.GONE);
        changeMasterLayout.setVisibility(permission.isOwner ? View.VISIBLE : View.GONE);

        // the kick entry is only ever switched on here, never hidden
        if (isSchoolClass) {
            if (permission.canPost || permission.canComment) {
                kickLayout.setVisibility(View.VISIBLE);
            }
        } else if (permission.canPost || permission.isAdmin) {
            kickLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caller extras are added first, so the "qunid" and "isSchoolClass" values written after them
     * replace any entries with the same keys. A null map adds only those two.
     */
    private void startActivityWithExtras(Class<?> cls, Map<String, String> extras) {
        Intent intent = new Intent(this, cls);
        if(extras!=null){
            for (String key : extras.keySet()) {
                intent.putExtra(key, extras.get(key));
            }
        }
        // The id is forwarded under the lowercase key "qunid", while initView reads this screen's
        // own id from "qunId".
        intent.putExtra("qunid", qunId);
        intent.putExtra("isSchoolClass", isSchoolClass);
        startActivity(intent);
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.XNW_GroupMemberManagerActivity_1);

        qunId = getIntent().getStringExtra("qunId");
        isSchoolClass = getIntent().getBooleanExtra("isSchoolClass", false);

        memberLayout = (RelativeLayout) findViewById(R.id.rl_group_member);
        kickLayout = (RelativeLayout) findViewById(R.id.rl_group_kick);
        changeMasterLayout = (RelativeLayout) findViewById(R.id.rl_group_change_master);

        memberLayout.setOnClickListener(this);
        kickLayout.setOnClickListener(this);
        changeMasterLayout.setOnClickListener(this);

        // The member entry is visible before the permission fetch returns, and it stays visible if
        // the fetch fails.
        memberLayout.setVisibility(View.VISIBLE);

        // This needs progressDialog to exist already, because execute() runs onPreExecute, which
        // shows the dialog, on this thread right away.
        new GetQunTask(qunId).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_group_member:
            startActivityWithExtras(GroupMemberActivity.class, null);
            break;
        case R.id.rl_group_kick:
        case R.id.rl_group_change_master:
            // Kick and change-master open the same screen, which gets a different "action" string
            // resource for each.
            Map<String, String> extra = new ArrayMap<>();
            if(v.getId() == R.id.rl_group_kick){
                extra.put("action", getString(R.string.XNW_GroupMemberManagerActivity_2));
            } else {
                extra.put("action", getString(R.string.XNW_GroupMemberManagerActivity_3));
            }
            startActivityWithExtras(KickAndChangeMasterActivity.class, extra);
            break;
        case R.id.rl_group_fast_invite:
            startActivityWithExtras(QuickInviteActivity.class, null);
            break;
        case R.id.rl_invite_my_friends:
            Map<String, String> in = new ArrayMap<>();
            in.put("action", "action_qun_invite");
            startActivityWithExtras(QunFriendActivity.class, in);
            break;
        case R.id.rl_invite_contact_friends:
            startActivityWithExtras(PhoneContactActivity.class, null);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_manager);
        // This must come before initView, which starts the task that shows this dialog.
        progressDialog = new XnwProgressDialog(this,"");
        initView();
    }

}
