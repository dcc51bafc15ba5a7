/*
 * Builds the header shown above an online activity's production list from one JSON object.
 * bindData reads the top-level id and qid, the channel labels, the author account, a permission
 * built from the current gid and the "qun" object, and the nested "online_activity" record, then
 * fills the image and text views. It then uses the activity status to choose which upload controls
 * and counters are visible. onClick reads the qid, activityInfo and permission left by the latest
 * bindData, and bindData itself registers the listeners, so no click can reach onClick before a
 * bind.
 */
package com.drarotix.qun.activity.onlineactivities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.onlineactivities.ActivitiesInfoActivity;
import com.drarotix.qun.activity.onlineactivities.model.ActivityBaseInfo;
import com.drarotix.qun.activity.weibo.WriteBlogUtils;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.LabelLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>Title:ActivitiesProductionHeadView</p>
 * <p>Description: 班圈活动作品 HeadView </p>
 */
public final class ActivitiesProductionHeadView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept for resource strings in bindData and as the launch context for the screens that onClick
     * starts; each constructor sets it before initViews.
     */
    private final Context context;
    /**
     * These codes are compared with activityInfo.status in bindData's switch; any other status
     * takes the default branch, which changes no visibility.
     */
    private final int STATE_COMING_SOON = 1;//未开始
    private final int STATE_ONGOING = 2;//进行中
    private final int STATE_OVER = 3;//已结束

    /**
     * Rebuilt on every bind; isTeacher picks the controls for the ongoing state, and isAdmin is
     * forwarded to ActivitiesInfoActivity.
     */
    private QunPermission permission;
    /**
     * Read from the top-level "qid" and parsed with Integer.valueOf only at click time, so it must
     * hold a decimal integer string when a click occurs.
     */
    private String qid;
    /**
     * Top-level "id" of the bound object, kept apart from activityInfo.id; both are passed to
     * ActivitiesInfoActivity.
     */
    private String activityId;
    /**
     * source and sourceType are not used here beyond being forwarded unchanged to
     * ActivitiesInfoActivity.
     */
    private String source;
    private int sourceType;
    private ActivityBaseInfo activityInfo;
    private AsyncImageView headImage;
    private TextView titleView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView authorView;
    private TextView numberView;
    private Button uploadButton;
    private TextView uploadOneView;
    private TextView productionNumView;
    private TextView productionAllView;
    private LinearLayout headViewLayout;
    private LinearLayout uploadMoreLayout;
    private LinearLayout substituteLayout;
    private LinearLayout bottomLayout;
    private LabelLayout labelLayout;

    /**
     * Calls super directly instead of chaining to the three-argument constructor, so it repeats
     * the context assignment and the initViews call.
     */
    public ActivitiesProductionHeadView(Context context) {
        super(context, null);
        this.context = context;
        initViews();
    }

    /**
     * Passes 0 as defStyleAttr, so no default style attribute is applied.
     */
    public ActivitiesProductionHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivitiesProductionHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflating with this view as root attaches the layout's children directly under it; the
     * inflater comes from the application context, not from the constructor's context.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(Xnw.getInstance().getApplicationContext());
        View v = inflater.inflate(R.layout.activities_production_list_headview, this);
        headImage = v.findViewById(R.id.img);
        titleView = v.findViewById(R.id.tv_title);
        startTimeView = v.findViewById(R.id.tv_start_time);
        endTimeView = v.findViewById(R.id.tv_end_time);
        authorView = v.findViewById(R.id.tv_author);
        numberView = v.findViewById(R.id.tv_number);
        uploadButton = v.findViewById(R.id.tv_upload);
        uploadOneView = v.findViewById(R.id.tv_upload_one);
        productionNumView = v.findViewById(R.id.tv_production_num);
        productionAllView = v.findViewById(R.id.tv_production_all);
        headViewLayout = v.findViewById(R.id.rl_head_view);
        uploadMoreLayout = v.findViewById(R.id.rl_upload_more);
        substituteLayout = v.findViewById(R.id.rl_substitute);
        bottomLayout = v.findViewById(R.id.ll_bottom);
        labelLayout = v.findViewById(R.id.label_layout);
    }

    /**
     * May be called again on the same view: every field and text is overwritten, and re-setting
     * the listeners just replaces them with this same object.
     */
    public void bindData(JSONObject jsonObject, String source, int sourceType) {
        activityId = jsonObject.optString("id");
        this.source = source;
        this.sourceType = sourceType;

        qid = SJ.getString(jsonObject,"qid");

        // A non-empty "channel_list" shows the label strip with one label per entry; an absent or
        // empty list hides it.
        JSONArray channelList = SJ.getJSONArray(jsonObject, "channel_list");
        if(T.isNonEmptyJsonArray(channelList)){
            ArrayList<QunLabelData> labels = new ArrayList<>();
            // Every entry becomes a QunLabelData; entries are added without
            // checking for duplicates.
            for(int i = 0, length = channelList.length(); i < length; i++){
                QunLabelData qunLabelData = new QunLabelData();
                JSONObject channelObj = channelList.optJSONObject(i);
                qunLabelData.channelId = SJ.getString(channelObj,"channel_id");
                qunLabelData.name = SJ.getString(channelObj,"channel_name");
                labels.add(qunLabelData);
            }
            if(T.isNonEmptyArrayList(labels)){
                labelLayout.setVisibility(VISIBLE);
                labelLayout.setLabelList(labels);
            }
        } else {
            labelLayout.setVisibility(GONE);
        }

        // A missing "account" falls back to an empty string, so the author line then shows only
        // its prefix.
        String userNick = jsonObject.optJSONObject("user").optString("account", "");
        long currentGid = OnlineData.getCurrentGidFor();
        JSONObject qunObj = jsonObject.optJSONObject("qun");
        permission = QunSrcUtil.buildPermission(currentGid, qunObj);
        JSONObject onlineActivity = jsonObject.optJSONObject("online_activity");
        // Picture, title, start and end times, both counts, status and the id used by onClick all
        // come from this one record.
        activityInfo = new ActivityBaseInfo(onlineActivity);

        headImage.setImageUrl(activityInfo.picUrl, R.drawable.qun_sport_default_img);
        titleView.setText(activityInfo.title);
        startTimeView.setText(TimeUtil.formatDateTime(activityInfo.startTime));
        endTimeView.setText(TimeUtil.formatDateTime(activityInfo.endTime));
        authorView.setText(context.getResources().getString(R.string.activities_author) + userNick);
        // numberView and the "look all" link both show the total productionCount, while
        // productionNumView shows only the qun's count; for example qunProductionCount 3 renders
        // as the prefix followed by " (3)".
        numberView.setText(context.getResources().getString(R.string.XNW_JournalDetailActivity_55) + activityInfo.productionCount);
        productionNumView.setText(context.getResources().getString(R.string.activities_qun_production) + " (" + activityInfo.qunProductionCount + ")");
        productionAllView.setText(context.getResources().getString(R.string.str_look_all) + " (" + activityInfo.productionCount + ")");

        // Not started hides the counter, bottom bar and upload-more layout behind a disabled
        // button; ongoing shows the bottom bar and counter with controls chosen by role; over
        // shows them with a disabled "over" button.
        switch (activityInfo.status) {
            case STATE_COMING_SOON:
                uploadButton.setText(context.getResources().getString(R.string.str_coming_soon));
                uploadButton.setEnabled(false);
                uploadButton.setVisibility(VISIBLE);
                uploadMoreLayout.setVisibility(GONE);
                bottomLayout.setVisibility(GONE);
                numberView.setVisibility(GONE);
                break;
            case STATE_ONGOING:
                // Teachers get uploadMoreLayout in place of the single upload button.
                if (permission.isTeacher) {
                    uploadButton.setVisibility(GONE);
                    uploadMoreLayout.setVisibility(VISIBLE);
                } else {
                    uploadButton.setText(context.getResources().getString(R.string.XNW_GroupGameDetail_6));
                    uploadButton.setVisibility(VISIBLE);
                    uploadMoreLayout.setVisibility(GONE);
                    // Re-enabling is needed because a view last bound in the coming-soon or over
                    // state still has a disabled button.
                    uploadButton.setEnabled(true);
                }
                bottomLayout.setVisibility(VISIBLE);
                numberView.setVisibility(VISIBLE);
                break;
            case STATE_OVER:
                uploadButton.setText(context.getResources().getString(R.string.str_over));
                uploadButton.setEnabled(false);
                uploadButton.setVisibility(VISIBLE);
                uploadMoreLayout.setVisibility(GONE);
                bottomLayout.setVisibility(VISIBLE);
                numberView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
        headViewLayout.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        substituteLayout.setOnClickListener(this);
        uploadOneView.setOnClickListener(this);
        productionAllView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // tv_upload and tv_upload_one share a branch, so the single button and the one-item upload
        // both start the same writer; Integer.valueOf throws NumberFormatException if qid or
        // activityInfo.id is not a decimal integer.
        switch (view.getId()){
            case R.id.tv_upload:
            case R.id.tv_upload_one:
                WriteBlogUtils.startOnlineActivityOpus(context, Integer.valueOf(qid), Integer.valueOf(activityInfo.id));
                break;
            case R.id.rl_substitute:
                WriteBlogUtils.startActivitiesMoreUpload(context,Integer.valueOf(qid),Integer.valueOf(activityInfo.id));
                break;
            case R.id.rl_head_view:
                // The header tap passes false as the fifth argument, where the "look all" link
                // passes true; all other arguments are the same.
                ActivitiesInfoActivity.start(context, activityInfo.id, activityId,Integer.valueOf(activityInfo.productionCount), false, permission.isAdmin, source, sourceType, false);
                break;
            case R.id.tv_production_all:
                // With a count of "0" the link does nothing, so the list screen is never opened
                // empty.
                if (Integer.valueOf(activityInfo.productionCount)>0){
                    ActivitiesInfoActivity.start(context, activityInfo.id, activityId,Integer.valueOf(activityInfo.productionCount), true, permission.isAdmin, source, sourceType, false);
                }
                break;
            default:
                break;
        }
    }
}
