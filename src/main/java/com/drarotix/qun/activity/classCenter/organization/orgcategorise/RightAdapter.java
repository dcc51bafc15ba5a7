/*
 * RecyclerView adapter for the right column. It shows the rows of whichever grade selectedPosition
 * points to, within a list of per-grade row lists. Each row is a CourseItemData whose getCount
 * becomes the view type. The holder for a type is built with that many TextView cells, never fewer
 * than two, sharing the width equally. Binding writes course names into the cells and tags each
 * one with its CourseData and the shared click listener. Lookups go through hasData first, so an
 * empty list or a selection past the end yields no rows.
 */
package com.drarotix.qun.activity.classCenter.organization.orgcategorise;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.organization.orgcategorise.model.CourseData;
import com.drarotix.qun.activity.classCenter.organization.orgcategorise.model.CourseItemData;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

public final class RightAdapter extends XnwRecyclerAdapter {

    /**
     * Index into data of the grade being shown. The activity sets it from the left list and
     * notifies afterwards.
     */
    private int selectedPosition = 0;

    private final int padding;
    private final Activity activity;
    private final ArrayList data;
    private final View.OnClickListener itemClickListener;

    public RightAdapter(Activity activity, ArrayList data, View.OnClickListener itemClickListener) {
        this.activity = activity;
        this.data = data;
        this.itemClickListener = itemClickListener;
        // 10 dp converted to pixels once, used for the gaps between cells and for vertical
        // padding.
        this.padding = DensityUtil.dip2px(activity, 10f);
    }

    /**
     * The view type is the row's item.getCount(), so rows with different cell counts get separate
     * holders. It is 1 when there is no data.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasData()) {
            ArrayList rightData = (ArrayList) data.get(selectedPosition);
            CourseItemData item = (CourseItemData) rightData.get(position);
            return item.getCount();
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        if (hasData()) {
            ArrayList rightData = (ArrayList) data.get(selectedPosition);
            return rightData.size();
        }
        return 0;
    }

    /**
     * True only when data is non-empty, selectedPosition is below its size, and that grade's row
     * list is accepted by T.isNonEmptyArrayList.
     */
    public boolean hasData() {
        return T.isNonEmptyArrayList(data)
                && selectedPosition < data.size()
                && T.isNonEmptyArrayList((ArrayList) data.get(selectedPosition));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rejects a view type below 1 with IllegalArgumentException before any inflation.
        viewType = checkViewType(viewType);
        // Inflated against parent without attaching, so RecyclerView can add the view itself.
        View view = BaseActivityUtils.inflateWithFontScaleAttach(activity, R.layout.item_org_categorise_course_right, parent, false);
        LinearLayout layout = view.findViewById(R.id.ll_inner);
        fillChildViews(layout, viewType);
        final MyViewHolder holder = new MyViewHolder(view);
        initTextViews(holder, layout, viewType);
        return holder;
    }

    private void fillChildViews(LinearLayout layout, int viewType) {
        // Any children ll_inner gets from the XML are removed, so the row holds only the generated
        // cells.
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();// remove views for reuse
        }
        // The column count is the larger of the view type and 2: type 1 still gets two cells, so a
        // lone course keeps half the width.
        int columnCount = getColumnCount(viewType);
        for (int i = 0; i < columnCount; i++) {
            layout.addView(createCell(layout.getContext(), i));
        }
    }

    private TextView createCell(Context context, int index) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // Width 0 with weight 1 gives every cell an equal share. Only cells after the first get a
        // left margin, so the gaps fall between cells and not before the first one.
        if (index != 0) {
            layoutParams.leftMargin = padding;
        }
        textView.setLayoutParams(layoutParams);
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setSingleLine(true);
        textView.setBackgroundResource(R.drawable.bg_selector_text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.black_31));
        return textView;
    }

    private int checkViewType(int viewType) {
        if (viewType < 1) {
            throw new IllegalArgumentException("invalid viewType!");
        }
        return viewType;
    }

    private int getColumnCount(int viewType) {
        if (viewType < 2) return 2;
        return viewType;
    }

    /**
     * Caches the generated cells in order, so textViews[i] is the i-th child that fillChildViews
     * added. Both methods use getColumnCount, so the array length matches the child count.
     */
    private void initTextViews(MyViewHolder holder, LinearLayout layout, int viewType) {
        int count = getColumnCount(viewType);
        holder.textViews = new TextView[count];
        for (int position = 0; position < holder.textViews.length; position++) {
            holder.textViews[position] = (TextView) layout.getChildAt(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Without data nothing is bound, and the holder keeps whatever it showed before.
        if (!hasData()) return;
        int viewType = holder.getItemViewType();
        // Both branches call bindRow, which handles any cell count itself.
        if (viewType == 1) {
            bindRow((MyViewHolder) holder, position);
        } else {
            bindRow((MyViewHolder) holder, position);
        }
    }

    public void bindRow(final MyViewHolder holder, int position) {
        ArrayList rightData = (ArrayList) data.get(selectedPosition);
        final CourseItemData item = (CourseItemData) rightData.get(position);
        int count = item.items.size();
        // Rows with fewer than two courses fill those cells and make the rest INVISIBLE, which
        // keeps their space. With one course the second cell is hidden and the first stays half
        // width.
        if (count < 2) {
            for (int i = 0; i < count; i++) {
                holder.textViews[i].setVisibility(View.VISIBLE);
                holder.textViews[i].setText(((CourseData) item.items.get(i)).courseName);
                bindItemView(holder.textViews[i], (CourseData) item.items.get(i));
            }
            for (int i = count; i < 2; i++) {
                holder.textViews[i].setVisibility(View.INVISIBLE);
            }
        } else {
            // Each of the count cells is shown and filled. textViews must have at least count
            // entries, which holds when the row's view type equals its item count.
            for (int i = 0; i < count; i++) {
                holder.textViews[i].setVisibility(View.VISIBLE);
                holder.textViews[i].setText(((CourseData) item.items.get(i)).courseName);
                bindItemView(holder.textViews[i], (CourseData) item.items.get(i));
            }
        }
    }

    private void bindItemView(TextView textView, CourseData courseData) {
        // The tag carries the course to OrgCategoriseActivity.onClick, which acts only on
        // CourseData tags.
        textView.setTag(courseData);
        textView.setOnClickListener(itemClickListener);
    }

    private final class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView[] textViews;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
