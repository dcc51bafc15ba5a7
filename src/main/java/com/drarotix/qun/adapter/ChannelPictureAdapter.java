/*
 * Binds a list of picture JSON objects to image rows whose width is a shared column width and
 * whose height follows each picture's stored size ratio, capped at 9/5 of the width.
 * updateColumnWidth should run before rows are bound, since the width starts at 0.
 * notifyDataSetChanged stamps the current time so that every holder sized earlier is sized again
 * on its next bind. A recycled view is reused only when its image already has the column width,
 * and images load through Glide from the medium URL, with a placeholder drawable when the URL is
 * empty.
 */
package com.drarotix.qun.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ChannelPictureAdapter extends XnwBaseAdapter {
    private final View.OnClickListener clickListener;
    final ArrayList pictures;
    private int columnWidth;
    private long lastNotifyTime;

    public static final class Holder {
        public ImageView image;
        public TextView number;
        public int position;
        /**
         * The lastNotifyTime value at which this holder was last sized. It is set to -1 on
         * creation, so the first bind always sizes the holder.
         */
        public long lastUpdate;
    }

    public ChannelPictureAdapter(final ArrayList array,
                                 final View.OnClickListener listener) {
        pictures = array;
        lastNotifyTime = 0;
        clickListener = listener;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void updateColumnWidth(int margin, int windowWidth) {
        // Divides the window width by the margin argument and subtracts 2, so 1080 and 2 give 538.
        // The margin must be nonzero.
        columnWidth = windowWidth / margin - 2;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JSONObject obj = (JSONObject) getItem(position);
        int optWidth = 240;
        int optHeight = 240;
        try {
            // Expects a value such as 800x600. A non-numeric part leaves 240 for that side, and a
            // non-positive number also falls back to 240.
            String wxh = obj.optString("pic_wxh");
            String[] ss = wxh.split("x");
            optWidth = Integer.parseInt(ss[0]);
            if (optWidth <= 0) {
                optWidth = 240;
            }
            optHeight = Integer.parseInt(ss[1]);
            if (optHeight <= 0) {
                optHeight = 240;
            }
        } catch (final NumberFormatException | NullPointerException e) {
            T.logError("!!!!!! " + obj.toString());
        }
        final String url = SJ.getString(obj, "medium");
        Holder oflHolder = null;
        if (convertView != null) {
            Holder holder = (Holder) convertView.getTag();
            // A view that has not been laid out reports width 0, so a view is reused only once its
            // measured width equals the current column width.
            if (holder.image.getWidth() == columnWidth) {
                oflHolder = holder;
            }
        }
        if (oflHolder == null) {
            oflHolder = new Holder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.image_in_waterfall_item, null);
            oflHolder.image = convertView.findViewById(R.id.row_icon);
            oflHolder.image.setOnClickListener(clickListener);
            oflHolder.number = convertView.findViewById(R.id.tv_number);
            oflHolder.number.setVisibility(View.INVISIBLE);
            oflHolder.lastUpdate = -1;
            convertView.setTag(oflHolder);
        }

        // The layout size is recomputed after a notifyDataSetChanged that is newer than this
        // holder's last sizing, or when the holder is bound to a different position.
        if (oflHolder.lastUpdate < lastNotifyTime || oflHolder.position != position) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) oflHolder.image.getLayoutParams();
            params.width = columnWidth;
            // Example: a column of 538 and a size of 800x600 give 538 * 600 / 800 = 403. The cap
            // is 538 * 9 / 5 = 968, so 403 is kept.
            int imgHeight = columnWidth * optHeight / optWidth;
            int maxHeight = columnWidth * 9 / 5; // 如果长宽比大于5:9，进行截断处理
            params.height = Math.min(imgHeight, maxHeight);
            oflHolder.image.setLayoutParams(params);
            oflHolder.lastUpdate = lastNotifyTime;
        }

        // Recorded after sizing, so a later bind of this view to another position sizes it again.
        oflHolder.position = position;
        if (!T.isNotEmpty(url)) {
            oflHolder.image.setImageResource(R.drawable.picture_load_bg);
        } else {
            Glide.with(oflHolder.image)
                    .asBitmap()
                    .load(url)
                    .into(oflHolder.image);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Any holder with an older lastUpdate is resized when it is next bound.
        lastNotifyTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }
}
