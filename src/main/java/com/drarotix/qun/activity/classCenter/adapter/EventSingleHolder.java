/*
 * Shows one event as a large card with its name and price below, and opens the event's detail page
 * on tap. The image is sized once in initViews to the screen width less margins and padding, with
 * a 5:3 width-to-height ratio. bind only fills in the text and image and sets the row's tag.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.EventItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.view.AsyncImageView;

public final class EventSingleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private AsyncImageView image;
    private TextView name;
    private TextView price;
    private final Context context;
    /**
     * Reads the EventItem that bind tagged on the row; with no tag the tap does nothing.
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

    public EventSingleHolder(@NonNull Context context) {
        super(View.inflate(context, R.layout.layout_event_single_item, null));
        // Assigned before initViews, which needs the context to read the screen width.
        this.context = context;
        initViews();
    }

    private View getItemView() {
        return itemView;
    }

    private void initViews() {
        image = getItemView().findViewById(R.id.aiv_course);
        name = getItemView().findViewById(R.id.tv_name);
        price = getItemView().findViewById(R.id.tv_price);

        int totalScreenWidth = ScreenUtils.getScreenWidth(context);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        int leftMargin = imageParams.leftMargin;
        int rightMargin = imageParams.rightMargin;
        // The image must sit directly in a RelativeLayout, because both its layout params and its
        // parent are cast to that type.
        RelativeLayout parent = (RelativeLayout) image.getParent();
        int leftPadding = parent.getPaddingLeft();
        int rightPadding = parent.getPaddingRight();
        //去除左右边距、padding后剩下的实际宽
        int realWidth = totalScreenWidth - leftMargin - rightMargin - leftPadding - rightPadding;
        // Height is three fifths of the width in integer math. For example, a 1080 screen with
        // margins 20+20 and padding 30+30 gives a width of 980 and a height of 588.
        int realHeight = realWidth * 3 / 5;
        image.getLayoutParams().height = realHeight;
        image.getLayoutParams().width = realWidth;

        getItemView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void bind(ItemBase course) {
        // Draws only for ui type 12 with an EventItem.
        if (course.getUiType() == 12) {
            if (course instanceof EventItem) {
                image.setImageUrl(((EventItem) course).getIcon(), R.drawable.img_xnw_small_default);
                name.setText(((EventItem) course).getName());
                // Unlike the line and double event rows, the price goes through bindPriceWithUnit
                // with true as the last flag.
                PriceFreeUtil.bindPriceWithUnit(context, price, String.valueOf(((EventItem) course).getPrice()), true);
                getItemView().setTag(course);
            }
        }
    }

}
