/*
 * Shows up to six image thumbnails in one row, plus a total-count label and a "more" area, and
 * reports which thumbnail was tapped. The six AsyncImageViews are built once in init and kept in
 * imageViews. setView(JSONArray) turns each entry into an ImageInfo and hands the list to
 * setView(List), which sizes, loads and tags one view per item and hides the rest. Each shown view
 * carries its list index as its tag, and onClick passes that index to the OnItemClickListener.
 * reset hides all six between uses, and clicks on the "more" area go to whatever listener
 * setMoreOnClickListener installed.
 */
package com.drarotix.qun.view.horizontal;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可横向滑动的控件
 */
public final class HorizontalScrollviewImageView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private TextView totalTextView;
    private RelativeLayout moreLayout;
    private OnItemClickListener onItemClickListener;
    /**
     * Holds the six thumbnail views in display order as a raw list, so readers cast each item back
     * to AsyncImageView; index i here matches index i of the list given to setView.
     */
    ArrayList imageViews = new ArrayList<>();

    public HorizontalScrollviewImageView(Context context) {
        this(context, null, 0);
    }

    public HorizontalScrollviewImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScrollviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        View v = View.inflate(context, R.layout.weiboitem_horizontal_scrollview_views, this);
        LinearLayout parent = v.findViewById(R.id.ll_views_parent);
        int margin = (int) this.context.getResources().getDimension(R.dimen.dimen_5dp);
        // These six views are the limit setView refers to when a seventh item shows the more area;
        // only the first five get a right margin, so the last thumbnail ends without a trailing
        // gap.
        for (int i = 0; i < 6; i++) {
            AsyncImageView aiv = new AsyncImageView(this.context);
            LinearLayout.LayoutParams ips = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i < 5) {
                ips.rightMargin = margin;
            }
            aiv.setLayoutParams(ips);
            aiv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            parent.addView(aiv);
            // All six share this view as click listener, and onClick tells them apart by the index
            // tag that setView sets.
            aiv.setOnClickListener(this);
            imageViews.add(aiv);
        }

        totalTextView = v.findViewById(R.id.tv_album_total);
        moreLayout = v.findViewById(R.id.rl_album_more);
    }

    public void reset() {
        // Hides every thumbnail and restores its default image, but leaves the more area, the
        // total label and this view's own visibility as they were.
        for (int i = 0; i < imageViews.size(); i++) {
            AsyncImageView tiv = (AsyncImageView) imageViews.get(i);
            tiv.showDefaultImage();
            tiv.setVisibility(View.GONE);
        }
    }

    public void setView(JSONArray pgArr) {

        List<ImageInfo> pList = new ArrayList<>();
        // A null array returns before any view is touched, so whatever the previous call showed
        // stays on screen.
        if (pgArr == null) {
            return;
        }

        for (int i = 0, n = pgArr.length(); i < n; i++) {
            JSONObject obj = pgArr.optJSONObject(i);
            ImageInfo imageInfo = new ImageInfo(obj);
            pList.add(imageInfo);
        }

        setView(pList);
    }

    /**
     * Only the first six images are shown; a seventh or more only reveals the "more" layout, which
     * is hidden otherwise.
     */
    public void setView(List<ImageInfo> pList) {

        if (pList == null || pList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        if (pList.size() > 6) {
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
        }

        int width;
        // width is the row height for every thumbnail: a fixed dimension on tablets, otherwise a
        // third of the screen less two margins, e.g. a 1080 px screen with a 30 px margin gives
        // (1080 - 60) / 3 = 340.
        if (BaseActivityUtils.isTablet()) {
            width = (int) context.getResources().getDimension(R.dimen.dimen_150dp);
        } else {
            int margin = (int) context.getResources().getDimension(R.dimen.dimen_10dp);
            float screenWidth = 1.0f * BaseActivityUtils.getScreenWidth(context);
            float totalWidth = screenWidth - 2 * margin;
            // The cast applies to totalWidth before the division, so the division is integer and
            // drops any remainder.
            width = (int) totalWidth / 3;
        }
        for (int i = 0; i < imageViews.size(); i++) {
            AsyncImageView tiv = (AsyncImageView) imageViews.get(i);
            if (i < pList.size()) {
                tiv.setVisibility(View.VISIBLE);
                ImageInfo info = pList.get(i);
                String url = info.getMedium();
                // When getMedium fails the T.isNonEmptyString check, the big picture URL is used
                // instead, both for loading and for the bounds lookup below.
                if (!T.isNonEmptyString(url)) {
                    url = info.getBig_pic();
                }
                // w holds the image height and h its width; when the stored height is not
                // positive, the bounds come from ImageUtils.getImageBounds on the URL, again with
                // the height in w and the width in h.
                int w = info.getHeight();
                int h = info.getWidth();
                if (w <= 0) {
                    Rect rect = ImageUtils.getImageBounds(url);
                    if (rect != null) {
                        w = rect.height();
                        h = rect.width();
                    }
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tiv.getLayoutParams();
                params.height = width;
                // Keeps the aspect ratio at a fixed height as rowHeight * imageWidth /
                // imageHeight, e.g. 340 * 800 / 600 = 453 for an 800x600 picture; with no usable
                // height the tile is square.
                params.width = (w > 0) ? width * h / w : width;
                tiv.setLayoutParams(params);
                tiv.setPicture(url, R.drawable.img_loading_pic);
                // This index is what onClick reports; a view that was never given a tag reports
                // nothing.
                tiv.setTag(i);
            } else {
                tiv.setVisibility(View.GONE);
            }
        }

        String format = getContext().getString(R.string.XNW_QunAlbumAdapter_01);
        // The label shows the larger of the first item's total and the list size, so 4 items with
        // a total of 0 read as 4, while 6 items with a total of 20 read as 20.
        String total = String.format(Locale.CHINESE, format, Math.max(pList.get(0).getTotal(), pList.size()));
        totalTextView.setText(total);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The thumbnails are the only views given this listener here, since the more area gets its
        // own through setMoreOnClickListener; a click whose view has that area's id returns early.
        if (id == R.id.rl_album_more) {
            return;
        }

        Object tag = v.getTag();
        if (tag != null) {
            // The tag is the Integer index set in setView; with no listener set, the click is
            // dropped.
            Integer position = (Integer) tag;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        }
    }

    public void setMoreOnClickListener(OnClickListener onClickListener) {
        moreLayout.setOnClickListener(onClickListener);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
