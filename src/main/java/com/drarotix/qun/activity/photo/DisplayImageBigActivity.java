/*
 * Shows a swipeable full-screen preview of the photos handed over through FullImageList, letting
 * the user rotate each photo, mark photos as selected, and choose whether to send the original
 * size. onCreate copies the list into items, then initViews wires the controls and initPager opens
 * the requested page. Every page change or button action goes through onPageSelected, which loads
 * the current image and calls refreshUi to redraw the counter, size label and selection icons from
 * items and isOriginalSize. The send button either queues an album upload (when is_picture_upload
 * is set) or writes the chosen items back to FullImageList and broadcasts ACTION_SEND_PICTURES
 * before the activity finishes.
 */
package com.drarotix.qun.activity.photo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseViewPagerActivity;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.domain.ImagePathWithDegree;
import com.drarotix.qun.gif.GifAction;
import com.drarotix.qun.utils.CollectionUtil;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.DragImageViewPager;
import com.drarotix.qun.view.DragImageViewPagerAdapter;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

import pl.droidsonroids.gif.GifImageView;

/**
 * 描述: 点击相册中单张图片时所显示的大图
 */
@SuppressLint("InflateParams")
public class DisplayImageBigActivity extends BaseViewPagerActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, GifAction {

    private Xnw app;
    /**
     * Private copy of the list taken from FullImageList; the selection flags and rotation degrees
     * set here live on these ImageItem objects and are what gets handed back.
     */
    private final ArrayList<ImageItem> items = new ArrayList<>();

    private ImageView saveView = null;
    private ImageView largerView = null;
    private ImageView rotateView;
    private TextView pageText;
    private DragImageViewPager viewPager;
    private DragImageViewPagerAdapter pagerAdapter;
    private AsyncImageView asyncImage;
    /**
     * Whether the original-size option is on; it is sent in each upload path string and sets
     * ImageItem's mode when the user sends or presses back.
     */
    boolean isOriginalSize = false;
    TextView originalSizeText;
    ImageView sizeShowImage;
    ImageView chooseView;
    TextView selectedCountText;
    TextView sendText;
    boolean isFromChat = false;
    String target;
    LinearLayout pictureSizeLayout;
    /**
     * Set on the first send so a repeated tap cannot queue or broadcast the same images twice; it
     * is never cleared because the activity finishes right after.
     */
    boolean isSending = false;
    /**
     * Largest number of selected photos; the default -1 (and any value of 0 or less) turns the cap
     * off in toggleSelect and toggleOriginal.
     */
    int limit;
    boolean isFromPreview;
    String qunId,albumId,albumName,qunName;
    private boolean isPictureUpload;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_single_pic);

        app = (Xnw) getApplication();
        app.addActivity(this);
        Intent intent = getIntent();
        isFromChat = intent.getBooleanExtra("isFromChat",false);
        target = intent.getStringExtra("target");
        isPictureUpload = intent.getBooleanExtra("is_picture_upload", false);
        qunId = intent.getStringExtra("qid");
        albumId = intent.getStringExtra("aid");
        albumName = intent.getStringExtra("albumname");
        qunName = intent.getStringExtra("qunname");
        limit = intent.getIntExtra("limit", -1);
        isFromPreview = intent.getBooleanExtra("isFromPreview", false);
        // If the list is null or empty there is nothing to page through, so a toast is shown and
        // the activity closes before any view is set up.
        List<ImageItem> temp = FullImageList.take();
        if (!CollectionUtil.isNotEmpty(temp)) {
            Xnw.showToast(this, getString(R.string.XNW_DisplayBigPhotoActivity_1),false);
            finish();
            return;
        }
        items.addAll(temp);
        initViews();
        initPager();
        disableAutoFit();
    }

    /**
     * Opens the page given by the "page" extra, falling back to page 0 when the value is outside
     * 0..size-1.
     */
    private void initPager() {
        pagerAdapter.setCount(items.size());
        int position = getIntent().getIntExtra("page", 0);
        if (position < 0 || position >= items.size()) {
            position = 0;
        }
        // setCurrentItem(0) on a pager already at item 0 does not report a page change, so the
        // first page is rendered by calling onPageSelected directly; other positions get their
        // render from the listener.
        if (position == 0) {
            onPageSelected(position);
        } else {
            viewPager.setCurrentItem(position);
        }
        if (position >= 0 && position < items.size()) {
            final ImageItem item = items.get(position);
            // Starts the original-size toggle in the state ImageItem reports through its static
            // isMultiMode.
            isOriginalSize = ImageItem.isMultiMode();
        }
        pageText.setText((position + 1) + " / " + items.size());

    }

    private void initViews() {

        /**
         * 旋转图片
         */
        rotateView = findViewById(R.id.iv_rotate);
        rotateView.setOnClickListener(this);

        selectedCountText = findViewById(R.id.tv_photo_count);

        /**
         * 发送
         */
        sendText = findViewById(R.id.tv_send);
        sendText.setOnClickListener(this);
        // The send label depends on whether the preview was opened from a chat.
        if (isFromChat) {
            sendText.setText(getString(R.string.XNW_DisplayBigPhotoActivity_2));
        } else {
            sendText.setText(getString(R.string.XNW_AddAllFriendActivity_4));
        }

        /**
         * 选择原图
         */
        pictureSizeLayout = findViewById(R.id.llyout_picture_size_show);
        pictureSizeLayout.setOnClickListener(this);

        /**
         * 原图背景展示
         */
        sizeShowImage = findViewById(R.id.iv_picture_size_show);

        /**
         * 原图大小
         */
        originalSizeText = findViewById(R.id.tv_original_size);

        /**
         * 选择当前图片
         */
        chooseView = findViewById(R.id.iv_preview_choosed);
        chooseView.setOnClickListener(this);

        saveView = findViewById(R.id.iv_img_save);
        saveView.setOnClickListener(this);

        largerView = findViewById(R.id.iv_img_larger);
        largerView.setOnClickListener(this);

        pageText = findViewById(R.id.tv_image_page);

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new DragImageViewPagerAdapter(this, R.layout.previewimagepage);
        viewPager.setAdapter(pagerAdapter);
        // Registering this activity as the listener is what routes each swipe into onPageSelected.
        viewPager.setOnPageChangeListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private int getSelectedCount() {
        int count = 0;
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).isSelected()) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * Tells the user the selection cap has been reached, building the message around the limit
     * value.
     */
    private void showLimitDialog() {
        new MyAlertDialog.Builder(this).setMessage(getString(R.string.XNW_DisplayImageBigActivity_1) + limit + getString(R.string.XNW_AddQuickLogActivity_11))
                .setNegativeButton(getString(R.string.XNW_NaviPreMainActivity_4),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        }).build().showDialog();
    }

    /**
     * Toggles selection of the current photo, but once the cap is reached only deselecting is
     * allowed. With limit 3 and three photos selected, tapping a selected photo clears it, while
     * tapping an unselected one shows the limit dialog and changes nothing.
     */
    private void toggleSelect() {
        int index = viewPager.getCurrentItem();
        int selectedCount = getSelectedCount();
        if (limit > 0 && selectedCount >= limit) {
            ImageItem item = items.get(index);
            if (item.isSelected()) {
                item.setSelected(false);
            } else {
                showLimitDialog();
            }
        } else {
            ImageItem item = items.get(index);
            if (item.isSelected()) {
                item.setSelected(false);
            } else {
                item.setSelected(true);
            }
        }
        refreshUi();
    }
    private void showOriginalLimitDialog() {
        new MyAlertDialog.Builder(this).setMessage(getString(R.string.XNW_DisplayBigPhotoActivity_3) + limit
                + getString(R.string.XNW_DisplayBigPhotoActivity_4))
                .setPositiveButton(getString(R.string.XNW_NaviPreMainActivity_4),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        }).build().showDialog();
    }

    /**
     * Builds one path string per selected photo, carrying its rotation degree and the
     * original-size flag, queues them as one album upload and opens the upload progress page with
     * the photo count.
     */
    private void  sendImages(){
        ArrayList<String> selectedImages = new ArrayList<>();
        List<ImageItem> temp = FullImageList.getSelected(items);
        for (int i = 0; i < temp.size(); i++) {
            ImageItem imageItem = temp.get(i);
            String filePath = ImagePathWithDegree
                    .toPathString(imageItem.getPath(), imageItem.getDegree(), isOriginalSize);
            selectedImages.add(filePath);
        }
        // When nothing is selected, the photo on screen is uploaded alone.
        if (!CollectionUtil.isNotEmpty(selectedImages)) {
            int currentIndex = viewPager.getCurrentItem();
            ImageItem item = items.get(currentIndex);
            String filePath = ImagePathWithDegree
                    .toPathString(item.getPath(), item.getDegree(), isOriginalSize);
            selectedImages.add(filePath);
        }

        // qunId must be a numeric string here, otherwise parseLong throws. This path is only taken
        // when is_picture_upload is set.
        // Queued as an album upload and its progress page opened, as the other photo pickers do.
        long contId = AutoSend.addFolderSend(Long.parseLong(qunId), qunName,
                    albumId, albumName, selectedImages);
        StartActivityUtils.openPhotoUpload(this, contId, selectedImages.size());
        return;
    }

    /**
     * Hands the chosen photos back to whichever screen listens for ACTION_SEND_PICTURES; with
     * nothing selected, the photo on screen is marked selected and sent alone.
     */
    private void confirmSelection() {
        if(isSending){
            return;
        }
        isSending = true;
        if(isPictureUpload){
            sendImages();
            return;
        }
        List<ImageItem> temp = FullImageList.getSelected(items);
        if (isFromChat) {
            if (!CollectionUtil.isNotEmpty(temp)) {
                int currentIndex = viewPager.getCurrentItem();
                ImageItem item = items.get(currentIndex);
                item.setSelected(true);
                temp.add(item);
            }
            FullImageList.setImages(temp);
            Intent mIntent = new Intent(Constants.ACTION_SEND_PICTURES);
            // The chat case marks the broadcast as a multi-picture send and names the recipient
            // through target.
            mIntent.putExtra("send_multi_pics", isFromChat);
            mIntent.putExtra("target", target);
            getApplicationContext().sendBroadcast(mIntent);
            setResult(RESULT_OK);
        } else {
            if (!CollectionUtil.isNotEmpty(temp)) {
                int currentIndex = viewPager.getCurrentItem();
                ImageItem item = items.get(currentIndex);
                item.setSelected(true);
                temp.add(item);
                FullImageList.setImages(temp);
                Intent mIntent = new Intent(Constants.ACTION_SEND_PICTURES);
                mIntent.putExtra("send_multi_pics", isFromChat);
                mIntent.putExtra("target", target);
                getApplicationContext().sendBroadcast(mIntent);
                setResult(RESULT_OK);
            } else {
                // ImageItem.setMode is static, so each pass sets the same shared mode: 1 when the
                // original size is wanted, otherwise -1.
                for (int i = 0; i < temp.size(); i++) {
                    ImageItem item = temp.get(i);
                    ImageItem.setMode(isOriginalSize ? 1 : -1);
                }
                FullImageList.setImages(temp);
                Intent mIntent = new Intent(Constants.ACTION_SEND_PICTURES);
                // This branch passes isFromPreview instead of the chat extras, so listeners can
                // tell a preview confirmation from a chat send.
                mIntent.putExtra("isFromPreview", isFromPreview);

                getApplicationContext().sendBroadcast(mIntent);
                setResult(RESULT_OK);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            /** 展示图片原图 */
            case R.id.llyout_picture_size_show:
                toggleOriginal();
                break;
            /** 选择图片 */
            case R.id.iv_preview_choosed:
                toggleSelect();
                break;
            /** 发送按钮 */
            case R.id.tv_send:
                confirmSelection();
                // ACTION_PICTURES_CONFIRMED goes out after confirmSelection, so listeners receive
                // the chosen images before they are told the selection is complete.
                getApplicationContext().sendBroadcast(new Intent(Constants.ACTION_PICTURES_CONFIRMED));
                finish();
                break;
            case R.id.iv_img_larger:
                if (asyncImage != null) {
                    asyncImage.setTag(true);
                }
                // Re-rendering the current page applies the change just made.
                onPageSelected(viewPager.getCurrentItem());
                break;
            case R.id.iv_rotate:
                final int index = viewPager.getCurrentItem();
                final ImageItem item = items.get(index);
                // Rotation steps by 90 degrees and wraps, so 270 becomes 360 and is reset to 0.
                int degree = item.getDegree() + 90;
                if (degree >= 360) {
                    degree = 0;
                }
                item.setDegree(degree);
                onPageSelected(viewPager.getCurrentItem());
                break;
            default:
                break;
        }

    }

    /**
     * Flips the original-size option; turning it on also selects the photo on screen and sets
     * ImageItem's shared mode to 1, unless the selection cap is already reached, in which case
     * only the limit dialog is shown.
     */
    private void toggleOriginal() {
        isOriginalSize = !isOriginalSize;
        int selectedCount = getSelectedCount();
        if (isOriginalSize && limit > 0 && selectedCount >= limit) {
            showOriginalLimitDialog();
        } else {
            int index = viewPager.getCurrentItem();
            if (isOriginalSize){
                ImageItem item = items.get(index);
                item.setSelected(true);
                ImageItem.setMode(1);
            }
        }
        // Redraws the page so the size label and icon match the new flag.
        onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Turns a byte count into a short label rounded to a whole number. Values above 1 MiB are
     * shown in M, so 1572864 gives 1.5 and rounds to "2M". Values from 1024 up to exactly 1 MiB
     * are shown in K, so 1536 gives "2K" and 1048576 gives "1024K". Smaller values drop the
     * decimal part, so 512.0 gives "512B".
     */
    String formatSize(double size) {
        if (size > 1024 * 1024) {
            double value = size / (1024 * 1024);
            if (value < 1.0) {
                double rounded = Math.round(value * 10.0);
                return rounded / 10.0 + "M";
            }
            return Math.round(value) + "M";
        }
        if (size <= 1024 * 1024 && size >= 1024) {
            double value = size / 1024;
            if (value < 1.0) {
                double rounded = Math.round(value * 10.0);
                return rounded / 10.0 + "K";
            }
            return Math.round(value) + "K";
        }
        String sLength = String.valueOf(size);
        return (sLength.contains(".") ? sLength.substring(0, sLength.indexOf(".")) : sLength) + "B";
    }

    public String formatFileSize(String fileLength) {
        // File.length returns 0 for a path that does not exist, so a missing file is labelled
        // "0B".
        return formatSize(new File(fileLength).length());
    }

    /**
     * Resets the send label depending on the broadcast action: ACTION_IS_FROM_LOG gets the
     * non-chat label, and any other action gets the chat label.
     */
    class IsFromLogReceiver extends BroadcastReceiver {
        /**
         * Must be assigned before a broadcast arrives, since onReceive reads sendText through it.
         */
        DisplayImageBigActivity activity;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_IS_FROM_LOG.equals(action)) {
                activity.sendText.setText(activity
                        .getString(R.string.XNW_AddAllFriendActivity_4));
            } else {
                activity.sendText.setText(activity
                        .getString(R.string.XNW_DisplayBigPhotoActivity_2));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(final int position) {
    }

    @Override
    public void parseOk(final boolean parseStatus, final int frameIndex) {
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    /**
     * Central redraw point, reached by swipes and by direct calls after rotate, enlarge,
     * original-size and the first-page case in initPager.
     */
    @Override
    public void onPageSelected(final int position) {
        showPage(position);
        refreshUi();
    }

    /**
     * Binds the pager's image views for the page view, then shows the image at the pager's current
     * item, together with its stored rotation.
     */
    private void showPage(final int position) {
        final View v = pagerAdapter.getView(position);
        bindPage(v);

        final int index = viewPager.getCurrentItem();
        final ImageItem item = items.get(index);

        final String path = item.getPath();
        final int degree = item.getDegree();
        viewPager.showImage(path, degree);
    }

    private void bindPage(final View v) {
        final SketchImageView ivImage = v.findViewById(R.id.iv_image);
        GifImageView ivGif = null;
        // The GIF view is looked up inside try so that a failed lookup still leaves a null GIF
        // view and lets the static image view be bound.
        try {
            ivGif = v.findViewById(R.id.iv_gif);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // mScreenWidth and mScreenHeight come from the base activity and give the size the image
        // is fitted to.
        viewPager.bindImageViews(ivImage, ivGif, mScreenWidth, mScreenHeight);
    }

    /**
     * Redraws the controls from the current item and isOriginalSize: the "n / total" counter, the
     * original-size label with the file size of the current photo, the selection icon, and the
     * selected count.
     */
    private void refreshUi() {
        final int index = viewPager.getCurrentItem();
        pageText.setText((index + 1) + " / " + items.size());
        String fileSize = formatFileSize(items.get(viewPager.getCurrentItem())
                .getPath());
        if (isOriginalSize){
            originalSizeText.setText(getString(R.string.XNW_DisplayBigPhotoActivity_5)
                    + fileSize + ")");
            sizeShowImage.setImageResource(R.drawable.image_original_pci_sel);
        }
        else {
            originalSizeText.setText(getString(R.string.XNW_DisplayBigPhotoActivity_6));
            sizeShowImage.setImageResource(R.drawable.image_original_pci_);;
        }
        if ( items.get(viewPager.getCurrentItem()).isSelected() ){
            chooseView.setImageResource(R.drawable.image_picture_sel);
        }else
        {
            chooseView.setImageResource(R.drawable.image_picture_);
        }
        refreshSelectedCount();
    }

    private void refreshSelectedCount() {
        int count = 0;
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).isSelected()) {
                count = count + 1;
            }
        }
        sendText.setTextColor(Color.parseColor("#ffffff"));
        selectedCountText.setText(count + "");
        // The count badge stays INVISIBLE rather than GONE, so the layout keeps its space when
        // nothing is selected.
        if ( count > 0 ){
            selectedCountText.setVisibility(View.VISIBLE);
            selectedCountText.setText(count + "");
        } else {
            selectedCountText.setVisibility(View.INVISIBLE);
        }
        sendText.setEnabled(true);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back applies the original-size choice to the shared mode and reports RESULT_OK, then
        // leaves the key to the default handling, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            List<ImageItem> temp = FullImageList.getSelected(items);
                for (int i = 0; i < temp.size(); i++) {
                    ImageItem item = temp.get(i);
                    ImageItem.setMode(isOriginalSize ? 1 : -1);
                }
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes the activity off the application's list that onCreate added it to.
        app.removeActivity(this);
        System.gc();
    }

}
