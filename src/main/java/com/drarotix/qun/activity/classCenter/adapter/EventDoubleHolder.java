/*
 * Shows two event cards side by side in one list row and opens an event's detail page when either
 * card is tapped. The constructor inflates the row and finds both cards' views. bind fills the
 * first card from the given EventItem and the second from that item's getSecondItem(). Each card
 * layout carries its bound EventItem as a view tag, and the shared click path reads that tag back
 * to choose which event to open.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.EventItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

public final class EventDoubleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final Context context;
    private LinearLayout firstItemLayout;
    private AsyncImageView firstImage;
    private TextView firstName;
    private TextView firstCount, firstPrice;

    private LinearLayout secondItemLayout;
    private AsyncImageView secondImage;
    private TextView secondName;
    private TextView secondCount, secondPrice;

    /**
     * Runs for taps on either card. The tag set in bind says which event was hit, and a null tag,
     * as on an empty second slot, makes the tap do nothing.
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

    public EventDoubleHolder(@NonNull Context context) {
        super(View.inflate(context, R.layout.layout_event_double, null));
        // Kept for bind, which formats the sale count and price text through it.
        this.context = context;
        initViews();
    }

    private void initViews() {
        firstItemLayout = getItemView().findViewById(R.id.ll_item_1);
        firstImage = getItemView().findViewById(R.id.aiv_course1);
        firstName = getItemView().findViewById(R.id.tv_name1);
        firstCount = getItemView().findViewById(R.id.tv_count1);
        firstPrice = getItemView().findViewById(R.id.tv_price1);

        secondItemLayout = getItemView().findViewById(R.id.ll_item_2);
        secondImage = getItemView().findViewById(R.id.aiv_course2);
        secondName = getItemView().findViewById(R.id.tv_name2);
        secondCount = getItemView().findViewById(R.id.tv_count2);
        secondPrice = getItemView().findViewById(R.id.tv_price2);

        // Both cards forward to this holder's onClick with the tapped card view, so that view's
        // own tag decides the event.
        firstItemLayout.setOnClickListener(this);
        secondItemLayout.setOnClickListener(this);
    }

    public View getItemView() {
        return itemView;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void bind(ItemBase course) {
        // Only rows whose ui type is 13 and that hold an EventItem are drawn; for anything else
        // the views keep what they had.
        if (course.getUiType() == 13) {
            if (course instanceof EventItem) {
                firstImage.setImageUrl(((EventItem) course).getIcon(), R.drawable.img_xnw_small_default);
                firstName.setText(((EventItem) course).getName());
                firstCount.setText(String.format(context.getString(R.string.str_sale_count), ((EventItem) course).getPaidCount()));
                // The count text is still formatted, but INVISIBLE hides it while keeping its
                // space in the card.
                firstCount.setVisibility(View.INVISIBLE);
                PriceFreeUtil.bindPriceText(context, firstPrice, String.valueOf(((EventItem) course).getPrice()));
                firstItemLayout.setTag(course);
                EventItem second = ((EventItem) course).getSecondItem();
                // A second item counts only if it exists and has a non-empty id; otherwise the
                // second slot is hidden.
                if (second != null && ValueUtil.isNotEmpty(second.getId())) {
                    secondItemLayout.setVisibility(View.VISIBLE);
                    secondImage.setPicture(second.getIcon());
                    secondName.setText(second.getName());
                    secondCount.setText(String.format(context.getString(R.string.str_sale_count), second.getPaidCount()));
                    secondCount.setVisibility(View.INVISIBLE);
                    PriceFreeUtil.bindPriceText(context, secondPrice, String.valueOf(second.getPrice()));
                } else {
                    //没有数据时，占位
                    secondItemLayout.setVisibility(View.INVISIBLE);
                    secondImage.setPicture("");
                    secondName.setText("");
                }
                // Set on both branches, so a recycled row that once had a second event loses the
                // old tag, and a tap on the hidden slot finds null.
                secondItemLayout.setTag(second);
            }
        }

    }
}
