/*
 * Lets the user pick one photo from the gallery or take a new one, returning its path as the
 * "photo" extra with RESULT_OK. A loader feeds PhotoCursorLoader cursors into a grid whose
 * position 0 is the camera entry. A popup lists a fixed first entry for all images followed by the
 * bucket names, and choosing one restarts the loader for that folder. A background thread fills
 * the bucket list, and a media scanner receiver reloads the current folder once the photo just
 * taken is scanned.
 */
package com.drarotix.qun.activity.photo.select;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.TakePicture;
import androidx.loader.app.LoaderManager;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.photo.PhotoFolderNameAdapter;
import com.drarotix.qun.activity.photo.model.ImageBucket;
import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.activity.photo.model.PhotoCursorLoader;
import com.drarotix.qun.activity.photo.util.AlbumHelper;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DcimUtils;
import com.drarotix.qun.utils.ImageUriUtils;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PhotoSingleSelectorActivity extends BaseActivity
        implements OnClickListener, OnItemClickListener {

    private MyBroadcastReceiver            mediaReceiver;
    /**
     * Path of the file the camera was asked to write. It survives recreation through the saved
     * state and is matched against scanner broadcasts and album contents.
     */
    private String                         photoPath;

    private PhotoSingleSelectorAdapter     adapter;
    private GridView                       photoGrid;
    /**
     * Kept in the same order as folderNames from index 1 on, so folder name i maps to
     * buckets.get(i - 1).
     */
    private final List<ImageBucket>        buckets          = new ArrayList<>();
    private ArrayList<String>              folderNames;

    private PopupWindow                    folderPopup;
    private TextView                       folderNameView;
    private RelativeLayout                 folderContainer;
    /**
     * Bucket id used by the loader's query; an empty string means all images.
     */
    private String                         selectedFolder;
    /**
     * Popup position last chosen; 0 is the all-images entry.
     */
    private int                            selectedFolderIndex;

    /**
     * onCreateLoader reads selectedFolder when the loader is created, so a new folder takes effect
     * only through restartLoader.
     */
    private final LoaderCallbacks<Cursor>  bucketLoaderCallback  = new LoaderCallbacks<Cursor>() {

                                                                     @Override
                                                                     public void onLoadFinished(final Loader loader,
                                                                             final Cursor c) {
                                                                         adapter.swapCursor(c);
                                                                     }

                                                                     @Override
                                                                     public Loader onCreateLoader(final int id,
                                                                             final Bundle b) {
                                                                         return new PhotoCursorLoader(
                                                                                 PhotoSingleSelectorActivity.this,
                                                                                 selectedFolder);
                                                                     }

                                                                     @Override
                                                                     public void onLoaderReset(final Loader loader) {
                                                                         // Clearing the adapter's cursor on reset stops it
                                                                         // from reading a cursor the loader is about to
                                                                         // close.
                                                                         adapter.swapCursor(null);
                                                                     }
                                                                 };

    /**
     * registerForActivityResult must be called before the activity is started, so it runs in a
     * field initializer. The callback receives whether the camera saved the picture.
     */
    private final ActivityResultLauncher<Uri> takePictureLauncher =
            registerForActivityResult(new TakePicture(), this::onPictureTaken);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path when the activity is recreated while the camera app is
        // in front.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        setContentView(R.layout.activity_photo_single_selector);
        folderNames = new ArrayList<>();

        if (mediaReceiver == null) {
            mediaReceiver = new MyBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        // These media broadcasts carry a file URI as their data, and a filter with no data scheme
        // would not match intents that have data.
        filter.addDataScheme("file");
        registerReceiver(mediaReceiver, filter);

        initViews();

        // The adapter starts without a cursor; the loader's first result fills it.
        adapter = new PhotoSingleSelectorAdapter(this, null);
        photoGrid.setAdapter(adapter);

        disableAutoFit();
        updateColumns();
        initFolderPopup();

        // loadAlbums later reads folderPopup from another posted task, so initFolderPopup has to
        // run before it.
        loadAlbums();
        // Set before initLoader, whose onCreateLoader reads it, so the first query covers every
        // bucket.
        selectedFolder = "";
        LoaderManager.getInstance(this).initLoader(0, null, bucketLoaderCallback);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateColumns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (mediaReceiver != null) {
            unregisterReceiver(mediaReceiver);
        }
    }

    private final class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String dataString = intent.getDataString();
            final String action = intent.getAction();
            switch (Objects.requireNonNull(action)) {
                case Intent.ACTION_MEDIA_MOUNTED:
                    break;
                case Intent.ACTION_MEDIA_SCANNER_STARTED:
                    break;
                case Intent.ACTION_MEDIA_SCANNER_FINISHED:
                    // Broadcasts with no file, or arriving when no photo was taken, are ignored.
                    if (dataString == null || photoPath == null) {
                        break;
                    }
                    if (photoPath.equals(Uri.parse(dataString).getPath())) {
                        selectBucket(selectedFolderIndex == 0 ? null
                                : buckets.get(selectedFolderIndex - 1));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null bucket means all images; otherwise the bucket's folderName becomes the loader's
     * bucket id.
     */
    private void selectBucket(final ImageBucket b) {
        selectedFolder = b == null ? "" : b.folderName;
        startBucketLoader();
    }

    private void startBucketLoader() {
        // restartLoader drops the old loader so onCreateLoader runs again with the new
        // selectedFolder.
        LoaderManager.getInstance(this).restartLoader(0, null, bucketLoaderCallback);
    }

    private void initFolderPopup() {
        // The guard makes sure the popup is built only once.
        if (folderPopup == null) {
            final View v = View.inflate(this, R.layout.photo_folder_name, null);
            final ListView lv = v.findViewById(R.id.lv_photo_folder_name);
            // The adapter shares the folderNames list, so populateBuckets only needs to notify it
            // after changing the list.
            lv.setAdapter(new PhotoFolderNameAdapter(this, folderNames));
            lv.setOnItemClickListener(this);
            folderPopup = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            folderPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            folderPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            folderPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
            folderPopup.setBackgroundDrawable(new ColorDrawable());
            folderPopup.setFocusable(true);
            folderPopup.setOutsideTouchable(false);
            // Keeps the arrow in step when the popup closes by any route.
            folderPopup.setOnDismissListener(PhotoSingleSelectorActivity.this::updateArrow);
            // A touch that reaches the popup's root view, outside the list rows, closes the popup.
            v.setOnTouchListener(this::onPopupTouch);
        }
    }

    private void initViews() {
        folderNameView = findViewById(R.id.tv_photo_folder_name);
        folderNameView.setOnClickListener(this);

        photoGrid = findViewById(R.id.photoitem_gridview);
        // Three columns by default; updateColumns overrides this in large-screen mode.
        photoGrid.setNumColumns(3);
        photoGrid.setOnItemClickListener(this);

        folderContainer = findViewById(R.id.rl_photo_folder);
    }

    private void updateArrow() {
        // The arrow points up while the popup shows and down once it is gone.
        folderNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                folderPopup.isShowing() ? R.drawable.img_arrow_to_up : R.drawable.img_arrow_to_down,
                0);
    }

    private boolean onPopupTouch(View v, MotionEvent event) {
        if (folderPopup.isShowing()) {
            folderPopup.dismiss();
        }
        // Returning true consumes the touch so nothing under the popup receives it.
        return true;
    }

    private void onPictureTaken(Boolean success) {
        // False when the camera was cancelled or saved nothing; the picker then stays open.
        if (success) {
            returnPhoto();
        }
    }

    private void returnPhoto() {
        final Intent intent = new Intent();
        // Returns the camera file path, and the scan broadcast asks the media scanner to index the
        // new file.
        intent.putExtra("photo", photoPath);
        setResult(Activity.RESULT_OK, intent);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + photoPath)));
        finish();
    }

    private void loadAlbums() {
        new Thread(new Runnable() {
            // Written on the worker thread and read in populateBuckets on the UI thread after
            // runOnUiThread posts it.
            private List<ImageBucket> tmpBuckets;

            private void populateBuckets() {
                // Runs on the UI thread, so the lists that the grid and popup read change only
                // there.
                buckets.clear();
                folderNames.clear();
                if (ValueUtil.isNonEmptyList(tmpBuckets)) {
                    buckets.addAll(tmpBuckets);
                    for (int i = 0; i < buckets.size(); i++) {
                        folderNames.add(buckets.get(i).bucketName);
                    }
                }
                // Inserted after the bucket names so they sit at index i + 1. This entry maps to
                // selectedFolderIndex 0 and a null bucket, which means all images.
                folderNames.add(0,
                        getString(R.string.XNW_ClassAttendanceRecordsActivity_1));
                final ListView lv =
                        folderPopup.getContentView().findViewById(R.id.lv_photo_folder_name);
                ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void run() {
                final AlbumHelper h = AlbumHelper.getInstance();
                final Context ctx = getApplicationContext();
                h.init(ctx);
                tmpBuckets = h.getBucketList(true);
                // Only when a camera path exists, for example after recreation with saved state,
                // does the thread wait for that photo to appear.
                if (ValueUtil.isNotEmpty(photoPath)) {
                    boolean found = false;
                    ImageBucket bucket = null;
                    int selectedIndex = -1;
                    // 刚拍的照片可能还未入库，最多重试 3 次
                    for (int i = 0; i < 3; i++) {
                        bucket = null;
                        for (int j = 0, sz = tmpBuckets.size(); j < sz; j++) {
                            // Only the bucket named exactly "camera" is searched.
                            if ("camera".equals(tmpBuckets.get(j).bucketName)) {
                                bucket = tmpBuckets.get(j);
                                break;
                            }
                        }
                        if (bucket != null) {
                            final List<ImageItem> items = bucket.items;
                            for (int j = 0; items != null && j < items.size(); j++) {
                                if (photoPath.equals(items.get(j).getImagePath())) {
                                    selectedIndex = j;
                                    found = true;
                                    break;
                                }
                            }
                        }
                        // Retrying stops as soon as the path matches an item.
                        if (found) {
                            break;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (final InterruptedException e) {
                            e.printStackTrace();
                        }
                        tmpBuckets = h.getBucketList(true);
                    }
                }
                // The lists and the popup adapter are updated on the UI thread.
                runOnUiThread(this::populateBuckets);
            }
        }).start();
    }

    private void showFolderPopup(final View parent) {
        folderPopup.showAsDropDown(parent);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.tv_photo_folder_name) {
            // The popup drops down under the folder container, and the arrow then shows whether it
            // opened.
            showFolderPopup(folderContainer);
            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, folderPopup.isShowing()
                    ? R.drawable.img_arrow_to_up : R.drawable.img_arrow_to_down, 0);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            long id) {
        // Clicks come from both the popup's folder list and the photo grid; the parent's id tells
        // them apart.
        if (parent.getId() == R.id.lv_photo_folder_name) {
            selectedFolderIndex = position;
            folderPopup.dismiss();
            folderNameView.setText(folderNames.get(position));
            // Popup position 2, for example, maps to buckets.get(1).
            ImageBucket b = position == 0 ? null : buckets.get(position - 1);
            selectBucket(b);
            return;
        }
        if (parent.getId() == R.id.photoitem_gridview) {
            // Position 0 is the camera row that the loader puts first.
            if (position == 0) {
                takePhoto();
            } else {
                // The thumbnail's tag holds the image path set in bindView, so it becomes the
                // result with no further query.
                final PhotoSingleSelectorAdapter.Holder holder =
                        (PhotoSingleSelectorAdapter.Holder) view.getTag();
                final Intent intent = new Intent();
                intent.putExtra("photo", (String) holder.thumbnail.getTag());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    private void takePhoto() {
        // Nothing happens when storage permission is missing.
        if (DcimUtils.lacksStoragePermission(this)) {
            return;
        }
        final Uri targetUri = DcimUtils.createCameraUri(this);
        if (targetUri != null) {
            takePictureLauncher.launch(targetUri);
            // Stored so that onPictureTaken, the scanner receiver and the saved state can find the
            // file.
            photoPath = ImageUriUtils.getImagePath(this, targetUri);
        }
    }

    private void updateColumns() {
        // Outside large-screen mode the grid keeps its fixed three columns.
        if (!BaseActivityUtils.isLargeScreenMode()) {
            return;
        }
        final int width = ScreenUtils.getScreenWidth(this);
        final int colWidth = getResources().getDimensionPixelSize(R.dimen.os_album_width);
        // Integer division: a 1080 px screen with 270 px columns gives 4, and any remainder width
        // is dropped.
        final int columns = width / colWidth;
        photoGrid.setNumColumns(columns);
    }
}
