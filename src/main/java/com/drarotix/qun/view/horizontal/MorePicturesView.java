/*
 * Shows a picture list either as one large image or, for two or more pictures, as a strip in a
 * HorizontalScrollImageView, and opens a preview when tapped. showPictures first clears and hides
 * both children, then fills the one that fits the list size. The list is stored as the tag of the
 * shown child, so a later click can read it back. openPictures and openPreviewFromView both end in
 * openPreview, which picks the preview screen by the spaceSplit flag. The view starts GONE and
 * becomes VISIBLE only once a non-empty list arrives.
 */
package com.drarotix.qun.view.horizontal;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.DrawingCorrectPreviewActivity;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public final class MorePicturesView extends FrameLayout {

    private AsyncImageView singleImage;
    private HorizontalScrollImageView multiImage;

    private final Context context;

    /**
     * When present, these listeners take the place of the built-in preview clicks, the first for
     * the single image and the second for the strip.
     */
    private OnClickListener moreClickListener;
    private HorizontalScrollImageView.OnItemClickListener itemClickListener;

    public MorePicturesView(@NonNull Context context) {
        this(context, null);
    }

    public MorePicturesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MorePicturesView(@NonNull Context context, @Nullable AttributeSet attrs,
                            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setVisibility(View.GONE);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.view_more_pictures, this);
        singleImage = root.findViewById(R.id.view_single_image);
        singleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        multiImage = root.findViewById(R.id.view_multi_image);
    }

    public void showPictures(List pList, String title, String type, String auxiliaryId, boolean spaceSplit) {
        // Both children are reset before the list is checked, so an empty list shows nothing from
        // an earlier call, while this view's own visibility is left as it was.
        singleImage.showDefaultImage();
        singleImage.setVisibility(View.GONE);
        multiImage.clearImages();
        multiImage.setVisibility(View.GONE);
        try {
            if (!T.isNonEmptyList(pList)) {
                return;
            }

            setVisibility(View.VISIBLE);
            final int size = pList.size();
            // Exactly one picture takes the single-image path, and any larger size goes to the
            // strip.
            if (size == 1) {
                ImageInfo imageInfo = (ImageInfo) pList.get(0);
                String singlePicUrl = imageInfo.getSinglePic2();
                if (T.isNonEmptyString(singlePicUrl) && singleImage != null) {
                    ViewGroup.LayoutParams layoutParams = singleImage.getLayoutParams();
                    // Sizing: when both stored dimensions are set and the width exceeds the
                    // screen, the image takes the full width and its height comes from content;
                    // otherwise the stored pixel size is used as is, e.g. 600x400 on a 1080 px
                    // screen; a zero dimension falls back to a 400x400 pixel box.
                    if (imageInfo.getWidth() != 0 && imageInfo.getHeight() != 0) {
                        if (imageInfo.getWidth() > ScreenUtils.getScreenWidth(getContext())) {
                            layoutParams.width = LayoutParams.MATCH_PARENT;
                            layoutParams.height = LayoutParams.WRAP_CONTENT;
                        } else {
                            layoutParams.width = imageInfo.getWidth();
                            layoutParams.height = imageInfo.getHeight();
                        }
                    } else {
                        layoutParams.width = 400;
                        layoutParams.height = 400;
                    }
                    singleImage.setLayoutParams(layoutParams);
                    singleImage.setVisibility(View.VISIBLE);
                    singleImage.setPicture(singlePicUrl);
                    // The list is kept as the tag so openPreview can read it back from the clicked
                    // view.
                    singleImage.setTag(pList);
                    if (moreClickListener != null) {
                        singleImage.setOnClickListener(moreClickListener);
                    } else {
                        // The single image opens the preview at position 0.
                        singleImage.setOnClickListener(v -> openPreviewFromView(title, type, auxiliaryId, spaceSplit, v));
                    }
                }
            } else {
                multiImage.setVisibility(View.VISIBLE);
                multiImage.setView(pList);
                multiImage.setTag(pList);
                if (itemClickListener != null) {
                    multiImage.setOnItemClickListener(itemClickListener);
                } else {
                    // Item clicks open the preview at the tapped position and read the list from
                    // multiImage's tag.
                    multiImage.setOnItemClickListener(position1 -> openPictures(title, type, auxiliaryId, spaceSplit, position1));
                }
            }
        } catch (Resources.NotFoundException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setData(@NonNull List<ImageInfo> pictures) {
        // Passes no title, type or id and a false spaceSplit, so taps on these pictures go to
        // LiveCourseUtils.showPictures.
        showPictures(pictures, null, null, null, false);
    }

    private void openPictures(String title, String type, String id, boolean spaceSplit, int defaultPosition) {
        openPreview(title, type, id, spaceSplit, defaultPosition, multiImage);
    }

    private void openPreviewFromView(String title, String type, String id, boolean spaceSplit, View v) {
        openPreview(title, type, id, spaceSplit, 0, v);
    }

    private void openPreview(String title, String type, String id, boolean spaceSplit, int defaultPosition,
                             View v) {
        Object tag = v.getTag();
        // Only an ArrayList tag opens anything, so taps on a list of another List type passed to
        // showPictures do nothing.
        if (tag instanceof ArrayList) {
            ArrayList<ImageInfo> imageInfos = (ArrayList<ImageInfo>) tag;
            // With spaceSplit, DrawingCorrectPreviewActivity gets the title, type and id as well;
            // otherwise only the list and the position are passed.
            if (spaceSplit) {
                DrawingCorrectPreviewActivity.start(context, defaultPosition, imageInfos, title, type, id);
            } else {
                LiveCourseUtils.showPictures(context, imageInfos, defaultPosition);
            }
        }
    }
}
