/*
 * Shows the logged-in user's school-authentication status for a photo they have already uploaded.
 * onCreate binds the views and starts IdentifyStatus, which queries the status endpoint with the
 * login uid. When that returns 0, it fills authName, picUrl and reason, loads the picture and
 * passes the returned status code to showStatus. Tapping the re-identify view runs ReIdentifyTask,
 * which closes the screen once the whole chain returns 0. Tapping the picture opens a one-image
 * gallery, guarded by clickLocked, which onResume clears.
 */
package com.drarotix.qun.activity.identifyschool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：各种身份认证的处理和显示,已上传照片
 **/
public final class IdentityProcessUploadedActivity extends BaseActivity implements View.OnClickListener {
    private final String emptyText = "";
    private TextView tableNumberView;
    private TextView schoolNameView;
    private TextView personNameView;
    private TextView submitTimeView;
    private ImageView statusMarkView;
    private TextView statusView;
    private TextView descriptionView;
    private TextView titleView;
    private TextView reIdentifyView;
    private AsyncImageView tableImageView;

    /**
     * authName, reason and picUrl are written only by IdentifyStatus.onPostExecute; showStatus
     * case 1 and the gallery tap read them afterwards.
     */
    private String authName;
    private String reason;
    String picUrl;

    /**
     * Set by the first picture tap so further taps cannot open more galleries; cleared again in
     * onResume when the user comes back.
     */
    private boolean clickLocked;

    public IdentityProcessUploadedActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_process_uploaded);
        initViews();
        // The query runs in doInBackground and its outcome is applied to the views in
        // onPostExecute; the null argument is passed straight to the superclass.
        new IdentifyStatus(this, null).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        clickLocked = false;
    }

    private void initViews() {
        statusMarkView = findViewById(R.id.iv_status_mark);
        descriptionView = findViewById(R.id.tv_description);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.XNW_IdentityProcessActivity_1));
        reIdentifyView = findViewById(R.id.tv_to_right);
        reIdentifyView.setText(getString(R.string.XNW_IdentityProcessUploadedActivity_1));
        reIdentifyView.setOnClickListener(this);
        statusView = findViewById(R.id.tv_tatus);
        tableNumberView = findViewById(R.id.tv_table_number);
        schoolNameView = findViewById(R.id.tv_school_name);
        personNameView = findViewById(R.id.tv_person_name);
        submitTimeView = findViewById(R.id.tv_mobile_number);
        tableImageView = findViewById(R.id.iv_table);
        tableImageView.setOnClickListener(this);
        if (PathUtil.isDebugMode()) {
            // cycles through the status states on each tap
            statusView.setOnClickListener(new View.OnClickListener() {
                // The counter lives in the anonymous listener, so it persists across taps for the
                // life of this activity.
                int clickCount;

                public void onClick(View v) {
                    clickCount++;
                    // Wraps the sequence to 1, 2, 3, 4, 1: the fifth tap makes the count 5, which
                    // is above 4, so it becomes 1.
                    if (clickCount > 4) clickCount = 1;
                    showStatus(clickCount);
                }
            });
        }
    }

    /**
     * Maps status codes 1 to 4 to a display state; any other value, such as 0, leaves the views as
     * they are. Nothing is reset between calls, so a view that a case does not touch keeps
     * whatever an earlier call set.
     */
    private void showStatus(int status) {
        switch (status) {
            case 1:
                statusMarkView.setImageResource(R.drawable.image_gantan);
                statusView.setText(getString(R.string.XNW_IdentityProcessUploadedActivity_2));
                statusView.setTextColor(Color.RED);
                // Builds the text as prefix, authName, middle text, reason and suffix, all in one
                // string.
                descriptionView.setText(getString(R.string.XNW_IdentityProcessUploadedActivity_3) + authName + getString(R.string.XNW_IdentityProcessUploadedActivity_4) + reason + getString(R.string.XNW_IdentityProcessUploadedActivity_5));
                reIdentifyView.setVisibility(View.VISIBLE);
                break;
            case 2:
                statusMarkView.setImageResource(R.drawable.image_yes);
                statusView.setText(getString(R.string.XNW_IdentityProcessUploadedActivity_6));
                statusView.setTextColor(getResources().getColor(R.color.color_friend_add_text));
                descriptionView.setText(getString(R.string.XNW_IdentityProcessUploadedActivity_7));
                break;
            case 3:
                statusMarkView.setImageResource(R.drawable.image_gantan);
                statusView.setText(getString(R.string.XNW_IdentityProcessUploadedActivity_8));
                descriptionView.setText(getString(R.string.XNW_IdentityProcessUploadedActivity_9));
                break;
            case 4:
                statusView.setText(getString(R.string.XNW_IdentityProcessUploadedActivity_10));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_right:
                new ReIdentifyTask(this).execute();
                break;
            case R.id.iv_table:
                if (clickLocked == false) {
                    clickLocked = true;
                    // Builds a single-entry gallery list: big_pic holds picUrl, big_and_thumb_pic
                    // is empty, and the gallery opens at index 0.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("big_and_thumb_pic", "");
                        object.put("big_pic", picUrl);
                        JSONArray array = new JSONArray();
                        array.put(object);
                        StartActivityUtils.openImageGallery(this, array, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    class IdentifyStatus extends CC.QueryTask {

        public IdentifyStatus(Context context, String noti) {
            super(context, noti);
        }

        @Override

        protected Integer doInBackground(Void... args) {
            // The login uid, as a decimal string, is the id sent to the status endpoint.
            String gid = Long.toString(AppUtils.getLoginUid());
            String json = WeiBoData.queryGroupInfo(gid, "/v1/weibo/get_schoolauth_status");
            return get(json);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only a result of 0 updates the screen; any other code leaves the layout defaults in
            // place.
            if (result == 0) {
                try {
                    // If auth_info is absent, authInfoObj is null and the next line throws; the
                    // catch below then skips every remaining step, so neither the picture nor the
                    // status is shown.
                    JSONObject authInfoObj = mJson.optJSONObject("auth_info");
                    authName = authInfoObj.optString("name");
                    picUrl = authInfoObj.optString("pic");
                    reason = mJson.optString("reason");
                    tableImageView.setPicture(picUrl);
                    showStatus(mJson.optInt("status"));
                } catch (NullPointerException e) {
                    //do nothing
                }
            }
        }
    }

    class ReIdentifyTask extends StartActivityUtils.IdentifyStatusTask {

        public ReIdentifyTask(Context context) {
            super(context, true);
        }

        @Override

        protected Integer doInBackground(Void... args) {
            String gid = Long.toString(AppUtils.getLoginUid());
            String json = WeiBoData.queryGroupByGid(gid, "/v1/weibo/re_school_auth");
            // Chains two calls. Only if the re-auth request returns 0 does the inherited status
            // check run, and its code becomes the result. Otherwise the re-auth code itself is
            // returned, for example 5, and onPostExecute does not finish.
            int errorCode = get(json);
            if (errorCode == 0)
                return 		super.doInBackground();
            return errorCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A result of 0 closes this screen instead of leaving the old status on display.
            if (result == 0)
                finish();
        }
    }

    /**
     * On any broadcast, writes fixed placeholder text into four views, but only when the owning
     * activity's intent action equals the empty string. The activity field must be set before a
     * broadcast arrives, because it is dereferenced at once.
     */
    class StatusDataReceiver extends BroadcastReceiver {
        IdentityProcessUploadedActivity activity;
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("".equals(activity.getIntent().getAction())){
                activity.tableNumberView.setText("tv_table_number");
                activity.schoolNameView.setText("tv_school_name");
                activity.personNameView.setText("tv_person_name");
                activity.submitTimeView.setText("tv_submit_time");
            }
        }
    }
}
