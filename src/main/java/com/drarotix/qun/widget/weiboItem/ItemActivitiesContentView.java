/*
 * Fills the body of an online-activity card: setData parses a JSON object into an ActivityBaseInfo
 * and shows its image, title, start and end times, participant number and a status badge. The
 * badge text, background and colour, and whether the number shows, depend on the parsed status
 * code compared with the constants below. The views are looked up once when the constructor
 * inflates the layout, and setData may be called again to rebind them.
 */
package com.drarotix.qun.widget.weiboItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.onlineactivities.model.ActivityBaseInfo;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

/**
 * 在线活动内容部分
 */
public final class ItemActivitiesContentView extends LinearLayout {
    /**
     * Used to resolve strings, colours and drawables for the badge and number.
     */
    private final Context context;
    private AsyncImageView imageView;
    private TextView titleView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView statusView;
    private TextView numberView;
    /**
     * Replaced on every setData call that gets a non-empty object.
     */
    private ActivityBaseInfo activityInfo;
    /**
     * Codes compared with ActivityBaseInfo.status; setData has no branch for statusNone.
     */
    private final int statusComingSoon=1;//即将开始
    private final int statusOngoing=2;//进行中
    private final int statusOver=3;//已结束
    private final int statusNone=0;//无

    public ItemActivitiesContentView(Context context) {
        this(context,null);
    }

    public ItemActivitiesContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemActivitiesContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(Xnw.getInstance().getApplicationContext());
        View view = inflater.inflate(R.layout.activities_item_content_view, this);
        imageView = view.findViewById(R.id.img);
        titleView = view.findViewById(R.id.tv_title);
        startTimeView = view.findViewById(R.id.tv_start_time);
        endTimeView = view.findViewById(R.id.tv_end_time);
        statusView = view.findViewById(R.id.tv_status);
        numberView = view.findViewById(R.id.tv_number);
    }

    public void setData(JSONObject objData) {
        // A null or empty object returns without touching any view, so the previous binding stays
        // on screen.
        if (T.isNonEmptyJsonObject(objData)) {
            activityInfo = new ActivityBaseInfo(objData);
            imageView.setImageUrl(activityInfo.imageUrl, R.drawable.qun_sport_default_img);
            titleView.setText(activityInfo.title);
            //开始时间
            startTimeView.setText(TimeUtil.formatFullDateTime(activityInfo.startTime));
            //结束时间
            endTimeView.setText(TimeUtil.formatFullDateTime(activityInfo.endTime));
            //人数
            String numberStr = context.getResources().getString(R.string.XNW_JournalDetailActivity_55);
            // The label and the number are joined with no separator, so a label L and number 12
            // show L followed by 12.
            numberView.setText(numberStr + activityInfo.number);
            //根据活动状态进行展示
            if (activityInfo.status == statusComingSoon) {//即将开始
                String str = context.getResources().getString(R.string.str_coming_soon);
                statusView.setText(str);
                statusView.setBackgroundResource(R.drawable.bg_online_activities_tv_radius4);
                statusView.setTextColor(context.getResources().getColor(R.color.gray_999999));
                // Activities that have not started hide the participant number.
                numberView.setVisibility(GONE);
            } else if (activityInfo.status == statusOngoing) {//进行中
                // Ongoing activities show days when days is above 0, otherwise hours. Days 3
                // passes 3 to the day format; days 0 and hours 5 pass 5 to the hour format.
                if (activityInfo.days > 0) {
                    String str = context.getResources().getString(R.string.activities_time_day);
                    statusView.setText(String.format(str, activityInfo.days));
                } else {
                    String str = context.getResources().getString(R.string.activities_time_hour);
                    statusView.setText(String.format(str, activityInfo.hours));
                }
                statusView.setBackgroundResource(R.drawable.bg_my_course_ffaa33_radius4);
                statusView.setTextColor(context.getResources().getColor(R.color.bg_ffaa33));
                numberView.setVisibility(VISIBLE);
            } else if (activityInfo.status == statusOver) {//已结束
                String str = context.getResources().getString(R.string.str_over);
                statusView.setText(str);
                statusView.setBackgroundResource(R.drawable.bg_online_activities_tv_radius4);
                statusView.setTextColor(context.getResources().getColor(R.color.gray_999999));
                numberView.setVisibility(VISIBLE);
            }
        }
    }
}
