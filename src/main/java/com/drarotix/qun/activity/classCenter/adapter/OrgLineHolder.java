/*
 * Row holder that inflates its own layout and shows one organisation. bind fills the icon, name,
 * course count and member-level badge from an OrgItem, then stores that item as the row's tag. A
 * row tap goes through onClick to clickListener, which reads the tag back and opens the
 * organisation's detail by id. A row that was never bound has no tag, so tapping it does nothing.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.activity.classCenter.model.OrgItem;
import com.drarotix.qun.view.AsyncImageView;

import java.util.Locale;

public final class OrgLineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Read once from resources in the constructor and reused on every bind.
     */
    private final String totalFormat;
    private AsyncImageView iconView;
    private TextView nameView;
    private ImageView goldView;
    private TextView countView;
    /**
     * Default tap handler; the tag is set only by bind, hence the null check before opening the
     * detail.
     */
    private OnItemClickListener clickListener = new OnItemClickListener() {

        @Override
        public void onClick(final View v) {
            final OrgItem orgItem = (OrgItem) v.getTag();
            if (orgItem != null) {
                ClassCenterUtils.openOrgDetail(v.getContext(), orgItem.getId());
            }
        }
    };

    public OrgLineHolder(@NonNull Context context) {
        // Inflated with a null parent, so the root's XML layout params are not applied from a
        // parent.
        super(View.inflate(context, R.layout.layout_org_line_item, null));
        totalFormat = context.getString(R.string.str_course_total);
        initViews();
    }

    private View getItemView() {
        return itemView;
    }

    private void initViews() {
        iconView = getItemView().findViewById(R.id.aiv_org);
        nameView = getItemView().findViewById(R.id.tv_name);
        goldView = getItemView().findViewById(R.id.iv_gold);
        countView = getItemView().findViewById(R.id.tv_count);
        // The holder is its own click listener, forwarding to clickListener.
        getItemView().setOnClickListener(this);
    }

    private void updateVipIcon(OrgItem bean) {
        // Levels 0 to 3 each show their own badge drawable, for example 2 shows
        // img_org_high_member; any other level hides the badge.
        switch (bean.getVipLevel()) {
            case 0:
                goldView.setVisibility(View.VISIBLE);
                goldView.setImageResource(R.drawable.img_org_nor);
                break;
            case 1:
                goldView.setVisibility(View.VISIBLE);
                goldView.setImageResource(R.drawable.img_org_nor_member);
                break;
            case 2:
                goldView.setVisibility(View.VISIBLE);
                goldView.setImageResource(R.drawable.img_org_high_member);
                break;
            case 3:
                goldView.setVisibility(View.VISIBLE);
                goldView.setImageResource(R.drawable.img_org_honourable_member);
                break;
            default:
                goldView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void bind(ItemBase item) {
        // Only uiType 22 that is also an OrgItem is bound; any other item leaves the views and tag
        // as they were.
        if (item.getUiType() == 22 && item instanceof OrgItem) {
            final OrgItem orgItem = (OrgItem) item;
            iconView.setPicture(orgItem.getIcon());
            nameView.setText(orgItem.getName());
            // Uses the default locale so the count is formatted to the device's locale; a count of
            // 12 is passed as the format's only argument.
            String countContent = String.format(Locale.getDefault(), totalFormat, orgItem.getCourseCount());
            countView.setText(countContent);
            updateVipIcon(orgItem);
            // Set last so the click handler reads the item that was just shown.
            getItemView().setTag(item);
        }
    }
}
