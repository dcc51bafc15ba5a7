/*
 * Lists members from JSONObjects, each row showing two label and value pairs. The first value is
 * always the name. The second pair depends on the "role" value: 2 shows the student number, and 3
 * shows the mobile number. For role 3, the mobile line is made clickable through this adapter's
 * onClick, which opens MobileNumberMenu. The ViewHolder stored in the mobile line's tag carries
 * the role and number that onClick needs.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.MobileNumberMenu;

import java.util.List;

import org.json.JSONObject;

/**
 * 群成员
 *
 */
public final class MemberRelationAdapter extends XnwBaseAdapter implements
        android.view.View.OnClickListener {

    private final Context context;
    private final List members;
    /**
     * When true, numbers are shown masked, holder.mobile is not updated and onClick opens nothing.
     * No code shown here assigns it.
     */
    private boolean maskMobile;

    public MemberRelationAdapter(Context context, List members) {

        this.members = members;
        this.context = context;

    }

    class ViewHolder {

        RelativeLayout itemLayout;
        TextView label1;
        TextView label2;
        TextView value1;
        TextView value2;

        /**
         * The unmasked number of the currently bound row, read by onClick.
         */
        String mobile;
        /**
         * Saved on each bind so onClick can check the role of the row currently using this holder.
         */
        int role;
    }

    @Override
    public JSONObject getItem(int position) {

        // Every entry must be a JSONObject, or the cast throws.
        return (JSONObject) members.get(position);
    }

    @Override
    public int getCount() {

        return members.size();
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final JSONObject obj = getItem(position);
        // Defaults to 0 when "role" is missing. Role 0 sets neither of the role-specific rows.
        final int role = obj.optInt("role", 0);

        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.member_child_list_item, null);

            holder.itemLayout = convertView.findViewById(R.id.layout);

            holder.label1 = convertView.findViewById(R.id.tv_text1);
            holder.label2 = convertView.findViewById(R.id.tv_text2);

            holder.value1 = convertView.findViewById(R.id.tv_text1_value);
            holder.value2 = convertView.findViewById(R.id.tv_text2_value);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.role = role;

        final String name = obj.optString("name");
        holder.value1.setText(name);

        // 学生
        if (role == 2) {
            String name1 = ValueUtil.getStringById(R.string.XNW_MemberRelationAdapter_1);
            holder.label1.setText(name1);
            String des = ValueUtil.getStringById(R.string.XNW_QunMemberForStudentActivity_2);
            holder.label2.setText(des);
            final String studentNumber = obj.optString("student_number");
            holder.value2.setText(studentNumber);
        }

        // 家长
        if (role == 3) {
            String name1 = ValueUtil.getStringById(R.string.XNW_MemberRelationAdapter_2);
            holder.label1.setText(name1);
            String des = ValueUtil.getStringById(R.string.XNW_QunMemberForParentsActivity_2);
            holder.label2.setText(des);
            // optString gives an empty string when "mobile" is missing, which hides the row below.
            String mobile = obj.optString("mobile");
            if (maskMobile) {
                mobile = TextUtil.maskPhoneNumber(mobile);
            } else {
                holder.mobile = mobile;
            }
            holder.value2.setText(mobile);

            final View v2 = (View) holder.value2.getParent();
            // The mobile row only becomes clickable when a number is present; otherwise it is
            // hidden.
            if (!TextUtils.isEmpty(mobile)) {
                v2.setVisibility(View.VISIBLE);
                // The holder goes on the clicked view's tag, so onClick reads the role and number
                // of whatever row currently uses it.
                v2.setTag(holder);
                v2.setOnClickListener(this);
            } else {
                v2.setVisibility(View.GONE);
            }
        }

        // Only the first row gets a 16dp top margin; other rows are reset to no top margin.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
        lp.topMargin = position == 0 ? ScreenUtils.dip2px(context, 16.0F) : 0;
        holder.itemLayout.setLayoutParams(lp);
        return convertView;
    }

    @Override
    public void onClick(View v) {

        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder.role == 3 && !maskMobile) {
            // Runs only for role 3 rows with masking off. getView gives those rows a click
            // listener only when their number is non-empty, and it fills holder.mobile on the same
            // bind.
            new MobileNumberMenu(context, holder.mobile.trim()).show();
        }
    }

}
