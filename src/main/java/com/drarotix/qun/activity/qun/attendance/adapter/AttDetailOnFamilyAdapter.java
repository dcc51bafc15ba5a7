/*
 * Adapts a list of JSON attendance records into list rows that each show a date, course, status
 * text and a person's display name. The constructor resolves the two text colors and the four
 * status labels once, so binding only reuses them. getView asks getItemViewType for the row type,
 * inflates or reuses the matching layout, and reads the ViewHolder that inflateItem stored in the
 * view's tag. bindItem then fills that holder from the record. The row type alternates with
 * position parity.
 */
package com.drarotix.qun.activity.qun.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.util.List;

import org.json.JSONObject;

public final class AttDetailOnFamilyAdapter extends XnwBaseAdapter {

    /**
     * Color for every status except absence; absenceColor is used only for state 3.
     */
    private final int textColor;
    private final int absenceColor;
    private final LayoutInflater inflater;
    private final List items;
    private final String normalText;
    private final String lateText;
    private final String leaveText;
    private final String absenceText;

    public AttDetailOnFamilyAdapter(
            final Context context, final List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        textColor = ContextCompat.getColor(context, R.color.txt_666666);
        absenceColor = ContextCompat.getColor(context, R.color.tx_fbo2o2);
        normalText = context.getString(R.string.attendance_normal);
        lateText = context.getString(R.string.attendance_late);
        leaveText = context.getString(R.string.attendance_leave);
        absenceText = context.getString(R.string.attendance_absence);
    }

    @Override public Object getItem(final int position) {
        Object obj = null;
        // Returns null while the list is null or empty; with a non-empty list the position is
        // passed straight to List.get, so it must be within range.
        if (T.isNonEmptyList(items)) {
            obj = items.get(position);
        }
        return obj;
    }

    @Override public long getItemId(final int position) {
        return 0;
    }

    @Override public int getCount() {
        int count = 0;
        if (T.isNonEmptyList(items)) {
            count = items.size();
        }
        return count;
    }

    @Override public View getView(final int position, final View convertView, final ViewGroup parent) {
        final JSONObject json = (JSONObject) getItem(position);
        final View view;
        final ViewHolder holder;
        // Each type has its own layout. Because getViewTypeCount reports two types, ListView only
        // hands back a convertView that was made for the same type, so reusing it keeps the right
        // layout.
        if(getItemViewType(position) == 0) {
            if (null == convertView) {
                view = inflateItem(R.layout.item_att_detail_on_family);
            } else {
                view = convertView;
            }
            // The holder was stored as the tag in inflateItem, so a reused view needs no
            // findViewById lookups.
            holder = (ViewHolder) view.getTag();
        }else{
            if (null == convertView) {
                view = inflateItem(R.layout.item_att_detail_on_family_orange);
            } else {
                view = convertView;
            }
            holder = (ViewHolder) view.getTag();
        }

        bindItem(json, holder);
        return view;
    }

    private View inflateItem(final int layoutId) {
        final View view;
        final ViewHolder holder = new ViewHolder();
        view = inflater.inflate(layoutId, null);
        // A null parent is passed, so the root's layout params are not resolved against the list.
        BaseActivityUtils.setupView(view, null);
        holder.timeView = view.findViewById(R.id.tv_time);
        holder.courseView = view.findViewById(R.id.tv_course);
        holder.statusView = view.findViewById(R.id.tv_status);
        holder.nameView = view.findViewById(R.id.tv_name);
        // Storing the holder in the tag is what lets getView recover it from a recycled
        // convertView.
        view.setTag(holder);

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // A non-empty record gets type 0 at even positions and 1 at odd ones. For example,
        // position 3 gives 1 and the orange layout. An empty JSON object or an empty list falls
        // back to 0.
        if(T.isNonEmptyList(items)){
            final JSONObject json =  (JSONObject)items.get(position);
            if(T.isNonEmptyJsonObject(json)) {
                if (position % 2 == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType can return, 0 and 1.
        return 2;
    }

    /**
     * Missing keys fall back to the org.json defaults: "" for strings and 0 for state, which binds
     * as normal. fromName stays null when user is absent or empty, so the name view is given null
     * text.
     */
    private void bindItem(final JSONObject json, final ViewHolder holder) {
        final String date = json.optString("a_date");
        final String course = json.optString("course");
        final int state = json.optInt("state");
        final JSONObject user = json.optJSONObject("user");
        String fromName = null;
        if (T.isNonEmptyJsonObject(user)) {
            final String nickName = user.optString("nickname");
            final String account = user.optString("account");
            fromName = DisplayNameUtil.getDisplayName(nickName, account);
        }
        final long timestamp = TimeUtil.parseTime(date);
        holder.timeView.setText(TimeUtil.formatDate(timestamp));
        holder.courseView.setText(T.isNotEmpty(course) ? course : "");
        String text = null;
        int color = textColor;
        // Maps 1 to late, 2 to leave and 3 to absence with the absence color. Any other value,
        // including 0 from a missing key, shows normal text in the default color.
        switch (state) {
            case 1:
                text = lateText;
                break;
            case 2:
                text = leaveText;
                break;
            case 3:
                text = absenceText;
                color = absenceColor;
                break;
            default:
                text = normalText;
        }
        holder.statusView.setText(text);
        holder.statusView.setTextColor(color);
        holder.nameView.setText(fromName);
    }

    private final class ViewHolder {
        private TextView nameView;
        public TextView timeView;
        TextView courseView;
        public TextView statusView;
    }
}
