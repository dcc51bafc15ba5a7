/*
 * Pages through a list of ImageItem objects passed in the intent as "images", starting at the
 * "page" extra. Each page change binds that page's views, shows the current item with its stored
 * rotation and refreshes the original-size label. Rotation goes up in 90-degree steps, and EXIF
 * angles are read at most once per path. Rotation and deletion change the list in place. Send, or
 * a confirmed delete, returns the whole list, possibly shortened, together with the incoming page
 * index, and then finishes. The original-size choice goes to ImageItem's static mode rather than
 * into the result.
 */
package com.drarotix.qun.activity.vote.photoselector;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseViewPagerActivity;
import com.drarotix.qun.activity.photo.ImageItem;
import com.drarotix.qun.gif.GifAction;
import com.drarotix.qun.domain.ImagePathWithDegree;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.view.DragImageViewPager;
import com.drarotix.qun.view.DragImageViewPagerAdapter;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import me.panpf.sketch.SketchImageView;

import pl.droidsonroids.gif.GifImageView;

/**
 * 图片浏览器
 */
public class PhotoSelectorReviewActivity extends BaseViewPagerActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, GifAction {
    private DragImageViewPager       viewPager;
    private DragImageViewPagerAdapter pagerAdapter;

    private ImageView                rotateButton;
    private TextView                 countText;
    private ArrayList<ImageItem>     images;
    /**
     * Paths whose EXIF rotation has already been read, so a path is never read twice while this
     * screen lives.
     */
    private final HashSet<String>    exifReadPaths = new HashSet<>();
    private boolean                  originalSize = false;// 是否发送原图(默认不是)
    private ImageView                sizeIcon;
    private TextView                 sizeText;
    private SketchImageView          imageView;
    private Xnw                      app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_review_selector);
        app = (Xnw)getApplication();
        app.addActivity(this);
        initViews();
        // The list from the intent is the one edited here and returned; when it is null, the
        // screen stays without a pager.
        images = (ArrayList<ImageItem>) getIntent().getSerializableExtra("images");
        if (null == images) {
            return;
        }
        // An empty list sets ImageItem's mode to 0 and returns before the pager is set up and
        // before disableAutoFit runs.
        if (images.isEmpty()) {
            ImageItem.setMode(0);
            return;
        }
        initPager();
        updateOriginalSizeLabel();

        disableAutoFit();
    }


    private void initPager() {
        pagerAdapter.setCount(images.size());
        // The count is set only here; a delete finishes the screen, so the count is never updated
        // afterwards.
        countText.setText(String.valueOf(images.size()));
        int page;
        Intent intent = getIntent();
        page = intent.getIntExtra("page", 0);
        // An out-of-range page extra, for example 3 for three images, falls back to 0.
        if (page < 0 || page >= images.size()) {
            page = 0;
        }
        // Page 0 is loaded by calling onPageSelected directly; any other page is reached through
        // setCurrentItem.
        if (page == 0) {
            onPageSelected(0);
        } else {
            viewPager.setCurrentItem(page);
        }
        if (page >= 0 && page < images.size()) {
            // The original-size flag starts from ImageItem's static multi-mode state.
            originalSize = ImageItem.isMultiMode();
        }
    }

    private void initViews() {
        LinearLayout llyoutPic;

        rotateButton = findViewById(R.id.iv_rotate);
        rotateButton.setOnClickListener(this);
        countText = findViewById(R.id.tv_count);
        TextView tvChoice = findViewById(R.id.tv_delete);
        tvChoice.setOnClickListener(this);
        TextView tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        llyoutPic = findViewById(R.id.llyout_picture_size_show);
        llyoutPic.setOnClickListener(this);
        sizeIcon = findViewById(R.id.iv_picture_size_show);
        sizeText = findViewById(R.id.tv_original_size);
        findViewById(R.id.iv_img_save).setOnClickListener(this);
        findViewById(R.id.iv_img_larger).setOnClickListener(this);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new DragImageViewPagerAdapter(this, R.layout.previewimagepage);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    private void returnResult() {
        Intent data = new Intent();
        data.putExtra("images", images);
        // Returns the page index this screen was opened with, not the one on screen when it
        // closed.
        data.putExtra("page", getIntent().getIntExtra("page", 0));
        setResult(RESULT_OK, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_rotate) {
            int currentItem = viewPager.getCurrentItem();
            // Adds 90 and wraps to 0 at 360, so 180 becomes 270 and 270 becomes 0; the new degree
            // stays on the item in the returned list.
            int r = images.get(currentItem).getDegree();
            r = r + 90;
            if (r >= 360) {
                r = 0;
            }
            images.get(currentItem).setDegree(r);
            // Running the page-selected path again redraws the image with the new degree.
            onPageSelected(viewPager.getCurrentItem());
        } else if (id == R.id.llyout_picture_size_show) {
            toggleOriginalSize();
        } else if (id == R.id.tv_send) {
            returnResult();
            finish();
        } else if (id == R.id.tv_delete) {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        // The dialog only asks for confirmation; nothing is removed until the positive button is
        // pressed.
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.str_del_photo));
        builder.setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                final int currentPosition = viewPager.getCurrentItem();
                // Removes the item on screen, then returns the shortened list at once and closes;
                // deleting index 2 of five images returns four.
                images.remove(currentPosition);

                dialog.dismiss();
                returnResult();
                finish();
            }
        });
        builder.create();
        builder.show();
    }

    private void toggleOriginalSize() {
        originalSize = !originalSize;
        // Mode 1 means original size is on and -1 means off, stored statically on ImageItem.
        ImageItem.setMode(originalSize ? 1 : -1);
        updateOriginalSizeLabel();
    }

    private void updateOriginalSizeLabel() {
        ImageItem image = images.get(viewPager.getCurrentItem());
        if (null == image) {
            return;
        }
        if (originalSize) {
            // The size is read from the file's length on disk at this moment.
            String size = formatFileSize(images.get(viewPager.getCurrentItem()).getPath());
            sizeText.setText(getString(R.string.XNW_DisplayBigPhotoActivity_5) + size + ")");
            sizeIcon.setImageResource(R.drawable.img_original_yes);
        } else {
            sizeText.setText(getString(R.string.XNW_DisplayBigPhotoActivity_6));
            sizeIcon.setImageResource(R.drawable.img_original_not);
        }
    }

    private String formatFileSize(final double filesize) {
        String formatSize;
        // Above 1 MiB the size is rounded to whole megabytes: 3,200,000 bytes is about 3.05 MiB
        // and gives "3M".
        if (filesize > (1024 * 1024)) { // MB
            double kSize = filesize / (1024 * 1024);
            if (kSize < 1) {
                formatSize = (double) Math.round(kSize * 10) / 10 + "M";
            } else {
                formatSize = Math.round(kSize) + "M";
            }
        } else if (filesize <= (1024 * 1024) && filesize >= 1024) { // KB
            double kSize = filesize / (1024);
            if (kSize < 1) {
                formatSize = (double) Math.round(kSize * 10) / 10 + "K";
            } else {
                formatSize = Math.round(kSize) + "K";
            }
        } else {
            // Below 1024 the decimal part of the double's text is dropped, so 812.0 becomes
            // "812B".
            String strSize = String.valueOf(filesize);
            if (strSize.contains(".")) {
                strSize = strSize.substring(0, strSize.indexOf("."));
            }
            formatSize = strSize + "B"; // byte
        }
        return formatSize;
    }

    private String formatFileSize(final String filePath) {
        File file = new File(filePath);
        // A missing file has length 0 and shows as "0B".
        return formatFileSize(file.length());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        loadImageAt(pos);
        updateOriginalSizeLabel();
    }

    private void loadImageAt(final int pos) {
        // The views come from position pos, while loadCurrentImage takes the item from the pager's
        // current item.
        final View pagerView = pagerAdapter.getView(pos);
        bindPageViews(pagerView);
        loadCurrentImage();
    }

    private void loadCurrentImage() {
        ImageItem img = images.get(viewPager.getCurrentItem());
        if (null == img) {
            return;
        }
        imageView.setTag(null);
        rotateButton.setVisibility(View.VISIBLE);
        // The pager receives the display path from ImagePathWithDegree together with the degree
        // worked out below.
        String path = ImagePathWithDegree.fromPath(img.getPath()).getDisplayPath();

        int degree = img.getDegree();
        // 0 counts as "not yet known" until the EXIF angle has been read once for the path. The value
        // from ImageUtils.getExifRotation is kept on the item when nonzero, so later 90-degree steps
        // start from it.
        if (degree == 0 && exifReadPaths.add(img.getPath())) {
            degree = ImageUtils.getExifRotation(img.getPath());
            if (degree != 0) img.setDegree(degree);
        }
        viewPager.showImage(path, degree);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void bindPageViews(final View pagerView) {
        // Replaces the imageView field with the one on this page, so later calls use the page that
        // was bound last.
        imageView = pagerView.findViewById(R.id.iv_image);
        GifImageView gifImageView = null;
        try {
            // If the GIF view lookup throws, the error is printed and null is passed on instead.
            gifImageView = pagerView.findViewById(R.id.iv_gif);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager.bindImageViews(imageView, gifImageView, mScreenWidth, mScreenHeight);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity call made in onCreate.
        app.removeActivity(this);
        System.gc();
    }

    @Override
    public void parseOk(boolean isPlay, int pos) {
    }
}
