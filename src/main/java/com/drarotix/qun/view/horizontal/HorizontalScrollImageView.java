/*
 * Horizontal strip of six prebuilt thumbnail views, plus a total label and a more area. setView
 * fills the first N thumbnails from image records, hides the rest, tags each shown thumbnail with
 * its position and writes a total count. A thumbnail click reports that position through
 * OnItemClickListener. The JSONArray overload converts each element to ImageInfo and delegates to
 * the list overload. clearImages resets and hides every thumbnail but leaves the label and the
 * more area as they are.
 */
package com.drarotix.qun.view.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 水平滚动的照片视图
 */
public final class HorizontalScrollImageView extends RelativeLayout {
    private Context context;
    private TextView totalView;
    private RelativeLayout moreLayout;
    private OnItemClickListener itemClickListener;
    /**
     * The six AsyncImageView thumbnails in display order; a list index equals the tag that setView
     * puts on that view.
     */
    ArrayList itemViews = new ArrayList<>();

    public HorizontalScrollImageView(Context context) {
        this(context, null);
    }

    public HorizontalScrollImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScrollImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.weiboitem_horizontal_scrollview_views, this);
        LinearLayout viewsParent = view.findViewById(R.id.ll_views_parent);
        int space = (int) context.getResources().getDimension(R.dimen.dimen_5dp);
        // Each thumbnail is a 90dp square, and indexes 0 to 4 get the dimen_5dp right margin, so
        // gaps appear only between thumbnails.
        final int width = DensityUtil.dip2px(context, 90.0f);
        for (int i = 0; i < 6; i++) {
            AsyncImageView iv = new AsyncImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            if (i < 5) {
                layoutParams.rightMargin = space;
            }
            iv.setLayoutParams(layoutParams);
            iv.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f5));
            viewsParent.addView(iv);
            iv.setOnClickListener((v) -> {
                onItemViewClick(v);
            });
            itemViews.add(iv);
        }
        totalView = view.findViewById(R.id.tv_album_total);
        moreLayout = view.findViewById(R.id.rl_album_more);
    }

    /**
     * 子视图点击事件
     * @param v 被点击的子视图
     */
    private void onItemViewClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            // A view that setView has never filled has no tag, so its clicks are ignored.
            int index = (int) tag;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(index);
            }
        }
    }

    /**
     * 清空图片
     */
    public void clearImages() {
        for (int i = 0; i < itemViews.size(); i++) {
            AsyncImageView view = (AsyncImageView) itemViews.get(i);
            view.showDefaultImage();
            view.setVisibility(GONE);
        }
    }

    public void setMoreOnClickListener(OnClickListener listener) {
        moreLayout.setOnClickListener(listener);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void setView(JSONArray array) {
        List<ImageInfo> infoList = new ArrayList<>();
        // A null array returns early and leaves the view as it was, while an empty array reaches
        // the list overload and hides the whole view.
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            infoList.add(new ImageInfo(object));
        }
        setView(infoList);
    }

    public void setView(List<ImageInfo> infoList) {
        if (infoList == null || infoList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The more area is shown only when there are more images than thumbnails.
        if (infoList.size() > 6) {
            moreLayout.setVisibility(VISIBLE);
        } else {
            moreLayout.setVisibility(GONE);
        }

        // With 8 images, all six thumbnails show images 0 to 5 and the more area appears; with 2
        // images, thumbnails 2 to 5 are hidden.
        for (int i = 0; i < itemViews.size(); i++) {
            AsyncImageView view = (AsyncImageView) itemViews.get(i);
            if (i < infoList.size()) {
                view.setVisibility(VISIBLE);
                ImageInfo imageInfo = infoList.get(i);
                String url = imageInfo.getMedium();
                // Falls back to the big picture URL when the medium URL is empty.
                if (!T.isNotEmpty(url)) {
                    url = imageInfo.getBig_pic();
                }
                view.setImageUrl(url, R.drawable.img_loading_pic);
                view.setTag(Integer.valueOf(i));
            } else {
                view.setVisibility(GONE);
            }
        }
        String te = getContext().getString(R.string.XNW_QunAlbumAdapter_01);
        // The count is the larger of the first record's getTotal and the list size. For example, 4
        // loaded images with a total of 20 show 20, and the same 4 with a total of 0 show 4.
        totalView.setText(String.format(Locale.CHINESE, te, Math.max(infoList.get(0).getTotal(), infoList.size())));
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
