/*
 * Shows a list of class addresses, each row labelled with its name followed by a smaller grey note
 * about remaining capacity, plus an icon that marks the row as full, selected or unselected. The
 * adapter holds the name of the selected address. A click on a row that still has capacity stores
 * that row's name as the new selection and then reports the position to the registered listener.
 * Full rows get a false tag on their item view, and the click handler reads that tag to ignore
 * them.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.model.course.AddressBean;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.DensityUtil;

import java.util.ArrayList;

public final class SelectClassAddressListAdapter extends XnwRecyclerAdapter {

    private final Context context;
    /**
     * Never null after construction, because a null list passed in is replaced with an empty one;
     * rows read it by position, so each element must be an AddressBean.
     */
    private final ArrayList items;
    private OnItemClickListener itemClickListener;
    /**
     * Compared with each bean's name through TextUtils.equals, so two addresses with the same name
     * both show as selected, and a null selection matches only a null name.
     */
    private String selectedName;

    public final class SelectClassAddressViewHolder extends RecyclerView.ViewHolder {
        private final TextView addressView;
        private final ImageView selectedView;

        public SelectClassAddressViewHolder(View itemView) {
            super(itemView);
            addressView = itemView.findViewById(R.id.tvAddress);
            selectedView = itemView.findViewById(R.id.ivSelected);
        }
    }

    /**
     * selectedName may be null, in which case no row with a non-null name starts checked.
     */
    public SelectClassAddressListAdapter(Context context, ArrayList items, String selectedName) {
        this.context = context;
        this.items = (items == null ? new ArrayList() : items);
        this.selectedName = selectedName;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AddressBean bean = (AddressBean) items.get(position);
        SelectClassAddressViewHolder selectClassAddressViewHolder = (SelectClassAddressViewHolder) holder;
        String name = bean.name;
        String remainPeopleCount;
        int seletedImgResouce = R.drawable.img_member_checked;
        // A capacity of exactly zero marks the row full: its text view is disabled, the disabled
        // icon replaces the checked default, and the suffix comes from the top_up string instead
        // of from a count.
        if (bean.unused_capacity == 0) {
            remainPeopleCount = " " + context.getString(R.string.top_up);
            seletedImgResouce = R.drawable.img_member_disabled;
            selectClassAddressViewHolder.addressView.setEnabled(false);
            // The Boolean tag is what the click handler checks, so it is set on every bind; a
            // recycled view would otherwise keep the tag from the row it showed before.
            selectClassAddressViewHolder.itemView.setTag(false);
        } else {
            remainPeopleCount = " " + String.format(context.getString(R.string.n_places_left), bean.unused_capacity);
            selectClassAddressViewHolder.addressView.setEnabled(true);
            selectClassAddressViewHolder.itemView.setTag(true);
            // Only rows with capacity left can show the checked icon, and only when their name
            // equals the stored selection.
            seletedImgResouce = TextUtils.equals(selectedName, bean.name) ? R.drawable.img_member_checked : R.drawable.img_member_not_checked;
        }
        selectClassAddressViewHolder.selectedView.setImageResource(seletedImgResouce);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(name);
        ssb.append(remainPeopleCount);
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#999999"));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtil.dip2px(context, 13));
        // Both spans start right after the name and run to the end, so only the leading space and
        // the capacity text turn grey and 13dp; for a name of length 6 they cover index 6 up to
        // ssb.length().
        ssb.setSpan(fcsRed, name.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(ass, name.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        selectClassAddressViewHolder.addressView.setText(ssb);
        selectClassAddressViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) v.getTag()) {
                    // The selection is updated before the listener fires, so a rebind after the
                    // callback draws the check on this row; position is the value captured when
                    // the row was bound.
                    selectedName = ((AddressBean) items.get(position)).name;
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_select_class_address, parent, false);
        RecyclerView.ViewHolder holder = new SelectClassAddressViewHolder(view);
        return holder;
    }

}
