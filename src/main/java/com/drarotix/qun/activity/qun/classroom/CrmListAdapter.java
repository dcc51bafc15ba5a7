/*
 * Shows one row per classroom evaluation record held as a JSONObject. Row count and lookup go
 * through FilteredAdapter's index list when one is set, and otherwise read the items list
 * directly. getView inflates a row the first time, or reuses a recycled one through its ViewHolder
 * tag. bindHolder then fills in the user name and icon, the creation date, an optional "modified
 * by" line and three counts. The middle count is derived from the other two.
 */
package com.drarotix.qun.activity.qun.classroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CrmListAdapter extends FilteredAdapter {

    private LayoutInflater inflater;
    private Context mContext;

    /**
     * Passing null for ids makes getCount and getItem skip the superclass and use items as given,
     * in list order.
     */
    public CrmListAdapter(Context context, List<Integer> ids, List<JSONObject> items) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.mContext = context;
        // The shown rows are indices into items; resetFilter refills them after items change.
        this.filterIndices = ids;
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so rows cannot be told apart by their id.
        return 0;
    }

    @Override
    public int getCount() {
        // With an index list, the count comes from FilteredAdapter; without one, it is the size of
        // items, or 0 when T.hasItems reports no items.
        if (filterIndices != null) {
            return super.getCount();
        } else {
            if (T.hasItems(items)) {
                return items.size();
            } else {
                return 0;
            }
        }

    }

    @Override
    public Object getItem(int position) {
        if (filterIndices != null) {
            return super.getItem(position);
        } else {
            // The bounds check applies only on the unfiltered path; an out-of-range position there
            // yields null instead of throwing.
            if (T.hasItems(items) && position < items.size()) {
                return items.get(position);
            } else {
                return null;
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject obj = (JSONObject) getItem(position);
        ViewHolder holder ;
        View view;
        // Only a fresh row is inflated and passed through fitFontSize, so font fitting happens
        // once per row view rather than on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is inflated with a null parent, which is why the InflateParams lint
            // warning is suppressed above.
            view = inflater.inflate(R.layout.evaluation_classroom_list_item_new, null);
            BaseActivity.fitFontSize(view, null);
            holder.topName = (TextView) view.findViewById(R.id.tv_top_name);
            holder.icon = view.findViewById(R.id.aiv_icon);
            holder.date = (TextView) view.findViewById(R.id.tv_date);
            holder.content01Count = view.findViewById(R.id.tv_content_01_count);
            holder.content02Count = view.findViewById(R.id.tv_content_02_count);
            holder.content03Count = view.findViewById(R.id.tv_content_03_count);
            holder.modify = (TextView) view.findViewById(R.id.tv_modify);
            // The holder is stored as the view's tag so the else branch can recover its child
            // views without another findViewById pass.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        bindHolder(obj, holder);
        return view;
    }

    /**
     * Views are recycled, so any field left unset here keeps the previous row's value; the name
     * and icon are reset when "user" is missing or empty.
     */
    private void bindHolder(JSONObject obj, ViewHolder holder) {
        JSONObject user = obj.optJSONObject("user");
        if (T.hasKeys(user)) {
            holder.icon.setPicture(user.optString("icon"), R.drawable.user_default);
            String topName = DisplayNameUtil.getUserName(user);
            String subjectName = obj.optString("subject_name");
            if (T.isNotEmpty(subjectName)) {
                // A non-empty subject_name is appended in parentheses after the display name,
                // giving "name (subject)"; an empty one leaves the name alone.
                topName = String.format(Locale.getDefault(), "%s (%s)", topName, subjectName);
            }
            holder.topName.setText(topName);
        } else {
            holder.icon.setPicture("", R.drawable.user_default);
            holder.topName.setText("");
        }

        String date = TimeUtil.formatDate(SJ.getLong(obj, "ctime"));
        holder.date.setText(date);
        JSONObject muser = obj.optJSONObject("muser");
        long utime = obj.optLong("utime");
        // Modify line shows only when an editor name resolves; otherwise it is hidden.
        if (T.hasKeys(muser) || utime > 0) {
            String userName = null;
            if (T.hasKeys(muser)) {
                userName = DisplayNameUtil.getUserName(muser);
            }
            if (T.isNotEmpty(userName)) {
                String modify = mContext.getString(R.string.modify_rizhi_time);
                // The name, the localized modify text and the formatted utime are joined with no
                // separators, so any spacing must come from the string resource.
                String msg = String.format(Locale.getDefault(), "%s%s%s", userName, modify, TimeUtil.formatDateTime(utime));
                holder.modify.setVisibility(View.VISIBLE);
                holder.modify.setText(msg);
            } else {
                holder.modify.setVisibility(View.GONE);
            }
        } else {
            holder.modify.setVisibility(View.GONE);
        }

        int content01Count = obj.optInt("positive_total", 0);
        holder.content01Count.setText(String.valueOf(content01Count));

        int content03Count = obj.optInt("promote_total", 0);
        holder.content03Count.setText(String.valueOf(content03Count));

        // The middle count is whatever remains of student_total after the positive and promote
        // totals. For example, 30 - 12 - 5 gives 13. A negative result such as 10 - 12 - 5 = -7 is
        // shown as 0.
        int total = obj.optInt("student_total", 0) - content03Count - content01Count;
        total = total <= 0 ? 0 : total;
        holder.content02Count.setText(String.valueOf(total));
    }

    private class ViewHolder {
        TextView topName;
        AsyncImageView icon;
        TextView date;
        TextView content01Count;
        TextView content02Count;
        TextView content03Count;
        TextView modify;
    }
}
