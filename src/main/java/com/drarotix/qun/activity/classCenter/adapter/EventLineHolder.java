/*
 * Shows one event as a full-width list line with its image, name, time range, suitable range and
 * price, and opens the event's detail page on tap. bind stores the EventItem as the row view's
 * tag, and the click path reads it back to get the event id.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.EventItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.activity.classCenter.model.TextSuitableUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

public final class EventLineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private AsyncImageView image;
    private TextView name;
    private TextView time;
    private TextView scope;
    private TextView price;
    private final Context context;
    /**
     * Opens the detail page for the event tagged on the row; a row that was never bound has no
     * tag, and the tap is ignored.
     */
    private OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onClick(View v) {
            EventItem item = (EventItem) v.getTag();
            if (item != null) {
                ClassCenterUtils.openEventDetail(v.getContext(), item.getId());
            }
        }
    };

    public EventLineHolder(@NonNull Context context) {
        super(View.inflate(context, R.layout.layout_event_line_item, null));
        this.context = context;
        initViews();
    }

    private View getItemView() {
        return itemView;
    }

    private void initViews() {
        image = getItemView().findViewById(R.id.aiv_course);
        name = getItemView().findViewById(R.id.tv_name);
        time = getItemView().findViewById(R.id.tv_time);
        scope = getItemView().findViewById(R.id.tv_scope);
        price = getItemView().findViewById(R.id.tv_price);

        // The whole row is the click target, the same view that bind tags with the item.
        getItemView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void bind(ItemBase course) {
        // Draws only for ui type 14 with an EventItem; other items leave the row untouched.
        if (course.getUiType() == 14) {
            if (course instanceof EventItem) {
                image.setImageUrl(((EventItem) course).getIcon(), R.drawable.img_xnw_small_default);
                name.setText(((EventItem) course).getName());
                // The 1000l literal makes both products long, so a value like 1,700,000,000
                // becomes 1,700,000,000,000 without int overflow. Each is formatted, and the two
                // are joined with a dash.
                time.setText(TimeUtil.formatTime(((EventItem) course).getStartTime() * 1000l ) + "-" + TimeUtil.formatTime(((EventItem) course).getEndTime() * 1000l));
                // The suitable-type argument is fixed at 1 here, where the open course list passes
                // each item's own type.
                scope.setText(TextSuitableUtil.getStringSuitable(context,((EventItem) course).getSuitableMin(),((EventItem) course).getSuitableMax(), 1));
                PriceFreeUtil.bindPriceText(context, price, String.valueOf(((EventItem) course).getPrice()));
                getItemView().setTag(course);
            }
        }
    }

}
