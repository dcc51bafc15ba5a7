/*
 * Renders the emotion shop list as list rows. It holds no item list of its own: the count and each
 * item come from the EmotionShopMgr singleton, so refresh only has to notify the list view, which
 * then queries the manager again. getView reuses rows through a ViewHolder, picks an icon source,
 * and shows either the load label or the loaded label. It also trims the left margin of the last
 * row. Tapping the load label reads the row position back from its tag and hands that item to the
 * manager for a state update and a download.
 */
package com.drarotix.qun.activity.chat.emotion.emotionshop.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.emotion.emotionshop.data.ItemData;
import com.drarotix.qun.activity.chat.emotion.emotionshop.utils.EmotionShopMgr;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

@SuppressLint("InflateParams")
public class EmotionShopAdapter extends XnwBaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Left margin in pixels, taken from the size_15 dimension. Rows that are not last are given
     * this margin, which also resets a recycled view that was last used as the final row.
     */
    private int itemMargin;

    public EmotionShopAdapter(Context context) {
        this.context = context;
        this.itemMargin = context.getResources().getDimensionPixelSize(R.dimen.size_15);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return EmotionShopMgr.getInstance().getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return EmotionShopMgr.getInstance().getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemData data = EmotionShopMgr.getInstance().getItem(position);

        if (data == null) {
            return null;
        }

        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_emotion_shop_list, null);
            holder = new ViewHolder();
            holder.rootView = view.findViewById(R.id.center_view);
            holder.titleView = view.findViewById(R.id.tv_title);
            holder.descView = view.findViewById(R.id.tv_desc);
            holder.loadView = view.findViewById(R.id.tv_load);
            holder.loadView.setOnClickListener(this);
            holder.loadedView = view.findViewById(R.id.tv_loaded);
            holder.iconView = view.findViewById(R.id.aiv_left);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.titleView.setText(data.name);
        holder.descView.setText(data.desc);
        // The position is re-tagged on every bind because a recycled row can move to another
        // position, and onClick depends on the tag being current.
        holder.loadView.setTag(position);
        // The icon source follows a set order: a non-empty remote URL first, then a bundled
        // resource when localType is positive, and otherwise the no-image placeholder.
        if (T.isNotEmpty(data.picUrl)) {
            holder.iconView.setPicture(data.picUrl);
        } else if (data.localType > 0) {
            holder.iconView.setImageResource(data.iconResId);
        } else {
            holder.iconView.setImageResource(R.drawable.weibo_no_image);
        }

        // Exactly one of the two labels is visible, so a loaded item never offers the load action
        // again.
        if (data.isLoaded()) {
            holder.loadView.setVisibility(View.GONE);
            holder.loadedView.setVisibility(View.VISIBLE);
        } else {
            holder.loadView.setVisibility(View.VISIBLE);
            holder.loadedView.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.rootView
                .getLayoutParams();
        // The last row gets a zero left margin and every other row gets itemMargin. For example,
        // with 3 items, position 2 gets 0. If that view is later reused for position 0, the else
        // branch restores itemMargin. The layout params are only written back when the margin
        // actually changes.
        if (position >= 0 && position == getCount() - 1) {
            lp.leftMargin = 0;
            holder.rootView.setLayoutParams(lp);
        } else if (lp.leftMargin != itemMargin) {
            lp.leftMargin = itemMargin;
            holder.rootView.setLayoutParams(lp);
        }
        return view;
    }

    private class ViewHolder {
        AsyncImageView iconView;
        TextView titleView;
        TextView descView;
        TextView loadView;
        TextView loadedView;
        View rootView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed position stored in getView. updateItemState's result is passed
        // straight on to startDownload.
        int position = (Integer) v.getTag();
        EmotionShopMgr.startDownload(EmotionShopMgr.getInstance().updateItemState(position, 1, true));
    }
}
