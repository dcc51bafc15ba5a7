/*
 * Shows the pictures of one post JSON object, either as a single Glide-loaded image sized from its
 * "pic_wxh" entry or as the six-slot HorizontalScrollviewImageView strip, and opens the post
 * detail when tapped. setData resets both children, then uses isSinglePicture and the picture
 * count to pick a path, and getPictureUrl follows the same branches to pick the URL. The inList
 * flag comes from the inList XML attribute or from setInList. It decides whether a post with no
 * "pic_info" array may fall back to its "cover_url" as a single picture. Every click ends in
 * WeiboItem.openWeiboDetail with a picture position.
 */
package com.drarotix.qun.view.horizontal;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarotix.qun.R;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WeiboImageView extends FrameLayout {

    private final Context context;

    /**
     * When true, a post without a pic_info array can still show its cover_url as a single picture;
     * it must be set before setData to take effect.
     */
    private boolean inList;
    private AsyncImageView singleImage;
    private HorizontalScrollviewImageView multiImage;

    public WeiboImageView(@NonNull Context context) {
        this(context, null);
    }

    public WeiboImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiboImageView(@NonNull Context context, @Nullable AttributeSet attrs,
                          @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setVisibility(View.GONE);
        initViews();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WeiboImageView);
        // This attribute value is read after initViews, so inList starts from it unless setInList
        // changes it.
        inList = ta.getBoolean(R.styleable.WeiboImageView_inList, true);
        ta.recycle();
    }

    private void initViews() {
        inList = true;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_weibo_image, this);
        singleImage = root.findViewById(R.id.weibo_singleImage);
        multiImage = root.findViewById(R.id.weibo_multiImage);
    }

    public void setInList(boolean inList) {
        this.inList = inList;
    }

    public void setData(final JSONObject object) {
        // 将全部重置
        try {
            // Both children are cleared and their listeners dropped first, so a reused view does
            // not keep the previous post's pictures or click targets.
            singleImage.setVisibility(GONE);
            singleImage.setOnClickListener(null);
            multiImage.reset();
            multiImage.setOnItemClickListener(null);
            // 判断是否没有图片
            if (!hasPicInfo(object) && !isSinglePicture(object)) {
                return;
            }
            setVisibility(VISIBLE);
            // The count is the larger of pic_count and the pic_info length, e.g. pic_count 9 with
            // 6 entries gives 9; it only feeds the more-than-one test below.
            int picCount = object.optInt("pic_count");
            JSONArray picInfo = object.optJSONArray("pic_info");
            if (picInfo != null) {
                picCount = Math.max(picCount, picInfo.length());
            }
            // The single path is taken for exactly one pic_info entry, or for no pic_info array
            // when inList is true and a cover_url is set.
            if (isSinglePicture(object)) {
                String picUrl = getPictureUrl(object);
                // Without a URL that passes the check, the single image stays hidden and the
                // method returns.
                if (!T.isNonEmptyString(picUrl) || singleImage == null) {
                    return;
                }
                singleImage.setVisibility(VISIBLE);
                multiImage.setVisibility(GONE);
                ViewGroup.LayoutParams layoutParams = null;
                if (picInfo != null && picInfo.length() > 0) {
                    JSONObject jsonObject = picInfo.optJSONObject(0);
                    String pic_wxh = SJ.optString(jsonObject, "pic_wxh");
                    if (T.isNonEmptyString(pic_wxh)) {
                        int gapWidth = (int) context.getResources().getDimension(R.dimen.dimen_20dp);
                        // maxLength is the target for the longer side: 300 px on tablets,
                        // otherwise the screen width less dimen_20dp.
                        int maxLength = BaseActivityUtils.isTablet() ? 300 : BaseActivityUtils.getScreenWidth(context) - gapWidth;
                        int[] wh = ImageUtils.parseDimensions(pic_wxh);
                        int width = wh[0];
                        int height = wh[1];
                        layoutParams = singleImage.getLayoutParams();
                        // One side gets maxLength and the other scales with it; e.g. with
                        // maxLength 1000, an 800x600 picture not reported as portrait becomes
                        // 1000x750, while a 600x800 one reported as portrait becomes 750x1000.
                        if (ImageUtils.isPortrait(width, height)) {
                            layoutParams.height = maxLength;
                            layoutParams.width = maxLength * width / height;
                        } else {
                            layoutParams.width = maxLength;
                            layoutParams.height = maxLength * height / width;
                        }
                    }
                }
                // Without a pic_wxh value the image spans the width and takes its height from
                // content.
                if (layoutParams == null) {
                    layoutParams = singleImage.getLayoutParams();
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                }
                singleImage.setLayoutParams(layoutParams);
                // Glide is skipped when BaseActivityUtils.isDestroyed reports true for the
                // context; no disk cache is kept, and a grey colour shows until the image loads.
                if (!BaseActivityUtils.isDestroyed(getContext())) {
                    Glide.with(this)
                            .load(picUrl)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.color.gray_e8e8e8)
                            .into(singleImage);
                }

                singleImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The single picture opens the detail at position 0.
                        WeiboItem.openWeiboDetail(context, object, 0);
                    }
                });
            } else if (picCount > 1) {
                singleImage.setVisibility(GONE);
                multiImage.setVisibility(VISIBLE);
                // picInfo is null here only when pic_info is present but not an array, and setView
                // then returns without changing the strip.
                multiImage.setView(picInfo);
                multiImage.setOnItemClickListener(position -> openItem(object, position));
                multiImage.setMoreOnClickListener(v -> openMore(object, v));
            }
        } catch (Resources.NotFoundException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void openItem(JSONObject weibo, int position) {
        WeiboItem.openWeiboDetail(context, weibo, position);
    }

    private void openMore(JSONObject weibo, View view) {
        // Position 6 is the first picture past the six thumbnails the strip can show.
        WeiboItem.openWeiboDetail(context, weibo, 6);
    }

    private boolean hasPicInfo(JSONObject jsonObject) {
        // Tests only that the key exists, so a pic_info that holds an empty array or a non-array
        // value still passes.
        return T.isNonEmptyJsonObject(jsonObject) && jsonObject.has("pic_info");
    }

    private String getPictureUrl(JSONObject object) {
        JSONArray picInfo = object.optJSONArray("pic_info");
        // These branches match isSinglePicture: one entry gives its URL through
        // WeiboItem.getPicUrl, several give an empty string, and no array falls back to cover_url
        // only when inList is true.
        if (picInfo != null && picInfo.length() == 1) {
            return WeiboItem.getPicUrl(picInfo.optJSONObject(0));
        } else if (picInfo != null && picInfo.length() > 1) {
            return "";
        } else {
            return inList
                    && T.isNonEmptyString(SJ.optString(object, "cover_url"))
                    ? SJ.optString(object, "cover_url") : "";
        }
    }

    private boolean isSinglePicture(JSONObject object) {
        JSONArray picInfo = object.optJSONArray("pic_info");
        if (picInfo != null && picInfo.length() == 1) {
            return true;
        } else if (picInfo != null && picInfo.length() > 1) {
            return false;
        } else {
            return inList
                    && T.isNonEmptyString(SJ.optString(object, "cover_url"));
        }
    }
}
