/*
 * Shows attendance totals for date ranges, one JSONObject per row, and inserts a year header
 * wherever "year" changes between rows. Rows come straight from items, or through
 * FilteredAdapter's count and lookup when the dateList given as filterIndices is non-null.
 * Neighbour checks also go through getItem, so headers and dividers follow the displayed order.
 * getView builds or reuses a row, then binds in turn the totals, the year header with its
 * dividers, and the click tag. The listener is attached while binding, so setClickListener has to
 * be called before rows are drawn.
 */
package com.drarotix.qun.activity.qun.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.util.List;

import org.json.JSONObject;

// 考勤列表
public class AttListOnFamilyAdapter extends FilteredAdapter {
    private LayoutInflater inflater;

    /**
     * This listener is attached to each row's content area in bindClickTag. A row bound while it
     * is null gets a null listener until that row is bound again.
     */
    private View.OnClickListener clickListener;

    /**
     * dateList becomes filterIndices. When it is null the adapter reads items directly;
     * otherwise counting and lookup go through FilteredAdapter.
     */
    public AttListOnFamilyAdapter(Context context, List<Integer> dateList, List<JSONObject> items) {
        inflater = LayoutInflater.from(context);
        filterIndices = dateList;
        this.items = items;
    }

    @Override
    public int getCount() {
        if (filterIndices != null) {
            return super.getCount();
        }

        if (T.hasItems(items)) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (filterIndices != null) {
            return super.getItem(position);
        }

        if (T.hasItems(items) && position < items.size()) {
            return items.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject object = (JSONObject) getItem(position);
        if (object == null) {
            return null;
        }

        if (convertView == null) {
            convertView = createItemView();
        }

        // The holder comes from the tag set in createItemView, so every convertView must have been
        // built by this adapter.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Totals depend only on this record. The header and divider step reads the neighbouring
        // rows through getItem and getCount.
        bindTotals(object, holder);
        bindYearHeader(object, holder, position);
        bindClickTag(position, holder);

        return convertView;
    }

    /** 创建item */
    @SuppressLint({"InflateParams", "WrongViewCast"})
    private View createItemView() {
        ViewHolder holder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.attendance_list_item_on_family, null);
        BaseActivity.fitFontSize(convertView, null);

        // 年份
        holder.topLineView = convertView.findViewById(R.id.v_line_top);
        holder.yearLayout = convertView.findViewById(R.id.ll_year_timestamp);
        holder.contentLayout = convertView.findViewById(R.id.rl_content);
        holder.fullLineView = convertView.findViewById(R.id.v_line_full);
        holder.marginLineView = convertView.findViewById(R.id.v_line_margin);
        holder.yearText = convertView.findViewById(R.id.tv_year_timestamp);

        // 日期
        holder.rangeText = convertView.findViewById(R.id.tv_date);
        holder.leaveText = convertView.findViewById(R.id.tv_leave);
        holder.lateText = convertView.findViewById(R.id.tv_late);
        holder.absentText = convertView.findViewById(R.id.tv_absence);

        convertView.setTag(holder);
        return convertView;
    }

    /** 绑定年份view */
    private void bindYearHeader(JSONObject object, ViewHolder holder, int position) {
        // A header appears only when the previous row's year differs. Row 0 has no previous row,
        // so it never shows a header. With years 2023, 2023, 2022, only row 2 shows "2022".
        boolean isChange = false;
        int year = 0;
        int preIndex = position - 1;
        if (preIndex >= 0) {
            JSONObject preObject = (JSONObject) getItem(preIndex);
            int preYear = preObject.optInt("year");

            year = object.optInt("year");
            isChange = (year != preYear);
        }

        if (isChange) {
            holder.yearText.setText(String.valueOf(year));
            holder.yearLayout.setVisibility(View.VISIBLE);
        } else {
            holder.yearLayout.setVisibility(View.GONE);
        }

        // The top line is drawn only above the first row.
        holder.topLineView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // A full-width divider closes the last row and every row followed by a different year; all
        // other rows get the indented divider. With years 2023, 2023, 2022, row 0 gets the
        // indented line, and rows 1 and 2 get the full line.
        boolean isYearEndOrLast = (position == getCount() - 1) || isYearEnd(object, position);
        setDividerVisibility(holder, isYearEndOrLast);
    }

    /** 是否是年底 */
    private boolean isYearEnd(JSONObject object, int position) {
        // The last row has no successor, so this returns false for it. The caller handles that row
        // with its own check on the last position.
        int postIndex = position + 1;
        if (postIndex < getCount()) {
            int year = object.optInt("year");
            JSONObject postObject = (JSONObject) getItem(postIndex);
            int postYear = postObject.optInt("year");
            return postYear != year;
        } else {
            return false;
        }
    }

    /** 设置分割线 */
    private void setDividerVisibility(ViewHolder holder, boolean isYearEnd) {
        // 显示长线
        holder.fullLineView.setVisibility(isYearEnd ? View.VISIBLE : View.GONE);
        // 显示内容缩进的线
        holder.marginLineView.setVisibility(!isYearEnd ? View.VISIBLE : View.GONE);
    }

    /** 绑定统计 */
    private void bindTotals(JSONObject object, ViewHolder holder) {
        String tmFrom = object.optString("tm_from");
        String tmTo = object.optString("tm_to");
        // The range text is built by TimeUtil from the raw "tm_from" and "tm_to" strings.
        String tmStr = TimeUtil.getDateRangeText(tmFrom, tmTo);

        // The totals are shown exactly as sent. optString gives an empty string for a missing key,
        // which still overwrites the recycled text.
        String leaveTotal = object.optString("leave_total");
        String lateTotal = object.optString("late_total");
        String absentTotal = object.optString("absent_total");

        holder.rangeText.setText(tmStr);
        holder.leaveText.setText(leaveTotal);
        holder.lateText.setText(lateTotal);
        holder.absentText.setText(absentTotal);
    }

    /** 绑定点击事件 */
    private void bindClickTag(int position, ViewHolder holder) {
        // The position passed to getView is stored as the content view's tag, so one shared
        // listener can tell which row was tapped.
        holder.contentLayout.setTag(position);
        holder.contentLayout.setOnClickListener(clickListener);
    }

    /**
     * This must be called before rows are bound. Rows that are already on screen keep the listener
     * they were given until they are rebound.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private class ViewHolder {
        public View topLineView;
        public LinearLayout yearLayout;
        public RelativeLayout contentLayout;
        public View fullLineView;
        public View marginLineView;
        public TextView yearText;

        public TextView rangeText;
        public TextView leaveText;
        public TextView lateText;
        public TextView absentText;
    }
}
