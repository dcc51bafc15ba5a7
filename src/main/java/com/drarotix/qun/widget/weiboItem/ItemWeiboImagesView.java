/*
 * Shows a weibo's pictures as one sized image or as a horizontal strip of several, and hides
 * itself when there are none. setData takes the count as the larger of pic_count and the pic_info
 * length, and builds one URL per pic_info entry. A count of 1 sizes the single image from its
 * pic_wxh, while larger counts hand pic_info to the strip. Every click handler fetches the weibo
 * through WeiboItem.getWeiboData and opens its detail with an index, except that the single image
 * may open the big chat image screen instead.
 */
package com.drarotix.qun.widget.weiboItem;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.horizontal.HorizontalScrollviewImageView;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * 微博列表，图片显示隐藏
 */
public final class ItemWeiboImagesView extends FrameLayout {

    /**
     * 单张图片
     */
    private AsyncImageView singleImage;
    /**
     * 动态图
     */
    private GifImageView gifImage;

    /**
     * 多张图片显示
     */
    private HorizontalScrollviewImageView imagesScroll;

    public ItemWeiboImagesView(Context context) {
        super(context);
        initViews();
    }

    public ItemWeiboImagesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ItemWeiboImagesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Hides the image and shows the gray placeholder colour; a null image is ignored.
     */
    private static void resetImage(AsyncImageView image) {
        if (null == image) {
            return;
        }
        image.setVisibility(GONE);
        image.setImageResource(R.color.gray_e8e8e8);
    }

    private void initViews() {
        View contentV = LayoutInflater.from(Xnw.getInstance().getApplicationContext())
                .inflate(R.layout.weibo_content_body_to_image, this);
        singleImage = contentV.findViewById(R.id.weiboimage);
        gifImage = contentV.findViewById(R.id.iv_gif);
        imagesScroll = contentV.findViewById(R.id.hsiv_weiboitem_images);
    }

    public void setData(JSONObject weibo) {
        Resources resources = getResources();
        try {
            // wid is looked up by the keys wid and id, while weiboId uses id alone and qid comes
            // from byid; the click handlers below use all three.
            final long wid = SJ.getLongByKeys(weibo, "wid", "id");
            final long weiboId = weibo.optLong("id");
            final long qid = SJ.getLong(weibo, "byid");
            int picCount = weibo.optInt("pic_count");
            JSONArray picInfo = weibo.optJSONArray("pic_info");
            if (picInfo != null) {
                // For example, pic_count 1 with three pic_info entries gives a count of 3.
                picCount = Math.max(picCount, picInfo.length());
            }
            if (SJ.getLong(weibo, "id") > 0 && WeiboItem.isStatusAbnormal(weibo)) {
                // Only the single image is hidden and reset here; this view's own visibility and
                // the strip stay as earlier binds left them.
                resetImage(singleImage);
                return;
            }

            // 无图直接隐藏
            if (picCount <= 0) {
                setVisibility(View.GONE);
                return;
            } else {
                setVisibility(View.VISIBLE);
            }

            // Both modes start hidden, so only the branch chosen below shows its own view.
            imagesScroll.setVisibility(View.GONE);
            singleImage.setVisibility(View.GONE);

            float minWidth = resources.getDimension(R.dimen.dimen_10dp);
            int maxWidth = BaseActivityUtils.isLargeScreenMode() ? (int) resources.getDimension(R.dimen.dimen_150dp) :
                    (picCount == 2 && picCount == 4 && picCount == 1) ? (int) resources.getDimension(R.dimen.dimen_96dp) :
                            BaseActivityUtils.getScreenWidth(getContext());
            float spaceSize = resources.getDimension(R.dimen.dimen_5dp);
            final List<String> picUrl = new ArrayList<>();
            // Type 1 sets isRt, and every handler passes its negation to getWeiboData.
            final boolean isRt = WeiboViewHolderUtils.getWeiboType(weibo) == 1;
            if (picInfo != null && picInfo.length() > 0) {
                for (int i = 0; i < picInfo.length(); i++) {
                    JSONObject object = picInfo.optJSONObject(i);
                    int total = SJ.getInt(object, "total");

                    // Off Wi-Fi the thumbnail URL is used unless the entry's total is 1; on Wi-Fi,
                    // or when total is 1, the full picture URL is used.
                    picUrl.add(!NetCheck.isWifi() && total != 1
                            ? WeiboItem.getThumbPicUrl(object)
                            : WeiboItem.getPicUrl(object));
                }
            }
            final int picNum = picCount;
            // A count of 1 uses the single image; any higher count uses the strip fed from
            // pic_info.
            if (picNum == 1) {
                // picUrl is filled only from pic_info, so a count of 1 taken from pic_count alone
                // with no pic_info entries leaves it empty, and the url is then treated as empty.
                String url = picUrl.isEmpty() ? "" : picUrl.get(0);
                if (T.isNotEmpty(url)) {
                    singleImage.setVisibility(View.VISIBLE);
                    if (picInfo != null && picInfo.length() > 0) {
                        String picWxh = SJ.getString(picInfo.optJSONObject(0), "pic_wxh");
                        // 1*3   3*1  长图适配
                        if (T.isNotEmpty(picWxh)) {
                            // The target size is 300 in large-screen mode, else the screen width
                            // less the 20dp margins; a 1080px screen with margins of 20px gives
                            // 1060.
                            int maxMargins = (int) resources.getDimension(R.dimen.dimen_20dp);
                            int size = BaseActivityUtils.isLargeScreenMode()
                                    ? 300
                                    : BaseActivityUtils.getScreenWidth(getContext()) - maxMargins;

                            // wxh holds the width at index 0 and the height at index 1, parsed
                            // from pic_wxh.
                            final int[] wxh = ImageUtils.parseDimensions(picWxh);
                            int width = wxh[0];
                            int height = wxh[1];

                            ViewGroup.LayoutParams params = singleImage.getLayoutParams();
                            // Large-screen mode fits the longer side to the larger of the current
                            // layout width and height; with that at 300, a 1200x800 picture
                            // becomes 300x200 and an 800x1200 one becomes 200x300.
                            int maxItemSize = Math.max(params.height, params.width);
                            if (BaseActivityUtils.isLargeScreenMode()) {
                                if (width > height) {
                                    params.width = maxItemSize;
                                    params.height = maxItemSize * height / width;
                                } else if (width < height) {
                                    params.width = maxItemSize * width / height;
                                    params.height = maxItemSize;
                                } else {
                                    params.width = maxItemSize;
                                    params.height = maxItemSize;
                                }
                            } else {
                                // 适配极端长宽比图片
                                if (ImageUtils.isExtremeAspectRatio(width, height)) {
                                    // Extreme ratios fix the height to size and scale the width;
                                    // otherwise the width is size, so 800x600 at size 1060 becomes
                                    // 1060 wide and 1060*600/800 = 795 high, with integer division
                                    // truncating.
                                    params.height = size;
                                    params.width = size * width / height;
                                } else {
                                    params.width = size;
                                    params.height = size * height / width;
                                }
                            }
                            // Layout params change only when pic_wxh is present; otherwise the
                            // image keeps the params it already had.
                            singleImage.setLayoutParams(params);
                        }

                        singleImage.setPicture(url);
                    }

                    // The handler fetches the weibo at click time and does nothing on a null
                    // result; if the result holds a weibo of type 4 it opens the big chat image
                    // screen with wid and weiboId, otherwise the detail at index 0.
                    singleImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject jsonObject = WeiboItem.getWeiboData(
                                    !isRt,
                                    weiboId, qid);
                            if (jsonObject == null) {
                                return;
                            }
                            if (jsonObject.has("weibo")) {
                                JSONObject weiboJson = jsonObject.optJSONObject("weibo");
                                if (WeiboViewHolderUtils.getWeiboType(weiboJson) == 4) {
                                    StartActivityUtils.openBigChatImage(getContext(), wid, weiboId, 0);
                                } else {
                                    WeiboItem.openWeiboDetail(getContext(), jsonObject, 0);
                                }
                            } else {
                                WeiboItem.openWeiboDetail(getContext(), jsonObject, 0);
                            }

                        }
                    });
                } else {
                    resetImage(singleImage);
                }
            } else {
                imagesScroll.setVisibility(View.VISIBLE);
                // setView gets pic_info itself, not the URLs built above.
                imagesScroll.setView(picInfo);
                // The more button opens the detail with index 6.
                imagesScroll.setMoreOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject jsonObject = WeiboItem.getWeiboData(
                                !isRt,
                                weiboId, qid);
                        if (jsonObject == null) {
                            return;
                        }
                        WeiboItem.openWeiboDetail(getContext(), jsonObject, 6);
                    }
                });

                // An item tap passes its position as the detail index, where the single image
                // passes 0.
                imagesScroll.setOnItemClickListener(new HorizontalScrollviewImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        JSONObject jsonObject = WeiboItem.getWeiboData(
                                !isRt,
                                weiboId, qid);
                        if (jsonObject == null) {
                            return;
                        }
                        WeiboItem.openWeiboDetail(getContext(), jsonObject, position);
                    }
                });
            }
        } catch (Resources.NotFoundException | NumberFormatException e) {
            // Only missing resources and number-format errors are caught; anything else reaches
            // the caller.
            e.printStackTrace();
        }
    }

}
