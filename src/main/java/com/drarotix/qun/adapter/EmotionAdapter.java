package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.LavaData;

/**
 * Emotions for a 7-column grid. With a page, the grid is one page of 21 cells: 20 emotions from
 * page * 20 on, then the delete key (on the last page right after the last emotion). Without a
 * page it holds every emotion and no delete key.
 */
public class EmotionAdapter extends BaseAdapter {

    private static final int PER_PAGE = 20;

    private final Context context;
    private final LavaData lavaData;
    private final int page;

    public EmotionAdapter(Context context, LavaData lavaData) {
        this(context, lavaData, -1);
    }

    public EmotionAdapter(Context context, LavaData lavaData, int page) {
        this.context = context;
        this.lavaData = lavaData;
        this.page = page;
    }

    private int emotionsShown() {
        int total = lavaData.getEmotionCount(context);
        if (page < 0) {
            return total;
        }
        return Math.max(0, Math.min(PER_PAGE, total - page * PER_PAGE));
    }

    @Override
    public int getCount() {
        return page < 0 ? emotionsShown() : emotionsShown() + 1;
    }

    /** The emotion's index in LavaData, or -1 for the delete key. */
    private int emotionIndex(int position) {
        if (position >= emotionsShown()) {
            return -1;
        }
        return page < 0 ? position : page * PER_PAGE + position;
    }

    @Override
    public Object getItem(int position) {
        int index = emotionIndex(position);
        return index < 0 ? "" : lavaData.getEmotionKey(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int index = emotionIndex(position);
        imageView.setImageResource(index < 0 ? R.drawable.selector_emo_del : lavaData.getEmotionResId(index));
        return imageView;
    }
}
