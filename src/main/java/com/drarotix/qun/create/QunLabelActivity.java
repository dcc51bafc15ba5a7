/*
 * Collects a group category and submits it with the group name and description, either creating a
 * new group or turning an existing chat (id in the "qid" extra) into a group. onCreate reads the
 * values passed in by the previous screen, and initView wires the radio group and the submit
 * button. onClick starts one of two background tasks, chosen by convert_to_qun. On success each
 * task broadcasts ACTION_GENERAL_FINISHSELF with an extra so that earlier screens in the flow
 * close themselves. It then opens either the success screen or, in the is_press flow, the new
 * group itself.
 */
package com.drarotix.qun.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.activity.QunCreatedSuccessActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QunLabelActivity extends BaseActivity implements View.OnClickListener {
    private String qunname;
    /**
     * Stays null until a radio button is checked, because only the radio group listener assigns
     * it.
     */
    private String qunLabel;
    private String qunDesc;
    /**
     * When true, submitting converts the chat whose id is in qunid instead of creating a group,
     * and qunid is only used on that path.
     */
    private boolean convert_to_qun;
    private String qunid;
    /**
     * Marks the flow that starts from selected contacts: after creation, invitations go to the
     * addresses and phones passed in the intent, and the new group opens directly instead of the
     * success screen.
     */
    private boolean is_press;
    /**
     * The application object, used after a successful create to restart the chat list and home
     * data managers.
     */
    private lava mApp;

    private Button btn_create_qun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qunlabelpage);
        mApp = (lava) getApplication();

        Intent intent = this.getIntent();

        qunname = intent.getStringExtra("qunname");
        qunDesc = intent.getStringExtra("qunDesc");
        qunid = intent.getStringExtra("qid");
        convert_to_qun = intent.getBooleanExtra("convert_to_qun", false);
        is_press = intent.getBooleanExtra("is_press", false);

        initView();
    }

    private void initView() {
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each of the eight buttons maps to one fixed text that is sent to the server as
                // the group category; an id outside rb_1 to rb_8 keeps the previous label.
                switch (checkedId) {
                    case R.id.rb_1:
                        qunLabel = "班级";
                        break;
                    case R.id.rb_2:
                        qunLabel = "家长";
                        break;
                    case R.id.rb_3:
                        qunLabel = "同学";
                        break;
                    case R.id.rb_4:
                        qunLabel = "学校";
                        break;
                    case R.id.rb_5:
                        qunLabel = "兴趣小组";
                        break;
                    case R.id.rb_6:
                        qunLabel = "校内社团";
                        break;
                    case R.id.rb_7:
                        qunLabel = "校外社团";
                        break;
                    case R.id.rb_8:
                        qunLabel = "其他";
                        break;
                }
                // btn_create_qun is assigned after this listener is attached, which works because
                // the listener only runs on a later check change.
                btn_create_qun.setEnabled(true);
            }
        });

        btn_create_qun = findViewById(R.id.btn_create_qun);
        btn_create_qun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_qun:
                // With no connection a hint is shown and no task starts, so nothing is sent.
                boolean isConnected = NetCheck.isConnected();
                if (!isConnected) {
                    lava.hint(this, "无网络连接，请检查网络！", false);
                    break;
                }
                // Conversion wins over creation, and both tasks take the label as it is at click
                // time.
                if (convert_to_qun) {
                    new ConvertToQunTask(this, qunid, qunname, qunLabel, qunDesc).execute();
                    break;
                }
                new CreateQunTask(this, qunname, qunLabel, qunDesc).execute();
                break;
        }
    }

    /**
     * Creates a group through /api/create_qun for the current user id; its fields shadow the
     * activity's fields of the same names, but is_press and getIntent() still come from the
     * activity.
     */
    private class CreateQunTask extends CC.QueryTask {
        private Context mContext;
        String qunname = "";
        String qunlabel = "";
        String qundesc = "";

        public CreateQunTask(Context ctx, String qname, String qlabel, String qdesc) {
            super(ctx, "", true);
            mContext = ctx;
            qunname = qname;
            qunlabel = qlabel;
            qundesc = qdesc;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String json = WeiBoData.createQunBasic(Long.toString(lava.GetMyGid()), "/api/create_qun", qunname, qunlabel, qundesc);
            // The code treats an error code of 0 as success and reads the response through mJson
            // after this call.
            int errcode = get(json);
            if (is_press) {
                if (errcode == 0) {
                    try {
                        // The new group's id from the create response is the target of both invite
                        // calls below.
                        String groupId = mJson.getString("qid");

                        // invite the selected contacts into the new group
                        String userId = getIntent().getStringExtra("invite_address");
                        // Two requests go to the same endpoint, one with the address string and
                        // one with the phone string, each passed exactly as received in the intent
                        // extras.
                        WeiBoData.setInviteAddressStr(Long.toString(lava.GetMyGid()), "/api/multi_invite_to_qun", groupId, userId);

                        // invite the selected phone numbers into the new group
                        String pf_name = getIntent().getStringExtra("invite_phones");

                        WeiBoData.setInviteAddressStr(Long.toString(lava.GetMyGid()), "/api/multi_invite_to_qun", groupId, pf_name);
                    } catch (NullPointerException e) {
                    } catch (JSONException e) {
                    }
                }
            }
            // Invite results and exceptions are ignored, so the returned code reflects only the
            // create call.
            return errcode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On success the chat list and home data are reloaded for the current user, and a
            // create/dismiss broadcast is sent before the result carrying create_qun_flag 1 is
            // set.
            if (result == 0) {
                mApp.mChatListManager.start(mContext, lava.GetMyGid(), false);
                mApp.mHomeDataManager.start(mContext, lava.GetMyGid(), null, false);
                sendBroadcast(new Intent(Constants.ACTION_CREATE_DISMISS_QUN));
                setResult(RESULT_OK, new Intent().putExtra("create_qun_flag",1));

                JSONObject jobj = mJson;
                // optLong yields 0 when qid is absent, and that 0 then flows into both the group
                // JSON and the success screen extra.
                long qunid = jobj.optLong("qid");
                try {
                    // The press flow opens the new group from a JSON built here, broadcasts the
                    // finish action with press_together so QunMsgActivity closes, and returns
                    // early without the success screen.
                    if (is_press) {
                        JSONObject json = new JSONObject();
                        json.put("id", qunid + "");
                        json.put("full_name", qunname);
                        json.put("icon", "");
                        json.put("uid", Long.toString(mApp.getMyGid()));
                        json.put("follow_status", "following");
                        StartActivityUtils.jumpQun(mContext, json);
                        lava.hint(mContext, "对您所选的人已发送进群邀请。", false);
                        sendBroadcast(new Intent().setAction(Constants.ACTION_GENERAL_FINISHSELF)
                                .putExtra("press_together", true));
                        finish();
                        return;
                    }
                } catch (NullPointerException e) {
                } catch (JSONException e) {
                }
                // The id is passed as a string, so a qid of 1024 becomes "1024".
                Intent intent = new Intent(mContext,QunCreatedSuccessActivity.class);
                intent.putExtra("qunid", ""+qunid);
                startActivity(intent);
                QunLabelActivity.this.finish();
                // create_qun_success is the extra QunMsgActivity's receiver checks before closing.
                sendBroadcast(new Intent(Constants.ACTION_GENERAL_FINISHSELF)
                        .putExtra("create_qun_success", true));
            }
        }
    }

    /**
     * Converts the chat in qunid through /api/convert_mchat_to_qun; the constructor takes the
     * label before the description, while updateQunInfo receives the description before the label.
     */
    private class ConvertToQunTask extends CC.QueryTask {
        private Context mContext;
        private String qunid, qunname, qundesc, qunlabel;

        public ConvertToQunTask(Context ctx, String qunid, String qunname, String qunlabel,
                                String qundesc) {
            super(ctx, "", true);
            mContext = ctx;
            this.qunid = qunid;
            this.qunname = qunname;
            this.qunlabel = qunlabel;
            this.qundesc = qundesc;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String json = WeiBoData.updateQunInfo("/api/convert_mchat_to_qun", qunid, qunname, qundesc,
                    qunlabel);
            return get(json);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                // Unlike creation, this path sets no result and does not reload the chat list or
                // home data; it also passes convert_to_qun, which is true here, to the success
                // screen.
                sendBroadcast(new Intent(Constants.ACTION_GENERAL_FINISHSELF).putExtra("create_qun_success", true));

                Intent intent = new Intent(mContext, QunCreatedSuccessActivity.class);
                intent.putExtra("qunid", "" + qunid);
                intent.putExtra("qunname", "" + qunname);
                intent.putExtra("convert_to_qun", convert_to_qun);
                startActivity(intent);
                QunLabelActivity.this.finish();
            }
        }

    }
}
