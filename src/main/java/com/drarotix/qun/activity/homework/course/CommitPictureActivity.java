/*
 * Previews a set of local or remote images in a swipeable pager, so that one of them can be
 * rotated and submitted for a homework item. onCreate loads the items from the intent, builds the
 * pager adapter, selects the starting page and shows the file size. After that, each page
 * selection binds that page's views to the pager, draws the current image at its stored angle and
 * refreshes the size text. imageItems is the shared list that the pager position indexes into, and
 * the rotate button changes the degree stored on its items. Sending encodes the current item's
 * path and degree and queues it through AutoSend with the intent's workId and ruid.
 */
package com.drarotix.qun.activity.homework.course;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseViewPagerActivity;
import com.drarotix.qun.activity.photo.ImageItem;
import com.drarotix.qun.activity.photo.OrderedImageList;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.domain.ImagePathWithDegree;
import com.drarotix.qun.gif.GifAction;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.utils.CollectionUtil;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.JsonUtil;
import com.drarotix.qun.view.DragImageViewPager;
import com.drarotix.qun.view.DragImageViewPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import me.panpf.sketch.SketchImageView;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * @desc: 提交作业选择大图片
 */

public class CommitPictureActivity extends BaseViewPagerActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,GifAction{


    private DragImageViewPager viewPager;
    private DragImageViewPagerAdapter pagerAdapter;

    private ImageView ivRotate;
    private TextView tvOriginalSize;
    private SketchImageView ivImage;
    /**
     * Set on the first send, so a second tap cannot queue the same image twice.
     */
    private boolean submitted = false;
    // 图片列表的Adapter使用
    private final ArrayList<ImageItem> imageItems = new ArrayList<>();
    /**
     * Paths whose EXIF rotation has already been read; add returns false for a path seen before.
     */
    private final HashSet<String> exifReadPaths = new HashSet<>();

    /**
     * Order matters. imageItems must be filled before initPager reads its size, and initViews
     * creates pagerAdapter, which initPager uses. updateSizeText needs the pager to be set up.
     * With no images loadImages finishes the screen, and nothing after it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_picture);
        loadImages();
        if (isFinishing()) {
            return;
        }
        initViews();
        initPager();
        updateSizeText();
        disableAutoFit();

    }

    private void loadImages() {
        final Intent intent = getIntent();
        final String bucket_id = intent.getStringExtra("bucket_id");
        final ArrayList<ImageItem> list;
        // A bucket_id extra takes precedence; without it, the list must arrive as the serialized
        // bucketList extra.
        if (bucket_id != null) {
            list = OrderedImageList.loadBucketItems(this, bucket_id);
        } else {
            //noinspection unchecked
            list = (ArrayList<ImageItem>) intent.getSerializableExtra("bucketList");
        }
        // When CollectionUtil.isNotEmpty rejects the list, a toast is shown and the screen
        // finishes, which onCreate checks through isFinishing.
        if (!CollectionUtil.isNotEmpty(list)) {
            Xnw.toast(this, getString(R.string.XNW_DisplayBigPhotoActivity_1),
                    false);
            finish();
            return;
        }

        imageItems.clear();
        imageItems.addAll(list);
    }


    /**
     * The page count is given to the adapter before any page is selected.
     */
    private void initPager() {
        pagerAdapter.setCount(imageItems.size());
        final Intent intent = getIntent();
        // A missing, negative or too large page extra falls back to the first page, e.g. page 7
        // with 5 images gives 0.
        int index = intent.getIntExtra("page", 0);
        if (index < 0 || index >= imageItems.size())
            index = 0;

        // ViewPager reports no selection when it is set to the page it already shows, so page 0 is
        // selected by calling onPageSelected directly; other pages reach it through the listener.
        if (0 == index) {
            onPageSelected(0);
        } else {
            viewPager.setCurrentItem(index);
        }
    }

    private void initViews() {
        ivRotate = findViewById(R.id.iv_rotate);
        ivRotate.setOnClickListener(this);

        TextView btnSend = findViewById(R.id.tv_send);
        btnSend.setOnClickListener(this);

        tvOriginalSize = findViewById(R.id.tv_original_size);

        viewPager = findViewById(R.id.viewPager);
        final int previewimagepageId = R.layout.previewimagepage;
        pagerAdapter = new DragImageViewPagerAdapter(this, previewimagepageId);
        viewPager.setAdapter(pagerAdapter);
        // The listener is attached here, so that setCurrentItem in initPager leads to
        // onPageSelected.
        viewPager.setOnPageChangeListener(this);
    }

    private void sendImage(final String fileName) {
        final ArrayList<BasicStringPair> lstPair = new ArrayList<BasicStringPair>();

        final Intent intent = getIntent();
        // Missing workId and ruid extras both default to 0.
        long workId = intent.getLongExtra("workId", 0);

        // 上传图片

        final ArrayList<String> img_files = new ArrayList<String>();
        img_files.add(fileName);

        lstPair.add(new BasicStringPair("ruid",
                "" + intent.getLongExtra("ruid", 0)));

        // A fresh random uuid is attached to each queued send.
        lstPair.add(new BasicStringPair("uuid", UUID.randomUUID().toString()));

        AutoSend.queueType12(workId, "", lstPair, null, img_files, null, 0);

        finish();
    }

    /**
     * Takes the image at the pager's current position. It is added to the shared OrderedImageList
     * only when no entry there has its key and that list is empty. Its path and degree are then
     * encoded into one file name for sendImage.
     */
    private void sendCurrent() {
        if (submitted)
            return;
        submitted = true;
        final ImageItem imageItem = imageItems.get(viewPager.getCurrentItem());
        if (OrderedImageList.findByKey(imageItem.getKey()) == null) {
            if (OrderedImageList.getInstance().getCount() == 0 && OrderedImageList.getInstance().getCount() < 1) {
                OrderedImageList.getInstance().add(imageItem);
            }
        }

        final String fileName = ImagePathWithDegree.encodeValueRaw(imageItem.getPath(),
                imageItem.getDegree(), true);
        sendImage(fileName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rotate:
                final int position = viewPager.getCurrentItem();
                // Each tap adds 90 degrees and wraps at 360, e.g. 270 becomes 0; the page is then
                // redrawn through onPageSelected, so the new angle shows.
                int rotation = imageItems.get(position).getDegree() + 90;
                if (rotation >= 360) {
                    rotation = 0;
                }
                imageItems.get(position).setDegree(rotation);
                onPageSelected(viewPager.getCurrentItem());

                break;
            case R.id.tv_send:
                sendCurrent();
                // After queuing, a broadcast with the Constants.aF action goes out through the
                // application context.
                Intent intent=new Intent(Constants.aF);
                getApplicationContext().sendBroadcast(intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void updateSizeText() {
        ImageItem imageItem = imageItems.get(viewPager.getCurrentItem());
        if (imageItem == null) {
            return;
        }
        String sizeInfor = formatFileSize(imageItems.get(viewPager
                .getCurrentItem()).getPath());
        // The resource text is followed by the formatted size and a closing parenthesis.
        tvOriginalSize.setText(getString(R.string.XNW_DisplayBigPhotoActivity_5) + sizeInfor + ")");
    }

    /**
     * Sizes above 1048576 bytes are rounded to whole M, e.g. 2621440 gives 2.5 and so "3M". Below
     * 1024, the decimal part of the double's text is cut off, e.g. 512.0 gives "512B". The rest
     * are given in K, e.g. 1536 gives "2K", and exactly 1048576 gives "1024K".
     */
    private String formatSize(double size) {
        if (size > 1024 * 1024) {
            double result = size / (1024 * 1024);
            if (result < 1)
                return (double) Math.round(result * 10) / 10 + "M";
            else
                return Math.round(result) + "M";
        } else if (size > 1024 * 1024 || size < 1024) {
            return String.valueOf(size).contains(".") ? String.valueOf(size)
                    .substring(0, String.valueOf(size).indexOf("."))
                    + "B"
                    : String.valueOf(size) + "B";
        } else {
            double result = size / 1024;
            if (result < 1)
                return (double) Math.round(result * 10) / 10 + "K";
            else
                return Math.round(result) + "K";
        }
    }

    private String formatFileSize(String fileName) {
        File file = new File(fileName);
        // File.length returns 0 for a missing file, which comes out as "0B".
        return formatSize(file.length());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
    }

    // viewpager 跳转到某一页时显示对应的图片
    @Override
    public void onPageSelected(int index) {
        showPage(index);
        updateSizeText();
    }

    /**
     * The adapter's view for the index is bound to the pager before the image is drawn into it.
     */
    private void showPage(int index) {
        View view = pagerAdapter.getView(index);
        initPageView(view);
        showCurrentImage();
    }

    private void showCurrentImage() {
        final ImageItem imageItem = imageItems.get(viewPager.getCurrentItem());
        if (imageItem == null) {
            return;
        }
        final String json = imageItem.getJsonString();

        ivImage.setTag(null);
        // Items carrying JSON are remote images. They are loaded from the "big" field and cannot
        // be rotated, so the rotate button is hidden.
        if (json != null && !"".equals(json)) {
            ivRotate.setVisibility(View.INVISIBLE);
            try {
                final JSONObject joImg = new JSONObject(json);
                final String url = joImg.optString("big");
                // The pager shows the big picture (it has no form that first shows the "small" one).
                viewPager.loadUrl(url, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ivRotate.setVisibility(View.VISIBLE);
            // Local files are shown from their display path at the item's angle, with the rotate
            // button visible.
            final String url = ImagePathWithDegree.fromPath(imageItem.getPath()).getDisplayPath();
            int angle = imageItem.getDegree();
            // When no rotation is stored, the angle comes from the file's EXIF rotation, read once per
            // path so that stepping back round to 0 stays at 0. It is saved on the item so that the
            // rotate button steps on from it.
            if (0 == angle && exifReadPaths.add(imageItem.getPath())) {
                angle = ImageUtils.getExifRotation(imageItem.getPath());
                if (0 != angle) {
                    imageItem.setDegree(angle);
                }
            }

            viewPager.showImage(url, angle);
        }
    }

    @Override
    public void parseOk(boolean isShow, int index) {

    }

    private void initPageView(View view) {
        // ivImage is reassigned on each page change to the selected page's view, whose tag
        // showCurrentImage then clears.
        ivImage = view.findViewById(R.id.iv_image);
        GifImageView ivGif = null;
        try {
            ivGif = view.findViewById(R.id.iv_gif);
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager.bindImageViews(ivImage, ivGif, mScreenWidth, mScreenHeight);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

}
