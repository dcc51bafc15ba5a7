/*
 * Fills a list with per-lesson attendance records, one JSONObject per row. The constructor
 * resolves two colors and four status strings once, so binding only picks among them. getView asks
 * getItemViewType for the row's layout, builds a view with createItemView when none is recycled,
 * then passes the record and the holder kept in the view's tag to bindItem. Rows alternate between
 * two layouts by position. The list passed in is kept by reference, not copied.
 */
package com.drarotix.qun.activity.qun.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.util.List;

import org.json.JSONObject;

//家校互动 考勤明细
public class AttDetailOnFamilyAdapter extends XnwBaseAdapter {
    private LayoutInflater inflater;

    private List<JSONObject> items;

    /**
     * normalColor is used for every state except absence, which alone gets absentColor.
     */
    private int normalColor;
    private int absentColor;

    /**
     * These are resolved once in the constructor. bindItem shows normalText for state 0 and for
     * any value it does not recognise.
     */
    private String normalText;
    private String lateText;
    private String leaveText;
    private String absenceText;

    public AttDetailOnFamilyAdapter(Context context, List<JSONObject> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;

        normalColor = ContextCompat.getColor(context, R.color.txt_666666);
        absentColor = ContextCompat.getColor(context, R.color.tx_fbo2o2);

        normalText = context.getString(R.string.attendance_normal);
        lateText = context.getString(R.string.attendance_late);
        leaveText = context.getString(R.string.attendance_leave);
        absenceText = context.getString(R.string.attendance_absence);
    }

    @Override
    public int getViewTypeCount() {
        // There are two row layouts, plain and orange. ListView keeps a separate recycle pool for
        // each view type, so getView only receives a convertView inflated from the layout of the
        // same type.
        return 2;
    }

    @Override
    public int getCount() {
        if (T.hasItems(items)) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (T.hasItems(items)) {
            return items.get(position);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (T.hasItems(items)) {
            JSONObject object = items.get(position);
            if (T.isValid(object)) {
                // Odd positions take type 1 (the orange layout) and even ones take type 0, so
                // positions 0, 1, 2 give 0, 1, 0. A record that T.isValid rejects falls back to
                // type 0.
                return position % 2 != 0 ? 1 : 0;
            }
        }
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject object = (JSONObject) getItem(position);

        ViewHolder holder;
        int type = getItemViewType(position);
        // Both branches read the holder from the tag that createItemView set, so any convertView
        // must have been built by this adapter.
        if (type == 0) {
            if (convertView == null) {
                convertView = createItemView(R.layout.item_att_detail_on_family);
            }
            holder = (ViewHolder) convertView.getTag();
        } else {
            if (convertView == null) {
                convertView = createItemView(R.layout.item_att_detail_on_family_orange);
            }
            holder = (ViewHolder) convertView.getTag();
        }

        bindItem(object, holder);

        return convertView;
    }

    /** 创建item */
    private View createItemView(int layoutResId) {
        ViewHolder holder = new ViewHolder();
        // The view is inflated without a parent. The holder caches the four TextViews and is
        // stored as the tag, which getView reads back when a view is recycled.
        View convertView = inflater.inflate(layoutResId, null);
        BaseActivity.fitFontSize(convertView, null);

        holder.dateView = convertView.findViewById(R.id.tv_date);
        holder.courseView = convertView.findViewById(R.id.tv_course);
        holder.statusView = convertView.findViewById(R.id.tv_status);
        holder.nameView = convertView.findViewById(R.id.tv_name);

        convertView.setTag(holder);
        return convertView;
    }

    /** 绑定item */
    private void bindItem(JSONObject object, ViewHolder holder) {
        String timeStr = object.optString("a_date");
        String course = object.optString("course");
        // optInt gives 0 when "state" is missing or not numeric, and the switch below treats 0 as
        // normal attendance.
        int state = object.optInt("state");
        JSONObject oUser = object.optJSONObject("user");
        // name stays null unless "user" passes T.isValid. setText(null) then shows empty text, so
        // a recycled row never keeps an earlier name.
        String name = null;
        if (T.isValid(oUser)) {
            String nickname = oUser.optString("nickname");
            String account = oUser.optString("account");
            name = DisplayNameUtil.chooseName(nickname, account);
        }

        long time = TimeUtil.parseDate(timeStr);
        holder.dateView.setText(TimeUtil.formatShortDate(time));
        // The course is written only when T.isNotEmpty accepts it; otherwise an empty string is
        // set. Either way the text is overwritten on every bind.
        holder.courseView.setText(!T.isNotEmpty(course) ? "" : course);

        String statusText;
        int statusColor;
        // State 1 is late, 2 is leave and 3 is absence. Only absence uses absentColor; every other
        // value, including 0, shows its text in normalColor.
        switch (state) {
            case 1:
                statusText = lateText;
                statusColor = normalColor;
                break;
            case 2:
                statusText = leaveText;
                statusColor = normalColor;
                break;
            case 3:
                statusText = absenceText;
                statusColor = absentColor;
                break;
            default:
                statusText = normalText;
                statusColor = normalColor;
                break;
        }
        // Text and color are both set on every bind, so a recycled row that was absent does not
        // keep the absence color.
        holder.statusView.setText(statusText);
        holder.statusView.setTextColor(statusColor);

        holder.nameView.setText(name);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    private class ViewHolder {
        public TextView dateView;
        public TextView courseView;
        public TextView statusView;
        public TextView nameView;
    }
}
