/*
 * Screen for creating a photo album channel in a group or editing an existing one, with the "from"
 * extra choosing the mode (0 create, 1 modify). In modify mode a background query fills in the
 * name, description, transfer box and both permission choices; in create mode the defaults show
 * all-member access and posting. Taps on the permission rows update accessFlag or write_level
 * together with the check indicators, and a confirm dialog stands between admin-only access and a
 * checked transfer box. A text watcher caps the name's weighted length and enables the action
 * button, which sends an add or modify request, broadcasts the result and closes the screen.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

public class CreateModifyPhotoAlbumActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView            tv_title;
    private RelativeLayout      rl_right;
    private TextView            tv_right;
    private RelativeLayout      rl_album_description;
    private TextView            tv_album_description;
    private CheckBox            cb_transfer;
    private EditText            et_album_name;
    private ImageView           iv_post_administrator;	// 管理员
    private ImageView           iv_post_all;			// 全体成员
    private ImageView           iv_access_administrator;
    private ImageView           iv_access_all;
    private RelativeLayout      rl_access_all;
    private RelativeLayout      rl_access_administrator;
    private RelativeLayout      rl_post_all;
    private RelativeLayout      rl_post_administrator;

    /**
     * Modes passed to dialog: ADMINISTRATOR offers to limit access to administrators and clear the
     * transfer box, MEMBER offers to open access to all members and check it.
     */
    private final int           ADMINISTRATOR = 0;
    private final int           MEMBER        = 1;

    /**
     * 0 selects create mode and 1 modify mode; it decides which intent keys initParams reads, the
     * title texts and which task the action button starts.
     */
    private int                 from          = 0;
    private String              qunId;
    private String              channelName;
    private String              channelId;
    /**
     * Access choice sent as the accessibility value: 2 marks the all-members row and 3 the
     * administrators row; the default 2 matches the create-mode indicators.
     */
    private int                 accessFlag    = 2;
    /**
     * Posting choice sent as write_level: 1 for all members, 2 for administrators only.
     */
    private int                 write_level   = 1;
    private static final int    EDIT_DESC     = 1; // 编辑相册描述的请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_photo_album);

        initParams();
        initViews();

    }

    private void initParams() {
        // Modify mode arrives with different keys (qid, channel_id) and no channel name; a value
        // of from other than 0 or 1 leaves all three fields null.
        from = getIntent().getIntExtra("from", 0);
        if (from == 0) {
            qunId = getIntent().getStringExtra("qunId");
            channelName = getIntent().getStringExtra("channelName");
            channelId = getIntent().getStringExtra("channelId");
        } else if (from == 1) {
            qunId = getIntent().getStringExtra("qid");
            channelName = null;
            channelId = getIntent().getStringExtra("channel_id");
        }
    }

    private void initViews() {

        tv_title = findViewById(R.id.tv_title);
        rl_right = findViewById(R.id.rl_right);
        tv_right = findViewById(R.id.tv_right);

        rl_album_description = findViewById(R.id.rl_album_description);
        rl_album_description.setOnClickListener(this);

        tv_album_description = findViewById(R.id.tv_album_description);

        cb_transfer = findViewById(R.id.cb_transfer);
        cb_transfer.setOnCheckedChangeListener(this);

        et_album_name = findViewById(R.id.et_album_name);
        et_album_name.addTextChangedListener(textWatcher);

        rl_access_all = findViewById(R.id.rl_access_all);
        rl_access_administrator = findViewById(R.id.rl_access_administrator);
        rl_access_all.setOnClickListener(this);
        rl_access_administrator.setOnClickListener(this);

        rl_post_all = findViewById(R.id.rl_post_all);
        rl_post_administrator = findViewById(R.id.rl_post_administrator);
        rl_post_all.setOnClickListener(this);
        rl_post_administrator.setOnClickListener(this);

        iv_post_administrator = findViewById(R.id.iv_post_administrator);
        iv_post_all = findViewById(R.id.iv_post_all);

        iv_access_administrator = findViewById(R.id.iv_access_administrator);
        iv_access_all = findViewById(R.id.iv_access_all);

        rl_right.setVisibility(View.VISIBLE);

        tv_right.setVisibility(View.VISIBLE);
        // Stays disabled until the name holds non-blank text; the text watcher and the loaded
        // channel can enable it.
        tv_right.setEnabled(false);
        tv_right.setOnClickListener(this);

        if (from == 0) {
            tv_title.setText(R.string.str_create_album);
            tv_right.setText(R.string.str_create);

            // Argument order is post admin, post all, access admin, access all, so both rows show
            // the all-members check, matching write_level 1 and accessFlag 2.
            setVisibility(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);

        } else if (from == 1) {
            tv_title.setText(R.string.str_modify_album);
            tv_right.setText(R.string.save_tip);

            // Re-reads the same extras initParams stored for this mode; these locals shadow the
            // fields.
            String channelId = getIntent().getStringExtra("channel_id");
            String qunId = getIntent().getStringExtra("qid");
            new GetChannelTask(this, qunId, channelId).execute();
        }

    }

    /**
     * Loads the existing channel in modify mode and, on a result of 0, copies its settings into
     * the form and into accessFlag and write_level, so a later save sends them back unless the
     * user changes them.
     */
    private class GetChannelTask extends CC.QueryTask {
        private String qunId;
        private String channelId;

        public GetChannelTask(Context activity, String qunId, String channelId) {
            super(activity, "", true);
            this.qunId = qunId;
            this.channelId = channelId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String requestJson = WeiBoData.queryChannelSetting(qunId, channelId, "/api/get_channel");
            return get(requestJson);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                JSONObject channel = mJson.optJSONObject("channel");

                // 相册名称
                String custom_name = SJ.optString(channel, "custom_name");
                // 相册权限
                accessFlag = SJ.optInt(channel, "accessibility");
                // 写权限
                write_level = SJ.optInt(channel, "write_level");
                // 转发权
                int forbid_rt = SJ.optInt(channel, "forbid_rt");
                // 相册描述
                String description = SJ.optString(channel, "description");

                // The stored name may carry a prefix before a slash; only the part after the first
                // slash is shown, e.g. "Photos/Trip" becomes "Trip".
                int find = custom_name.indexOf("/");

                if (find < 0) {
                    et_album_name.setText((custom_name));
                    et_album_name.setSelection(et_album_name.getText().length());
                } else {
                    et_album_name.setText(custom_name.substring(custom_name.indexOf("/") + 1));
                    et_album_name.setSelection(et_album_name.getText().length());
                }

                if (et_album_name.getText().toString().trim().length() > 0) {
                    tv_right.setEnabled(true);
                }
                et_album_name.setSelection(et_album_name.getText().length());

                tv_album_description.setText(description);

                // Admin-only access (3) loads with the transfer box cleared; otherwise the box is
                // checked when forbid_rt is 0. Neither call opens a dialog, because
                // onCheckedChanged ignores unchecking and ignores checking unless accessFlag is 3.
                if (3 != accessFlag) {
                    cb_transfer.setChecked(forbid_rt == 0);
                } else {
                    cb_transfer.setChecked(false);
                }

                // 相册权限
                iv_access_all.setVisibility(2 == accessFlag ? View.VISIBLE : View.INVISIBLE);
                // If accessFlag is neither 2 nor 3, both access checks stay hidden; likewise both
                // posting checks for a write_level other than 1 or 2.
                iv_access_administrator.setVisibility(3 == accessFlag ? View.VISIBLE : View.INVISIBLE);

                // 发帖权
                iv_post_all.setVisibility(1 == write_level ? View.VISIBLE : View.INVISIBLE);
                iv_post_administrator.setVisibility(2 != write_level ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /**
     * Weighted length: each char counts 1, and any char at or above 0x0080 counts 2 whichever
     * branch matches, since both earlier ranges also lie above it. E.g. "ab" plus two CJK chars
     * gives 1+1+2+2 = 6; chars are UTF-16 units, so a surrogate pair counts 4.
     */
    private int calculateLength(String cs) {
        char[] c = cs.toCharArray();
        int len = 0;
        for (int i = 0; i < c.length; i++) {
            len++;
            if (c[i] >= 0x2e80 && c[i] <= 0xfe4f) {
                len++;
            } else if (c[i] >= 0xa13f && c[i] <= 0xaa40) {
                len++;
            } else if (c[i] >= 0x0080) {
                len++;
            }
        }
        return len;

    }

    /**
     * Caps the album name at a weighted length of 30 by deleting characters just before the
     * cursor, then enables the action button from the trimmed result.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;
        private int maxLen = 30;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = et_album_name.getSelectionStart();
            editEnd = et_album_name.getSelectionEnd();

            // Detached while editing, because s.delete and setText below would fire
            // afterTextChanged again and recurse.
            et_album_name.removeTextChangedListener(textWatcher);

            String str = s.toString();
            // Blank text skips trimming; weight is measured on the trimmed text, so leading and
            // trailing spaces don't count.
            if (!TextUtils.isEmpty(str.trim())) {
                // Each pass removes the char before a collapsed cursor at p: editStart becomes
                // p-1, [p-1, p) is deleted and editEnd drops to p-1. E.g. 15 CJK chars weigh 30;
                // typing "a" at the end gives 31, so the "a" is removed and the loop ends at 30.
                while (true) {
                    str = s.toString();
                    if (calculateLength(str.trim()) <= maxLen) {
                        break;
                    }
                    // With the cursor at the start, deletion begins from the end of the text
                    // instead.
                    if (editEnd == 0) {
                        editStart = editEnd = s.length();
                    }
                    if (editStart > 0) {
                        editStart--;
                    }
                    s.delete(editStart, editEnd);
                    if (editEnd > 0) {
                        editEnd--;
                    }
                }
            }

            // str is the text as last read in the loop, after all deletions, or the untouched text
            // when it was blank.
            et_album_name.setText(str);
            // The cursor is clamped to the new length. Deleting can leave editStart
            // past the end of str.
            et_album_name.setSelection(Math.min(editStart, str.length()));
            et_album_name.addTextChangedListener(textWatcher);
            tv_right.setEnabled(T.valid(str.trim()));
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        // Opens the notice editor in description mode (qunsetflag 4) with the group id and current
        // text; the edited text returns through onActivityResult under EDIT_DESC.
        case R.id.rl_album_description: {
            ChaoQun chaoQun = new ChaoQun();
            chaoQun.setQunId(qunId);
            Bundle bundle = new Bundle();
            bundle.putParcelable("chaoQun", chaoQun);
            startActivityForResult(
                    new Intent(CreateModifyPhotoAlbumActivity.this, QunNoticeActivity.class)
                            .putExtras(bundle).putExtra("description", tv_album_description.getText().toString())
                            .putExtra("qunsetflag", 4), EDIT_DESC);
        }
            break;
        case R.id.rl_access_all: {
            // isShown is false while the check is hidden, so tapping the already selected row does
            // nothing; the posting indicators keep their state.
            if (!iv_access_all.isShown()) {
                accessFlag = 2;
                setVisibility(iv_post_administrator.getVisibility(), iv_post_all.getVisibility(), View.INVISIBLE, View.VISIBLE);
            }
        }
            break;
        case R.id.rl_access_administrator: {
            if (!iv_access_administrator.isShown()) {
                // With the transfer box checked, switching to admin-only access waits for
                // confirmation in the dialog, which also clears the box.
                if (cb_transfer.isChecked()) {
                    dialog(ADMINISTRATOR);
                } else {
                    accessFlag = 3;
                    setVisibility(iv_post_administrator.getVisibility(), iv_post_all.getVisibility(), View.VISIBLE, View.INVISIBLE);
                }
            }
        }
            break;
        case R.id.rl_post_all: {
            // Only the posting indicators swap; the access indicators keep their current state.
            write_level = 1;
            setVisibility(View.INVISIBLE, View.VISIBLE, iv_access_administrator.getVisibility(), iv_access_all.getVisibility());
        }
            break;
        case R.id.rl_post_administrator: {
            write_level = 2;
            setVisibility(View.VISIBLE, View.INVISIBLE, iv_access_administrator.getVisibility(), iv_access_all.getVisibility());
        }
            break;
        case R.id.tv_right: {
            // Nothing is sent without a network; otherwise from picks the add or modify task, each
            // reading the form values as it runs.
            if (lava.getNetwork(this) == false) {
                lava.hint(this, R.string.net_status_tip, false);
            } else {
                if (from == 0) {
                    new AddQunChannelTask(this, channelName, qunId, channelId).execute();
                } else if (from == 1) {
                    new ModifyQunChannelTask(this, qunId, channelId).execute();
                }
            }
        }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case EDIT_DESC:
                try {
                    // data can be null even with RESULT_OK; the catch then keeps the old
                    // description.
                    tv_album_description.setText(data.getStringExtra("desc"));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Creates the album from the form. On a result of 0 it broadcasts the new channel id and the
     * name part before the first slash, e.g. "Photos/Trip" gives "Photos", then closes the screen.
     */
    private class AddQunChannelTask extends CC.QueryTask {
        private String qunId;
        private String channelId;

        public AddQunChannelTask(Context context, String channelName, String qunId, String channelId) {
            super(context, "", true);
            this.qunId = qunId;
            this.channelId = channelId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String forbid_rt;
            // A checked transfer box means forwarding is allowed, so forbid_rt is "0"; unchecked
            // sends "1".
            if (cb_transfer.isChecked()) {
                forbid_rt = "0";
            } else {
                forbid_rt = "1";
            }
            String requestJson = WeiBoData.createQunByTemplate(qunId, channelId, et_album_name.getText().toString().trim(), tv_album_description.getText().toString().trim(),
                    forbid_rt, String.valueOf(write_level), String.valueOf(accessFlag), "3", "/api/add_qun_channel");
            return get(requestJson);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                JSONObject new_channel = mJson.optJSONObject("new_channel");
                String channel_id = new_channel.optString("channel_id");
                String custom_name = new_channel.optString("custom_name");
                String channel_name_parent = custom_name.substring(0, custom_name.indexOf("/"));

                Intent intent = new Intent();
                intent.setAction(Constants.ACTION_ALBUM_ADD_DELETE);
                intent.putExtra("channel_id", channel_id);
                intent.putExtra("channel_name_parent", channel_name_parent);
                sendBroadcast(intent);
                finish();
            }
        }
    }

    /**
     * Saves the edited settings of the existing channel with the same forbid_rt mapping as
     * creation; on a result of 0 it broadcasts the modify action without extras and closes the
     * screen.
     */
    private class ModifyQunChannelTask extends CC.QueryTask {
        private String qunId;
        private String channelId;

        public ModifyQunChannelTask(Context context, String qunId, String channelId) {
            super(context, "", true);
            this.qunId = qunId;
            this.channelId = channelId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String forbid_rt;
            if (cb_transfer.isChecked()) {
                forbid_rt = "0";
            } else {
                forbid_rt = "1";
            }
            String requestJson = WeiBoData.createQunChannel(qunId, channelId, et_album_name.getText().toString().trim(), tv_album_description.getText().toString().trim(),
                    forbid_rt, null, String.valueOf(write_level), String.valueOf(accessFlag), "/api/modify_qun_channel");

            return get(requestJson);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                Intent intent = new Intent();
                intent.setAction(Constants.ACTION_ALBUM_MODIFY_SUCCESS);
                sendBroadcast(intent);
                finish();
            }
        }
    }

    /**
     * Sets all four check indicators in one call; callers pass an indicator's current visibility
     * to leave that row's choice as it is.
     */
    private void setVisibility(int post_administrator, int post_all, int access_administrator, int access_all) {
        iv_post_administrator.setVisibility(post_administrator);
        iv_post_all.setVisibility(post_all);
        iv_access_administrator.setVisibility(access_administrator);
        iv_access_all.setVisibility(access_all);
    }

    /**
     * Confirm dialog for the transfer and access conflict; cancelling only dismisses it, leaving
     * accessFlag, the indicators and the box unchanged.
     */
    private void dialog(final int memberOrManager) {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(memberOrManager == ADMINISTRATOR ? R.string.str_transfer_manager : R.string.str_transfer_member).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (memberOrManager == ADMINISTRATOR) {
                            accessFlag = 3;
                            // Unchecking fires onCheckedChanged with false, which does nothing, so
                            // no second dialog opens.
                            cb_transfer.setChecked(false);
                            setVisibility(iv_post_administrator.getVisibility(), iv_post_all.getVisibility(), View.VISIBLE, View.INVISIBLE);
                        } else if (memberOrManager == MEMBER) {
                            // accessFlag is set to 2 before the box is checked, so the
                            // onCheckedChanged fired by setChecked(true) sees 2 and doesn't reopen
                            // this dialog.
                            accessFlag = 2;
                            cb_transfer.setChecked(true);
                            setVisibility(iv_post_administrator.getVisibility(), iv_post_all.getVisibility(), View.INVISIBLE, View.VISIBLE);
                        }
                    }

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box while access is admin-only is undone at once (that setChecked(false)
        // re-enters here with false and does nothing), and the member dialog offers to open access
        // to all and check it again.
        if (isChecked) {
            if (accessFlag == 3) {
                cb_transfer.setChecked(!cb_transfer.isChecked());
                cb_transfer.setOnClickListener(null);
                dialog(MEMBER);
                // show returns without waiting for an answer, so the click listener is restored
                // while the dialog is still open.
                cb_transfer.setOnClickListener(this);
            } else if (accessFlag == 2) {
            }
        }
    }
}
