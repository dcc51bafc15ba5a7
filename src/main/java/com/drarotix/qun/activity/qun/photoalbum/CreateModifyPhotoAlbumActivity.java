/*
 * Runs one screen that either creates a new photo album channel in a group or edits an existing
 * one, as chosen by the "from" intent extra. In edit mode GetChannelTask loads the channel and
 * fills in the name, description, transfer checkbox and the access and post choices; in create
 * mode the screen shows the field defaults of accessLevel and postLevel. Tapping a row changes
 * accessLevel or postLevel and moves the check icons, and a confirmation dialog stops the
 * administrator access row and the transfer checkbox from being on together. The right title
 * button is enabled only while the name is non-empty, and it sends the form through
 * AddQunChannelTask or ModifyQunChannelTask, each of which broadcasts ACTION_ALBUM_CHANGED and
 * finishes on success.
 */
package com.drarotix.qun.activity.qun.photoalbum;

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
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.set.QunNoticeActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

public final class CreateModifyPhotoAlbumActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private TextView titleView;
    private RelativeLayout rightLayout;
    private TextView rightView;
    private RelativeLayout descriptionLayout;
    private CheckBox transferCheckBox;
    private EditText albumNameEdit;
    private TextView albumDescriptionView;
    private RelativeLayout accessAllLayout;
    private RelativeLayout accessAdministratorLayout;
    private RelativeLayout accessPublicLayout;
    private RelativeLayout postAllLayout;
    private RelativeLayout postAdministratorLayout;
    private View postPublicLayout;
    private ImageView accessAllIcon;
    private ImageView accessPublicIcon;
    private ImageView accessAdministratorIcon;
    private ImageView postAllIcon;
    private ImageView postPublicIcon;
    private ImageView postAdministratorIcon;

    private String qunId;
    private String channelId;

    /**
     * These are the values of fromType; dialog(int) also uses the same two constants to pick its
     * message and its outcome.
     */
    private final int modeCreate = 0;
    private final int modeModify = 1;
    private int fromType = modeCreate;

    /**
     * The access choice sent to the server is 2 for the all row, 1 for the public row and 3 for
     * the administrator row; it starts at 2 to match the create-mode icons.
     */
    private int accessLevel = 2;
    /**
     * The post choice sent to the server is 1 for the all row, 0 for the public row and 2 for the
     * administrator row; it starts at 1 to match the create-mode icons.
     */
    private int postLevel = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_photo_album);
        // This must run before initViews, which branches on fromType and, in edit mode, starts the
        // load.
        initFromIntent();
        initViews();
    }

    private void initFromIntent() {
        // When the extra is missing, the screen falls back to create mode.
        fromType = getIntent().getIntExtra("from", modeCreate);
        // Create mode reads the ids from the qunId and channelId extras, and edit mode reads them
        // from qid and channel_id; any other from value leaves both null and runs neither mode's
        // setup.
        if (fromType == modeCreate) {
            qunId = getIntent().getStringExtra("qunId");
            channelId = getIntent().getStringExtra("channelId");
        } else if (fromType == modeModify) {
            qunId = getIntent().getStringExtra("qid");
            channelId = getIntent().getStringExtra("channel_id");
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        rightLayout = findViewById(R.id.rl_right);
        rightView = findViewById(R.id.tv_right);

        descriptionLayout = findViewById(R.id.rl_album_description);
        descriptionLayout.setOnClickListener(this);
        albumDescriptionView = findViewById(R.id.tv_album_description);

        transferCheckBox = findViewById(R.id.cb_transfer);
        transferCheckBox.setOnCheckedChangeListener(this);

        albumNameEdit = findViewById(R.id.et_album_name);
        albumNameEdit.addTextChangedListener(nameWatcher);

        accessAllLayout = findViewById(R.id.rl_access_all);
        accessAdministratorLayout = findViewById(R.id.rl_access_administrator);
        accessPublicLayout = findViewById(R.id.rl_access_public);
        accessAllLayout.setOnClickListener(this);
        accessAdministratorLayout.setOnClickListener(this);
        accessPublicLayout.setOnClickListener(this);
        postAllLayout = findViewById(R.id.rl_post_all);
        postAdministratorLayout = findViewById(R.id.rl_post_administrator);
        postPublicLayout = findViewById(R.id.rl_post_public);
        postAllLayout.setOnClickListener(this);
        postAdministratorLayout.setOnClickListener(this);
        postPublicLayout.setOnClickListener(this);

        postAdministratorIcon = findViewById(R.id.iv_post_administrator);
        postAllIcon = findViewById(R.id.iv_post_all);
        postPublicIcon = findViewById(R.id.iv_post_public);

        accessAllIcon = findViewById(R.id.iv_access_all);
        accessPublicIcon = findViewById(R.id.iv_access_public);
        accessAdministratorIcon = findViewById(R.id.iv_access_administrator);

        // The submit button starts disabled; nameWatcher or the channel load enables it once a
        // non-empty name is present.
        rightLayout.setVisibility(View.VISIBLE);
        rightView.setVisibility(View.VISIBLE);
        rightView.setEnabled(false);
        rightView.setOnClickListener(this);

        if (fromType == modeCreate) {
            titleView.setText(R.string.str_create_album);
            rightView.setText(R.string.str_create);
            setAccessIcons(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
            setPostIcons(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        } else if (fromType == modeModify) {
            titleView.setText(R.string.str_modify_album);
            rightView.setText(R.string.save_tip);
            // These locals read the same qid and channel_id extras that initFromIntent stored, and
            // they shadow the fields.
            String channelId = getIntent().getStringExtra("channel_id");
            String qunId = getIntent().getStringExtra("qid");
            new GetChannelTask(this, qunId, channelId).execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Without a network no task starts, so the form stays open for another try.
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showToastRes(this, R.string.net_status_tip, false);
                    break;
                }

                if (fromType == modeCreate) {
                    new AddQunChannelTask(this, qunId, channelId).execute();
                } else if (fromType == modeModify) {
                    new ModifyQunChannelTask(this, qunId, channelId).execute();
                }
                break;
            case R.id.rl_album_description:
                // The description is edited in QunNoticeActivity, which gets the group id, the
                // current text and flag 4; request code 1 sends its answer to onActivityResult.
                ChaoQun chaoQun = new ChaoQun();
                chaoQun.setQunId(qunId);
                Bundle bundle = new Bundle();
                bundle.putParcelable("chaoQun", chaoQun);
                startActivityForResult(new Intent(this, QunNoticeActivity.class).putExtras(bundle)
                        .putExtra("description", albumDescriptionView.getText().toString()).putExtra("qunsetflag", 4), 1);
                break;
            case R.id.rl_access_all:
                // Each access row acts only when its icon is not already shown, so tapping the
                // selected row does nothing.
                if (!accessAllIcon.isShown()) {
                    accessLevel = 2;
                    setAccessIcons(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                }
                break;
            case R.id.rl_access_public:
                if (!accessPublicIcon.isShown()) {
                    accessLevel = 1;
                    setAccessIcons(View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                }
                break;
            case R.id.rl_access_administrator:
                if (!accessAdministratorIcon.isShown()) {
                    // With the transfer box checked, the dialog asks first, and only its confirm
                    // button switches access to 3 and clears the box; with the box unchecked the
                    // switch happens at once.
                    if (transferCheckBox.isChecked()) {
                        dialog(modeCreate);
                    } else {
                        accessLevel = 3;
                        setAccessIcons(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                    }
                }
                break;
            // The post rows have no guard, so picking the selected row again just sets the same
            // level and icons.
            case R.id.rl_post_all:
                postLevel = 1;
                setPostIcons(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case R.id.rl_post_public:
                postLevel = 0;
                setPostIcons(View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                break;
            case R.id.rl_post_administrator:
                postLevel = 2;
                setPostIcons(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the transfer box while access is 3 is undone at once; the undo re-enters this
        // method with isChecked false, so it stops there. The dialog then offers to set access
        // back to all and check the box.
        if (isChecked && accessLevel == 3) {
            transferCheckBox.setChecked(!transferCheckBox.isChecked());
            transferCheckBox.setOnClickListener(null);
            dialog(modeModify);
            transferCheckBox.setOnClickListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        // Request 1 is the description editor, and its result carries the new text in desc. If
        // data is null, getStringExtra throws; the catch prints the stack trace and keeps the old
        // text.
        switch (requestCode) {
            case 1: {
                try {
                    albumDescriptionView.setText(data.getStringExtra("desc"));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
    }

    private final TextWatcher nameWatcher = new TextWatcher() {
        private final int maxLength = 30;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: if TextUtil.truncateUtf8Bytes with limit 15 shortens the trimmed name, the
            // short form is written back, which fires this watcher again; that pass stops as long
            // as truncating it again leaves it unchanged.
            String str = s.toString().trim();
            String truncated = TextUtil.truncateUtf8Bytes(str, 15);
            if (!TextUtils.isEmpty(truncated) && !truncated.equals(str)) {
                albumNameEdit.setText(truncated);
                albumNameEdit.setSelection(truncated.length());
            }
            // The button is enabled only when T.isNotEmpty accepts the trimmed, truncated name.
            rightView.setEnabled(T.isNotEmpty(truncated));
        }
    };

    /**
     * Maps a loaded access level to the icons, using the same codes as onClick; an unknown level
     * leaves the icons as they are.
     */
    private void updateAccessView(int accessLevel) {
        switch (accessLevel) {
            case 1:
                setAccessIcons(View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                break;
            case 2:
                setAccessIcons(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 3:
                setAccessIcons(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The arguments are visibilities for the all, administrator and public icons, in that order;
     * every caller passes one VISIBLE and two INVISIBLE.
     */
    private void setAccessIcons(int all, int administrator, int Public) {
        accessAllIcon.setVisibility(all);
        accessAdministratorIcon.setVisibility(administrator);
        accessPublicIcon.setVisibility(Public);
    }

    /**
     * Maps a loaded post level to the icons with onClick's codes: 0 public, 1 all, 2
     * administrator; any other value changes nothing.
     */
    private void updatePostView(int postLevel) {
        switch (postLevel) {
            case 0:
                setPostIcons(View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                break;
            case 1:
                setPostIcons(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);

                break;
            case 2:
                setPostIcons(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    private void setPostIcons(int all, int administrator, int Public) {
        postAllIcon.setVisibility(all);
        postAdministratorIcon.setVisibility(administrator);
        postPublicIcon.setVisibility(Public);
    }

    /**
     * modeCreate comes from tapping the administrator access row with the box checked, and
     * confirming sets access 3 and unchecks the box. modeModify comes from checking the box under
     * access 3, and confirming sets access 2 and checks the box. The level is set before
     * setChecked, so onCheckedChanged sees a state that does not reopen the dialog. Cancel only
     * dismisses and keeps the earlier choices.
     */
    private void dialog(final int mode) {
        new MyAlertDialog.Builder(this).setTitle(getString(R.string.XNW_AddAllFriendActivity_3)).setMessage(
                mode == modeCreate ? R.string.str_transfer_manager : R.string.str_transfer_member)
                .setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        if (mode == modeCreate) {
                            accessLevel = 3;
                            transferCheckBox.setChecked(false);
                            setAccessIcons(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                        } else if (mode == modeModify) {
                            accessLevel = 2;
                            transferCheckBox.setChecked(true);
                            setAccessIcons(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                        }
                    }
                }).setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Saves the edited album; the form values are read when the task runs, not when it is built.
     */
    private final class ModifyQunChannelTask extends CC.QueryTask {
        private final String qunId;
        private final String channelId;

        public ModifyQunChannelTask(Context context, String qunId, String channelId) {
            super(context, "", true);

            this.qunId = qunId;
            this.channelId = channelId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // A checked transfer box is sent as 0 and an unchecked one as 1; GetChannelTask reads
            // forbid_rt 0 back as checked.
            String forbidRt = transferCheckBox.isChecked() ? "0" : "1";
            String result = WeiBoData.createQunChannel(qunId, channelId, albumNameEdit
                    .getText().toString().trim(), albumDescriptionView.getText().toString().trim(),
                    forbidRt, null, String.valueOf(postLevel), String.valueOf
                            (accessLevel), "/v1/weibo/modify_qun_channel");
            // get turns the response into the code that onPostExecute checks, where 0 means
            // success.
            return get(result);
        }

        @Override
        protected void onPostExecute(Integer rc) {
            super.onPostExecute(rc);
            // On code 0 other screens learn of the change by broadcast and this screen closes; on
            // any other code it stays open with the form intact.
            if (rc == 0) {
                Intent intent = new Intent();
                intent.setAction(Constants.ACTION_ALBUM_CHANGED);
                sendBroadcast(intent);
                finish();
            }
        }

    }

    /**
     * Creates the album from the same form values as ModifyQunChannelTask, plus a fixed "3"
     * argument, against the add endpoint.
     */
    private final class AddQunChannelTask extends CC.QueryTask {
        private final String qunId;
        private final String channelId;

        public AddQunChannelTask(Context context, String qunId, String channelId) {
            super(context, "", true);

            this.qunId = qunId;
            this.channelId = channelId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String forbidRt = transferCheckBox.isChecked() ? "0" : "1";
            String result = WeiBoData.createQunByTemplate(qunId, channelId, albumNameEdit
                            .getText().toString().trim(), albumDescriptionView.getText().toString().trim(),
                    forbidRt, String
                            .valueOf(postLevel), String.valueOf(accessLevel), "3",
                    "/v1/weibo/add_qun_channel");
            return get(result);
        }

        @Override
        protected void onPostExecute(Integer rc) {
            super.onPostExecute(rc);

            if (rc == 0) {
                // The reply names the new channel under new_channel, and its channel_id goes into
                // the broadcast so receivers can tell which album was added.
                JSONObject channel = mJson.optJSONObject("new_channel");
                String channelId = channel.optString("channel_id");
                Intent intent = new Intent();
                intent.setAction(Constants.ACTION_ALBUM_CHANGED);
                intent.putExtra("channel_id", channelId);
                sendBroadcast(intent);
                // a new album is a new label of the class: its home reads the class again and keeps it
                QunLabelMgr.sendRefresh(CreateModifyPhotoAlbumActivity.this, Long.parseLong(qunId));
                finish();
            }
        }

    }

    /*
    获取频道信息
     */
    private final class GetChannelTask extends CC.QueryTask {
        private final String qunId;
        private final String channelId;

        public GetChannelTask(Context context, String qunId, String channelId) {
            super(context, "", true);

            this.qunId = qunId;
            this.channelId = channelId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Loads the current settings of the album being edited.
            String result = WeiBoData.queryChannelSetting(qunId, channelId, "/v1/weibo/get_channel");
            return get(result);
        }

        @Override
        protected void onPostExecute(Integer rc) {
            super.onPostExecute(rc);
            if (rc == 0) {
                JSONObject channel = mJson.optJSONObject("channel");
                String name = SJ.getString(channel, "custom_name");
                accessLevel = SJ.getInt(channel, "accessibility");
                postLevel = SJ.getInt(channel, "write_level");
                int forbidRt = SJ.getInt(channel, "forbid_rt");
                String des = SJ.getString(channel, "description");

                // Only the part after the first slash is shown as the name: a stored name of ab/cd
                // shows cd, and a name with no slash is shown whole.
                int index = name.indexOf("/");
                if (index < 0) {
                    // Setting the text also runs nameWatcher, which may shorten the name and sets
                    // the button state.
                    albumNameEdit.setText(name);
                    albumNameEdit.setSelection(albumNameEdit.getText().length());
                } else {
                    albumNameEdit.setText(name.substring(name.indexOf("/") + 1));
                    albumNameEdit.setSelection(albumNameEdit.getText().length());
                }

                if(albumNameEdit.getText().toString().trim().length() > 0){
                    rightView.setEnabled(true);
                }

                // 设置选择点的位置在文本末尾
                albumNameEdit.setSelection(albumNameEdit.getText().length());
                albumDescriptionView.setText(des);
                // Access 3 forces the box unchecked, so the loaded state never holds the pair the
                // dialog guards against. accessLevel is assigned above, so onCheckedChanged sees
                // it and opens no dialog when the box is checked here.
                if (3 != accessLevel) {
                    transferCheckBox.setChecked(forbidRt == 0 ? true : false);
                } else {
                    transferCheckBox.setChecked(false);
                }
                // The icons follow the loaded codes, so every choice on screen matches the fetched
                // channel.
                updateAccessView(accessLevel);
                updatePostView(postLevel);

            }
        }

    }

}
