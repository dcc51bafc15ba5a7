/*
 * Feeds a RecyclerView from the page entity's cardList, where each QunSwipeCardItem's cardType
 * chooses the row. Type 2 becomes an ItemViewHolder member row, and every other type becomes a
 * SectionViewHolder header. getItemViewType, onCreateViewHolder and onBindViewHolder all index the
 * same list, so positions must stay in step with it. Member rows share pageEntity.dialListener as
 * the click handler of their phone icon. When the item has parents, that icon's tag also carries
 * the row's adapter position.
 */
package com.drarotix.qun.activity.qun.attendance.punch.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.attendance.punch.model.QunPunchDetailPageEntity;
import com.drarotix.qun.activity.qun.attendance.punch.model.QunSwipeCardItem;
import com.drarotix.qun.utils.DataValidator;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

/**
 * 群打卡详情列表
 */
public class QunPunchDetailListAdapter extends MyRecycleAdapter {

    private Context context;
    private QunPunchDetailPageEntity pageEntity;
    /**
     * This is the same list object as pageEntity.cardList, captured once. Edits to that list show
     * after a notify call, but a new list later assigned to cardList is not seen here.
     */
    private List<QunSwipeCardItem> items;

    public QunPunchDetailListAdapter(Context context, @NonNull QunPunchDetailPageEntity pageEntity) {
        this.context = context;
        this.pageEntity = pageEntity;
        this.items = this.pageEntity.cardList;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount is items.size(), so an empty list requests no rows and the fallback 1 only
        // guards the lookup. Any value other than 2 gives a section header.
        if (DataValidator.hasItems(items)) {
            QunSwipeCardItem item = items.get(position);
            return item.cardType;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // type 2 is a member row, every other type is a section header
        if (viewType != 2) {
            View sectionView = BaseActivity.inflate(context, R.layout.item_punch_qun_member_list_section, parent, false);
            viewHolder = new SectionViewHolder(sectionView);
        } else {
            View itemView = BaseActivity.inflate(context, R.layout.item_punch_detail_item, parent, false);
            // The dial listener is attached once here rather than in bind, so rebinding a recycled
            // holder does not register it again.
            viewHolder = new ItemViewHolder(itemView, pageEntity.dialListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem returns null for a position outside the list, and the row is then left exactly
        // as it was.
        QunSwipeCardItem cardItem = getItem(position);
        if (cardItem == null) {
            return;
        }

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder realViewHolder = (ItemViewHolder) holder;
            realViewHolder.bind(cardItem);
            // The position tag is set only for a type-2 row whose parents list has items;
            // otherwise it is cleared. Clearing matters because a recycled holder would still
            // carry the position of the row it showed before.
            if (cardItem.cardType == 2
                    && DataValidator.hasItems(cardItem.parents)) {
                realViewHolder.mobileView.setTag(R.id.decode_failed, position);
            } else {
                realViewHolder.mobileView.setTag(R.id.decode_failed, null);
            }
        } else if (holder instanceof SectionViewHolder) {
            SectionViewHolder realViewHolder = (SectionViewHolder) holder;
            realViewHolder.bind(cardItem);
        }
    }

    /**
     * This is a bounds-checked lookup: both -1 and size() give null instead of throwing.
     */
    public QunSwipeCardItem getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Section ViewHolder
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        private TextView firstNameView; //名字
        private TextView secondNameView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            firstNameView = itemView.findViewById(R.id.tv_name1);
            secondNameView = itemView.findViewById(R.id.tv_name2);
        }

        /**
         * Header rows show the scene name on the first line and punchTimeText on the second.
         * cardItem.scene must be non-null here.
         */
        public void bind(QunSwipeCardItem cardItem) {
            firstNameView.setText(cardItem.scene.name);
            secondNameView.setText(cardItem.punchTimeText);
        }
    }

    /**
     * Item ViewHolder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private AsyncImageView iconView;  //头像
        private ImageView selectView;  //选择框
        private ImageView mobileView;  //电话
        private TextView titleView;  //名字
        private TextView subtitleView; //时间描述
        private TextView statusView; //刷卡状态描述
        /**
         * Status text colours are resolved once per holder in the constructor, so bind does not
         * look them up for every row.
         */
        private int allowedColor;
        private int deniedColor;

        public ItemViewHolder(View itemView, View.OnClickListener dialMobileListener) {
            super(itemView);
            bindViews(itemView);
            allowedColor = ContextCompat.getColor(itemView.getContext(), R.color.yellow_ffaa33);
            deniedColor = ContextCompat.getColor(itemView.getContext(), R.color.black_999999);
            mobileView.setOnClickListener(dialMobileListener);
        }

        private void bindViews(View itemView) {
            iconView = itemView.findViewById(R.id.aiv_icon);
            selectView = itemView.findViewById(R.id.iv_select);
            mobileView = itemView.findViewById(R.id.iv_mobile);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            statusView = itemView.findViewById(R.id.tv_right);
        }

        public void bind(QunSwipeCardItem cardItem) {
            // cardItem.user must be non-null for member rows. The default avatar drawable is
            // passed along with the icon.
            iconView.setPicture(cardItem.user.icon, R.drawable.user_default);
            titleView.setText(cardItem.userDisplayName);
            subtitleView.setText(cardItem.punchTimeText);
            statusView.setText(cardItem.title);
            // Checked items get allowedColor and others deniedColor. The dial icon switches on
            // whether parents has items, the same test onBindViewHolder uses for the position tag.
            statusView.setTextColor(cardItem.checked ? allowedColor : deniedColor);
            mobileView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(),
                    DataValidator.hasItems(cardItem.parents) ? R.drawable.img_dial_allow : R.drawable.img_dial_disallow));

        }
    }

}
