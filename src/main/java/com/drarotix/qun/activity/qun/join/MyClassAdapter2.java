/*
 * Turns a list of class-group JSON objects into list rows showing an icon, a VIP badge, the name,
 * the group number, the head teacher, the school and an action label. Each row's views are looked
 * up once and kept in a holder stored in the row's tag for reuse. The action label differs for
 * groups already being followed, matching how Join02Activity handles a tap.
 */
package com.drarotix.qun.activity.qun.join;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

public final class MyClassAdapter2 extends BaseAdapter {

    private final Context context;
    private final List items;

    public MyClassAdapter2(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns a fresh placeholder rather than the row, so callers read the list directly, as
        // Join02Activity does.
        return new Object();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QunViewHolder holder;
        if (null == convertView) {
            // Inflated with no parent, through a helper that applies the font scale.
            convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.item_my_class2, null);
            holder = new QunViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.vipIcon = convertView.findViewById(R.id.iv_vip);
            holder.nameText = convertView.findViewById(R.id.name_txt);
            holder.qidText = convertView.findViewById(R.id.qid_txt);
            holder.teacherText = convertView.findViewById(R.id.teacher_txt);
            holder.schoolText = convertView.findViewById(R.id.school_txt);
            holder.enterButton = convertView.findViewById(R.id.enter_btn);
            // The holder is stored in the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (QunViewHolder) convertView.getTag();
        }
        JSONObject object = (JSONObject) items.get(position);
        // The drawable resource is passed along with the icon URL, which is "" when the key is
        // missing.
        holder.icon.setImageUrl(object.optString("icon", ""), R.drawable.icon_lava1_blue);
        QunSrcUtil.setQunIcon(holder.vipIcon, object);
        holder.nameText.setText(object.optString("name", ""));
        JSONObject headTeacher = object.optJSONObject("headteacher");
        if (null != headTeacher) {
            String teacher = headTeacher.optString("realname", "");
            // A missing realname fills the format with "".
            holder.teacherText.setText(String.format(context.getString(R.string.bzr_ts_str), teacher));
        } else {
            // Cleared explicitly so a recycled row does not keep the previous group's teacher.
            holder.teacherText.setText("");
        }
        String qid = object.optString("id", "");
        // A missing id gives an empty group number in the format.
        holder.qidText.setText(String.format(context.getString(R.string.qh_ts_str), qid));
        JSONObject schoolInfo = object.optJSONObject("school_info");
        if (null != schoolInfo) {
            String school = schoolInfo.optString("schname", "");
            holder.schoolText.setText(String.format(context.getString(R.string.ssxx_ts_str), school));
        } else {
            // Cleared for the same reason as the teacher text when school_info is absent.
            holder.schoolText.setText("");
        }
        // Only a follow_status of exactly "following" selects the label for groups already joined.
        boolean isFollowing = "following".equals(object.optString("follow_status"));
        holder.enterButton.setText(context.getString(isFollowing ? R.string.str_auto_0081 : R.string.sqjq_str));

        return convertView;
    }

    public static class QunViewHolder {
        AsyncImageView icon;
        ImageView vipIcon;
        TextView nameText;
        TextView qidText;
        TextView teacherText;
        TextView schoolText;
        TextView enterButton;
    }
}
