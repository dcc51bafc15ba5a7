/*
 * Feeds a RecyclerView of open-course cards from a list of EventInfo objects and reports taps by
 * position to an outside listener. onCreateViewHolder inflates each card at 70% of the parent's
 * width. onBindViewHolder fills the image, title, time range, age range and price, and setData
 * replaces the list and redraws every row. Binding casts each element to EventInfo, so the list
 * must hold only those.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.model.TextSuitableUtil;
import com.drarotix.qun.activity.classCenter.model.event.EventInfo;
import com.drarotix.qun.activity.classCenter.utils.TextStringUtil;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public final class OpenCourseAdapter extends XnwRecyclerAdapter {
    /**
     * May be null, in which case getItemCount reports 0 rows.
     */
    private List data;
    private final Context context;

    public OpenCourseAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public void setData(List data) {
        this.data = data;
        // notifyDataSetChanged rebinds every visible row, because the old and new lists are not
        // compared.
        notifyDataSetChanged();
    }


    class OpenCourseViewHolder extends RecyclerView.ViewHolder {
        private final AsyncImageView image;
        private final TextView price;
        private final TextView time;
        private final TextView age;
        private final TextView name;

        public OpenCourseViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.asyncimg_opencoure);
            name = itemView.findViewById(R.id.tv_opencoure_name);
            time = itemView.findViewById(R.id.tv_opencoure_time);
            age = itemView.findViewById(R.id.tv_opencoure_age);
            price = itemView.findViewById(R.id.tv_opencoure_price);

            // The listener is read at click time, so one set after the holders exist still gets
            // taps. getLayoutPosition gives the row's position from the last layout pass.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onViewClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventInfo item = (EventInfo) data.get(position);
        OpenCourseViewHolder viewHolder = (OpenCourseViewHolder) holder;
        if (!TextUtils.isEmpty(item.getIcon())) {
            viewHolder.image.setPicture(item.getIcon());
        }
        viewHolder.name.setText(item.getTitle());
        // Start and end are scaled by 1000 in long arithmetic and joined with a dash, as in the
        // event line row.
        viewHolder.time.setText(TimeUtil.formatTime(item.getStartTime() * 1000l) + "-" + TimeUtil.formatTime(item.getEndTime() * 1000l));
        // Unlike the event line row, the suitable type comes from each item rather than being
        // fixed.
        viewHolder.age.setText(TextSuitableUtil.getStringSuitable(context,item.getMinAge(),item.getMaxAge(),item.getSuitableType()));
        // A price equal to zero gets the open label on a filled background. Any other price resets
        // the background and text color, which a recycled holder may have changed, and shows the
        // amount prefixed with ¥ and passed through applySizeSpans.
        if (Float.valueOf(item.getPrice()) == 0) {
            viewHolder.price.setText(R.string.open);
            viewHolder.price.setTextColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.price.setBackgroundResource(R.drawable.bg_radiius2_4bc882);
        } else {
            viewHolder.price.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            viewHolder.price.setTextColor(ContextCompat.getColor(context, R.color.ff3e43));
            viewHolder.price.setText(TextStringUtil.applySizeSpans("¥" + item.getPrice(), 1, 11, 15));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_open_course_item, parent, false);
        // The card width is 70% of the parent's current width, truncated; for example, a
        // 1080-pixel parent gives 756.
        int itemWidth = (int) (parent.getWidth() * 0.7);
        itemView.getLayoutParams().width = itemWidth;
        return new OpenCourseViewHolder(itemView);
    }

    /**
     * Read only at click time, so it may stay null until setOnViewClickListener runs, and taps are
     * ignored until then.
     */
    private OnViewClickListener clickListener;

    public void setOnViewClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnViewClickListener {
        void onViewClick(int position);
    }
}
