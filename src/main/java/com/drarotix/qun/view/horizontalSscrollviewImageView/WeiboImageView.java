/*
 * Shows the pictures of a feed item given as a JSONObject: either one image sized from its pic_wxh
 * and loaded with Glide, or a HorizontalScrollviewImageView row for several. isSingleImage and
 * getPicUrl follow the same rules: exactly one pic_info entry, or, in list mode with pic_info
 * absent or empty, a non-empty cover_url. setData clears both children, chooses one, and wires
 * taps to WeiboItem.openWeiboDetail with the tapped index. inList comes from the XML attribute or
 * setInList and must be set before setData to affect it.
 */
package com.drarotix.qun.view.horizontalSscrollviewImageView;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.engine.storage.GlideApp;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiboImageView extends FrameLayout {

    private final Context context;

    private AsyncImageView singleImageView;

    private HorizontalScrollviewImageView multiImageView;

    /**
     * When true, cover_url counts as a single image if pic_info is missing or empty.
     */
    private boolean inList;

    public WeiboImageView(@NonNull Context context) {
        this(context, null);
    }

    public WeiboImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiboImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray must be recycled after the attribute is read, as done just below.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WeiboImageView);
        // The inList attribute defaults to true (list mode).
        inList = ta.getBoolean(R.styleable.WeiboImageView_inList, true);
        ta.recycle();
        this.context = context;
        setVisibility(GONE);
        initViews();//初始化子view
    }


    /**
     * 初始化子视图view
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_weibo_image, this);
        singleImageView = contentView.findViewById(R.id.weibo_singleImage);
        multiImageView = contentView.findViewById(R.id.weibo_multiImage);
    }


    @NonNull
    private String getPicUrl(JSONObject data) {
        JSONArray array = data.optJSONArray("pic_info");
        if (array != null && array.length() == 1) {
            JSONObject object = array.optJSONObject(0);
            return WeiboItem.getPicUrl(object); // 获取缩略图
        } else if (array != null && array.length() > 1) {

        } else {
            if(inList) {
                if (T.hasText(SJ.getString(data, "cover_url"))) {
                    return SJ.getString(data, "cover_url");
                }
            }
        }
        return "";
    }

    /**
     * Must keep the same branches as getPicUrl, since setData uses this to decide that getPicUrl
     * has a url to give.
     */
    private boolean isSingleImage(JSONObject data) {
        JSONArray array = data.optJSONArray("pic_info");
        if (array != null && array.length() == 1) {
            return true;
        } else if (array != null && array.length() > 1) {
            return false;
        } else {
            if (inList) {
                if (T.hasText(SJ.getString(data, "cover_url"))) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setData(JSONObject data) {
        try {
            // Both children are cleared first so a reused view does not show the previous item's
            // pictures.
            singleImageView.setVisibility(GONE);

            multiImageView.reset();

            // When there is neither pic_info nor a single image, this returns with this view's own
            // visibility left unchanged.
            if(!hasPicInfo(data) && !isSingleImage(data)) {
                return;
            }

            setVisibility(VISIBLE);
            // The larger of pic_count and the number of pic_info entries wins: a pic_count of 9
            // with 6 entries gives 9.
            int num = data.optInt("pic_count");

            JSONArray pics = data.optJSONArray("pic_info");

            if(pics != null) {
                num = Math.max(num, pics.length());
            }

            // The single case is checked before num, so one pic_info entry with a pic_count of 5
            // still shows as a single image.
            if (isSingleImage(data)) {//只有一张照片时
                String url = getPicUrl(data);
                if (T.hasText(url)) {
                    if (singleImageView != null) {
                        singleImageView.setVisibility(VISIBLE);
                        multiImageView.setVisibility(GONE);

                        ViewGroup.LayoutParams lp = null;
                        if(pics != null && pics.length() > 0) {
                            JSONObject jo = pics.optJSONObject(0);
                            String pic_wxh = SJ.getString(jo, "pic_wxh");
                            if(T.hasText(pic_wxh)) {
                                int defaultPadding = (int) context.getResources().getDimension(R.dimen.dimen_20dp);
                                int maxWidth;
                                //平板宽度300
                                if (BaseActivity.isTablet()) {
                                    // Tablets cap at 300 raw pixels; phones use the screen width
                                    // less 20dp.
                                    maxWidth = 300;
                                } else {
                                    //按照1份宽度计算宽度
                                    maxWidth = BaseActivity.getScreenWidth(context) - defaultPadding;
                                }

                                // The first element is used as width and the second as height.
                                int[] wxh = ImageUtils.parseDimensions(pic_wxh);
                                int w = wxh[0];
                                int h = wxh[1];

                                lp = singleImageView.getLayoutParams();

                                // A portrait image gets height maxWidth and a scaled width:
                                // 600x900 at 1000 gives 666x1000; a landscape 1200x800 gives
                                // 1000x666.
                                if(ImageUtils.isPortrait(w, h)) {
                                    lp.height = maxWidth;
                                    lp.width = w * maxWidth / h;
                                } else {
                                    lp.width = maxWidth;
                                    lp.height = maxWidth * h / w;
                                }
                            }
                        }

                        // Without pic_wxh, as with a cover_url, the image fills the width and
                        // wraps its height.
                        if(lp == null) {
                            lp = singleImageView.getLayoutParams();
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        singleImageView.setLayoutParams(lp);

                        // Glide first shows a thumbnail at 20% size, keeps the source data in the
                        // disk cache, and shows a grey placeholder while loading.
                        GlideApp.with(this)
                            .load(url)
                            .thumbnail(0.2f)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .placeholder(R.color.gray_e8e8e8)
                            .into(singleImageView);

                        singleImageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The single image opens the detail at index 0.
                                WeiboItem.openWeiboDetail(context, data, 0);
                            }
                        });
                    }
                }
            } else if (num > 1) {
                //多张显示
                singleImageView.setVisibility(GONE);
                multiImageView.setVisibility(VISIBLE);

                multiImageView.setView(pics);

                multiImageView.setOnItemClickListener(new HorizontalScrollviewImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        WeiboItem.openWeiboDetail(context, data, position);
                    }
                });
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Affects only later setData calls; pictures already shown stay as they are.
     */
    public void setInList(boolean inList) {
        this.inList = inList;
    }

    /**
     * Both isValidJson and a pic_info key are needed; an empty pic_info array still counts.
     */
    private boolean hasPicInfo(JSONObject data) {
        if (T.isValidJson(data)) {
            boolean hasData = data.has("pic_info");
            if (hasData) {
                return true;
            }
        }
        return false;
    }
}
