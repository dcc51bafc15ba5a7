/*
 * Shows a list of ImageInfo pictures either as one large image or, for two or more, through a
 * HorizontalScrollviewImageView row. The view starts hidden; setPictures first clears both
 * children, then picks one by list size and stores the list as that child's tag so the click
 * handler can read it back. A tap opens DrawingCorrectPreviewActivity or
 * LiveCourseUtils.showPictures at the tapped position, depending on isDrawingCorrect. setData is
 * setPictures with no ids and the flag false.
 */
package com.drarotix.qun.view.horizontalSscrollviewImageView;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.test.question.DrawingCorrectPreviewActivity;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:显示多张图的view
 */

public class MorePicturesView extends FrameLayout {

    /**
     * Used for inflating and, in the click handlers, for starting the preview screens.
     */
    private final Context context;

    private AsyncImageView singleImageView;

    private HorizontalScrollviewImageView multiImageView;

    public void setData(@NonNull List<ImageInfo> imageInfos) {
        setPictures(imageInfos, null, null, null, false);
    }

    public MorePicturesView(@NonNull Context context) {
        this(context, null);
    }

    public MorePicturesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MorePicturesView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Hidden until setPictures gets a list it can show.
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
        // FIT_CENTER shows the whole single image uncropped, unlike the CENTER_CROP cells of the
        // multi view.
        singleImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        multiImageView = contentView.findViewById(R.id.weibo_multiImage);
    }

    /**
     * 纯图片显示数据
     */
    public void setPictures(@NonNull final List<ImageInfo> list,
                            final String qidId, final String objId, final String smId, final boolean isDrawingCorrect) {

        try {
            // Clearing comes before the list check, so a list that fails it leaves both children
            // hidden while this view's own visibility stays as it was.
            singleImageView.setPicture(null);
            singleImageView.setVisibility(GONE);

            multiImageView.reset();

            if (!T.hasItems(list)) {
                return;
            }

            setVisibility(VISIBLE);
            int num = list.size();
            if (num == 1) {//只有一张照片时
                // With no usable single url, both children stay hidden even though this view is
                // visible.
                String url = list.get(0).getSinglePic();
                if (T.hasText(url)) {
                    if (singleImageView != null) {
                        singleImageView.setVisibility(VISIBLE);
                        multiImageView.setVisibility(GONE);
                        singleImageView.setPicture(url);
                        // The handler acts only when the tag is an ArrayList, so a list of another
                        // List type is shown but taps do nothing.
                        singleImageView.setTag(list);
                        singleImageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Object tag = v.getTag();
                                if (tag != null && tag instanceof ArrayList) {
                                    ArrayList<ImageInfo> imageArray = (ArrayList<ImageInfo>) tag;
                                    if (isDrawingCorrect) {
                                        // The single image always opens the preview at index 0.
                                        DrawingCorrectPreviewActivity.start(context,
                                                0,
                                                imageArray, qidId, objId, smId);
                                    } else {
                                        LiveCourseUtils.showPictures(context, imageArray, 0);
                                    }

                                }
                            }
                        });
                    }
                }
            } else if (num > 1) {
                //多张显示
                singleImageView.setVisibility(GONE);
                multiImageView.setVisibility(VISIBLE);

                // The row shows at most six images, but the full list is stored and passed to the
                // preview, so position indexes into the full list.
                multiImageView.setView(list);
                multiImageView.setTag(list);

                // The listener is replaced on each call and reads the tag when tapped, so it
                // always uses the latest list.
                multiImageView.setOnItemClickListener(new HorizontalScrollviewImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Object tag = multiImageView.getTag();
                        if (tag != null && tag instanceof ArrayList) {
                            ArrayList<ImageInfo> imageArray = (ArrayList<ImageInfo>) tag;
                            if (isDrawingCorrect) {
                                DrawingCorrectPreviewActivity.start(context,
                                        position, imageArray, qidId, objId, smId);
                            } else {
                                LiveCourseUtils.showPictures(context, imageArray, position);
                            }
                        }
                    }
                });

            }
        } catch (Resources.NotFoundException e) {
            // Missing resources and bad number formats are printed and swallowed, which can leave
            // the children half updated.
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }


}
