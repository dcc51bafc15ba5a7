/*
 * Adapts attendance summary rows into a list grouped by year. Each row shows a time range and
 * leave, late and absent totals. Lookups go through the FilteredAdapter base when filterIndices is
 * set, and otherwise read items directly. For each row, getView binds the summary, then the year
 * header and dividers, then the click handling. The year and divider logic reads the neighbouring
 * rows through getItem and getCount. The click listener is read at bind time, so
 * setOnItemClickListener must run before rows are bound for them to pick it up.
 */
package com.drarotix.qun.activity.qun.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.util.List;

import org.json.JSONObject;

public final class AttListOnFamilyAdapter extends FilteredAdapter {

    private final LayoutInflater inflater;
    /**
     * Null until setOnItemClickListener is called; rows bound earlier keep whatever value was
     * current when they were bound.
     */
    private View.OnClickListener clickListener;

    public AttListOnFamilyAdapter(final Context context, final List list, final List list2) {
        inflater = LayoutInflater.from(context);
        // Both are fields of the base class. Passing null for the first list makes getItem and
        // getCount bypass the filter and use the second list.
        this.filterIndices = list;
        this.items = list2;
    }

    @Override
    public Object getItem(final int position) {
        Object obj = null;
        // A non-null filterIndices means the filtering base class owns the item lookup; otherwise
        // items is read directly, with a bounds check.
        if (null != filterIndices) {
            obj = super.getItem(position);
        } else if (T.isNonEmptyList(items) && position < items.size()) {
            obj = items.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Like getItem, this uses the base class's count when filterIndices is set, and otherwise
        // the raw list size. An empty or null list gives 0.
        if (null != filterIndices) {
            count = super.getCount();
        } else if (T.isNonEmptyList(items)) {
            count = items.size();
        }
        return count;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final JSONObject json = (JSONObject) getItem(position);
        // Null comes back when no JSON object exists at the position, for example when items is
        // empty and filterIndices is null.
        if (json == null) {
            return null;
        }
        final View view;
        if (null == convertView) {
            view = createView();
        } else {
            view = convertView;
        }
        // The holder is always present because createView stores it in the tag of every view it
        // inflates.
        final ViewHolder holder = (ViewHolder) view.getTag();
        bindSummary(json, holder);
        bindYearHeader(json, holder, position);
        bindClick(position, holder);
        return view;
    }

    private View createView() {
        final View view;
        final ViewHolder holder = new ViewHolder();
        view = inflater.inflate(R.layout.attendance_list_item_on_family, null);
        BaseActivityUtils.setupView(view, null);
        holder.topLine = view.findViewById(R.id.v_line_top);
        holder.yearContainer = view.findViewById(R.id.ll_year_timestamp);
        holder.contentLayout = view.findViewById(R.id.rl_content);
        holder.fullLine = view.findViewById(R.id.v_line_full);
        holder.marginLine = view.findViewById(R.id.v_line_margin);
        holder.yearText = view.findViewById(R.id.tv_year_timestamp);
        holder.timeText = view.findViewById(R.id.tv_time);
        holder.leaveText = view.findViewById(R.id.tv_leave);
        holder.lateText = view.findViewById(R.id.tv_late);
        holder.absenceText = view.findViewById(R.id.tv_absence);
        view.setTag(holder);

        return view;
    }

    private void bindClick(final int position, final ViewHolder holder) {
        // The position tag lets one shared listener tell which row was clicked, by reading
        // v.getTag().
        holder.contentLayout.setTag(position);
        holder.contentLayout.setOnClickListener(clickListener);
    }

    private void bindSummary(final JSONObject json, final ViewHolder holder) {
        final String from = json.optString("tm_from");
        final String to = json.optString("tm_to");
        final String timeText = TimeUtil.formatRange(from, to);
        final String leaveText = json.optString("leave_total");
        final String lateText = json.optString("late_total");
        final String absenceText = json.optString("absent_total");

        holder.timeText.setText(timeText);
        holder.leaveText.setText(leaveText);
        holder.lateText.setText(lateText);
        holder.absenceText.setText(absenceText);
    }

    private void bindYearHeader(final JSONObject json, final ViewHolder holder, final int position) {
        // Shows a year header only when this row's "year" differs from the row above. Position 0
        // has no row above, so it never shows one. For example, years 2023, 2023, 2022 give a
        // header only at position 2, reading 2022.
        int thatYear = 0;
        int thisYear = 0;
        boolean showYear = false;
        final int posUp = position - 1;
        if (posUp >= 0) {
            final JSONObject jsonUp = (JSONObject) getItem(posUp);
            thisYear = json.optInt("year");
            thatYear = jsonUp.optInt("year");
            if (thisYear != thatYear) {
                showYear = true;
            }
        }
        if (showYear) {
            holder.yearText.setText(String.valueOf(thisYear));
            holder.yearContainer.setVisibility(View.VISIBLE);
        } else {
            holder.yearContainer.setVisibility(View.GONE);
        }
        // The top line appears on the first row only.
        holder.topLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The full-width divider ends the list and each year group, and the margin divider is used
        // elsewhere. With years 2023, 2023, 2022, position 0 gets the margin line, position 1 gets
        // the full line because the next row changes year, and position 2 gets the full line as
        // the last row.
        setLineVisibility(holder, position == (getCount() - 1) || isYearEnd(json, position));
    }

    private boolean isYearEnd(final JSONObject json, final int position) {
        // Compares this row's "year" with the row below, and returns false for the last row.
        boolean yearEnd = false;
        final int posDown = position + 1;
        // The comparison covers every row that has a row below it, including the second-to-last
        // row.
        if (posDown < getCount()) {
            final JSONObject jsonDown = (JSONObject) getItem(posDown);
            final int thisYear = json.optInt("year");
            final int thatYear = jsonDown.optInt("year");
            if (thatYear != thisYear) {
                yearEnd = true;
            }
        }
        return yearEnd;
    }

    /**
     * Exactly one of the two dividers is visible at any time.
     */
    private void setLineVisibility(final ViewHolder holder, final boolean fullVisible) {
        holder.fullLine.setVisibility(fullVisible ? View.VISIBLE : View.GONE);
        holder.marginLine.setVisibility(fullVisible ? View.GONE : View.VISIBLE);
    }

    public void setOnItemClickListener(final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private final class ViewHolder {
        View topLine;
        LinearLayout yearContainer;
        RelativeLayout contentLayout;
        View fullLine;
        View marginLine;
        TextView yearText;
        public TextView timeText;
        TextView leaveText;
        TextView lateText;
        TextView absenceText;
    }
}
