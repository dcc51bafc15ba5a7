/*
 * Lists the user's enabled emotion packs. The count and the items are read from EmotionShopMgr's
 * enabled list, so the rows always reflect the manager's current state. Rows are reused through a
 * ViewHolder and get the same icon choice and last-row margin rule as the shop list. Tapping a
 * row's remove label reads the position back from its tag. It then asks the manager to remove that
 * enabled item and passes the result to sendRemoveBroadcast.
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
public class MyEmotionAdapter extends XnwBaseAdapter implements View.OnClickListener {

    private Context context;
    private int itemMargin;

    public MyEmotionAdapter(Context context) {
        this.context = context;
        this.itemMargin = context.getResources().getDimensionPixelSize(R.dimen.size_15);
    }

    @Override
    public int getCount() {
        return EmotionShopMgr.getInstance().getEnabledCount();
    }

    @Override
    public Object getItem(int position) {
        return EmotionShopMgr.getInstance().getEnabledItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Going through getItem keeps this lookup on the same enabled-list indexing that getCount
        // uses.
        ItemData data = (ItemData) getItem(position);

        if (data == null) {
            return null;
        }

        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_emotion_list, null);
            holder = new ViewHolder();
            holder.titleView = view.findViewById(R.id.tv_title);
            holder.rootView = view.findViewById(R.id.center_view);
            holder.removeView = view.findViewById(R.id.tv_remove);
            holder.removeView.setOnClickListener(this);
            holder.iconView = view.findViewById(R.id.aiv_left);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.titleView.setText(data.name);
        // The position is refreshed on every bind so a recycled row's remove label points at its
        // current item.
        holder.removeView.setTag(position);
        if (T.isNotEmpty(data.picUrl)) {
            holder.iconView.setPicture(data.picUrl);
        } else if (data.localType > 0) {
            holder.iconView.setImageResource(data.iconResId);
        } else {
            holder.iconView.setImageResource(R.drawable.weibo_no_image);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.rootView
                .getLayoutParams();
        // The last row gets zero left margin. Any other row gets itemMargin, which also resets a
        // recycled view that was previously the last row.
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
        TextView removeView;
        View rootView;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // This bounds check ignores a tag whose position is past the current enabled count. That
        // can happen if an earlier removal shortened the list before the rows were redrawn.
        if (position >= 0 && position < getCount()) {
            EmotionShopMgr.sendRemoveBroadcast(EmotionShopMgr.getInstance().removeEnabledItem(position));
        }
    }
}
