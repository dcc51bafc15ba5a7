/*
 * Lets the user browse gallery photos folder by folder, open one in a viewer, or take a new photo
 * with the camera. A background thread scans albums into buckets and folderNames. folderNames gets
 * an extra first entry, so folder position p maps to buckets index p - 1, and position 0 means all
 * photos. The chosen folder name is kept in bucketName, which a cursor loader reads each time it
 * is created or restarted; the resulting cursor is swapped into the grid adapter. A camera shot is
 * saved to a URI from DcimUtils and its path is returned under "photo"; a media-scanner broadcast
 * for that path reloads the current folder.
 */
package com.drarotix.qun.activity.vote.photoselector;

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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.photo.PhotoFolderNameAdapter;
import com.drarotix.qun.activity.photo.model.ImageBucket;
import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.activity.photo.model.PhotoCursorLoader;
import com.drarotix.qun.activity.photo.select.PictureActivity;
import com.drarotix.qun.activity.photo.select.PictureParams;
import com.drarotix.qun.activity.photo.util.AlbumHelper;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DcimUtils;
import com.drarotix.qun.utils.ImageUriUtils;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 这个类是选择从图库里面选择照片的类
 *
 */
public final class PhotoListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private MyBroadcastReceiver mediaReceiver;
    /**
     * ImageBucket entries from the last album scan; entry i backs folderNames entry i + 1.
     */
    private final List buckets = new ArrayList<>();
    private RelativeLayout folderLayout; //popup anchor
    /**
     * Names shown in the folder popup; entry 0 is a fixed string resource added by every scan, and
     * the rest follow buckets in order.
     */
    private ArrayList folderNames;
    /**
     * Position last picked in the folder popup, where 0 selects all photos; the receiver reuses it
     * to reload the same folder.
     */
    private int selectedFolderIndex;
    private TextView folderNameText;
    private GridView photoGrid;
    private PhotoListAdapter photoAdapter;
    private PopupWindow folderPopup;
    /**
     * Set in takePicture, then read by returnPhotoResult, scanAlbums and the receiver.
     */
    private String photoPath; //拍照保存的图片路径
    /**
     * Folder filter handed to PhotoCursorLoader; the empty string stands for the all-photos entry.
     */
    private String bucketName;

    /**
     * Starts the picker for a result under requestCode; when storage permission is lacking it
     * returns without starting anything.
     */
    public static void launch(BaseActivity activity, int requestCode) {
        if (DcimUtils.lacksStoragePermission(activity)) {
            return;
        }
        Intent intent = new Intent(activity, PhotoListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one passed to PictureActivity.start in onItemClick, so an OK
        // result from the viewer closes this screen with OK as well, without extra data.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_list);

        // Must exist before initFolderPopup hands it to the folder adapter and before the scan
        // thread fills it.
        folderNames = new ArrayList<>();
        if (mediaReceiver == null) {
            mediaReceiver = new MyBroadcastReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        // Once a data scheme is added, the filter matches only intents whose data uses the file
        // scheme; intents with no data are not delivered.
        filter.addDataScheme("file");
        registerReceiver(mediaReceiver, filter);
        initViews();

        photoAdapter = new PhotoListAdapter(this, null);
        photoGrid.setAdapter(photoAdapter);
        disableAutoFit();
        // Runs after initViews has set three columns, so the computed count replaces that default
        // only in large-screen mode.
        updateColumnCount();
        initFolderPopup();
        // The scan runs on its own thread, so the folder list fills in later.
        scanAlbums();
        // Must be set before initLoader, because onCreateLoader reads it when the first loader is
        // created; the empty string loads all photos.
        bucketName = "";
        LoaderManager.getInstance(this).initLoader(0, null, loaderCallbacks);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaReceiver != null) {
            unregisterReceiver(mediaReceiver);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Recomputes the column count for the new screen width; this has an effect only in
        // large-screen mode.
        updateColumnCount();
    }

    private void showFolderPopup(View darkView) {
        folderPopup.showAsDropDown(darkView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_photo_folder_name) {
            // After showAsDropDown the popup reports itself as showing, so the arrow below
            // switches to the up image; the dismiss listener switches it back.
            showFolderPopup(folderLayout);
            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, folderPopup.isShowing() ? R.drawable.img_arrow_to_up
                    : R.drawable.img_arrow_to_down, 0);
        }
    }

    /**
     * Called when the popup is dismissed; it is then no longer showing, so this sets the down
     * arrow.
     */
    private void updateFolderArrow() {
        folderNameText.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, folderPopup.isShowing() ? R.drawable.img_arrow_to_up : R.drawable
                        .img_arrow_to_down,
                0);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (parent.getId() == R.id.lv_photo_folder_name) {
            selectedFolderIndex = position;
            folderPopup.dismiss();
            folderNameText.setText((CharSequence) folderNames.get(position));

            // Position 0 is the all-photos entry; other positions run one ahead of buckets, e.g.
            // position 3 selects buckets.get(2).
            setCurrentBucket(position == 0 ? null : (ImageBucket) buckets.get(position - 1));
        } else if (parent.getId() == R.id.photoitem_gridview) {
            // Grid cell 0 starts the camera instead of opening a photo.
            if (position == 0) {
                takePicture(); //拍照
            } else {
                //查看照片
                // The viewer's nine values (see PictureParams): not raw, no preview mode, no size,
                // no description, no delete, mode 1, no limit (-1), the position, no confirm text.
                // Subtract one to skip the camera tile; for example, grid cell 5 opens photo index
                // 4.
                PictureParams input = new PictureParams(false, false, false, false, false,
                        1, -1, position - 1, "");
                // Passes the current bucketName so the viewer lists the same folder; request code
                // 1 is matched in onActivityResult.
                PictureActivity.start(this, bucketName, null, null, input, 1);
            }
        }
    }

    private void setCurrentBucket(ImageBucket bucket) {
        // Filters by the bucket's folderName, while the popup shows its bucketName; a null bucket
        // yields "" for all photos.
        bucketName = (bucket == null) ? "" : bucket.folderName;

        loadPhotos();
    }

    private void updateColumnCount() {
        if (BaseActivityUtils.isLargeScreenMode()) {
            int w = ScreenUtils.getScreenWidth(PhotoListActivity.this);
            int r = this.getResources().getDimensionPixelSize(R.dimen.os_album_width);
            // Integer division; e.g. a 1080 px screen with a 300 px album width gives 3 columns.
            int n = w / r;
            photoGrid.setNumColumns(n);
        }
    }

    private void loadPhotos() {
        // restartLoader drops the current loader and calls onCreateLoader again, so a changed
        // bucketName takes effect; initLoader would keep the existing loader.
        LoaderManager.getInstance(this).restartLoader(0, null, loaderCallbacks);
    }

    private void initViews() {
        folderNameText = findViewById(R.id.tv_photo_folder_name);
        folderNameText.setOnClickListener(this);
        photoGrid = findViewById(R.id.photoitem_gridview);
        // Default column count, kept unless updateColumnCount replaces it.
        photoGrid.setNumColumns(3);
        photoGrid.setOnItemClickListener(this);
        folderLayout = findViewById(R.id.rl_photo_folder);
    }

    private void initFolderPopup() {
        // The null check makes the popup get built once per activity.
        if (folderPopup == null) {
            View contentView = View.inflate(this, R.layout.photo_folder_name, null);
            ListView listView = contentView.findViewById(R.id.lv_photo_folder_name);
            listView.setAdapter(new PhotoFolderNameAdapter(this, folderNames));
            listView.setOnItemClickListener(this);
            // The popup fills the screen; the list sits inside contentView, whose touch handler
            // dismisses the popup.
            folderPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            folderPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            folderPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            folderPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
            folderPopup.setBackgroundDrawable(new ColorDrawable()); //让弹框获得焦点，点击外部区域弹框才会消失
            // A focusable popup also takes key events, so the back key closes it.
            folderPopup.setFocusable(true);
            folderPopup.setOutsideTouchable(false);
            // Keeps the folder arrow in step however the popup closes.
            folderPopup.setOnDismissListener(this::updateFolderArrow);
            contentView.setOnTouchListener(this::handlePopupTouch);
        }
    }

    /**
     * Touches that the list does not take reach the content view and close the popup; returning
     * true consumes them.
     */
    private boolean handlePopupTouch(View v, MotionEvent event) {
        if (folderPopup.isShowing()) {
            folderPopup.dismiss();
        }
        return true;
    }

    private void takePicture() {
        if (DcimUtils.lacksStoragePermission(this)) {
            return;
        }
        final Uri outPutUri = DcimUtils.createCameraUri(this);
        // createCameraUri can return null, in which case no camera is launched.
        if (outPutUri == null) {
            return;
        }

        // launch only schedules the camera; photoPath is set right after, before any result is
        // delivered, and returnPhotoResult reads it.
        takePictureLauncher.launch(outPutUri);
        photoPath = ImageUriUtils.getImagePath(this, outPutUri);
    }

    /**
     * Registered in a field initializer, so registration happens at construction, before the
     * activity starts, as the Activity Result API requires.
     */
    private final ActivityResultLauncher takePictureLauncher = registerForActivityResult(
            new ActivityResultContracts.TakePicture(),
            this::onPictureTaken);

    private void onPictureTaken(Boolean result) {
        // true means the camera saved an image to the URI passed to launch.
        if (result) {
            returnPhotoResult();
        }
    }

    /**
     * Returns the file path under "photo" but does not finish the activity. The scan broadcast
     * asks the media scanner to index the new file, and the receiver uses the scanner-finished
     * event to reload the grid.
     */
    private void returnPhotoResult() {
        Intent intent = new Intent();
        intent.putExtra("photo", photoPath);
        setResult(Activity.RESULT_OK, intent);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + photoPath)));   // update image gallery
    }

    /**
     * Loader id 0 is used throughout; onCreateLoader reads bucketName when the loader is created.
     */
    private final LoaderManager.LoaderCallbacks loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public void onLoadFinished(Loader loader, Cursor data) {
            // Hands the new cursor to the adapter, which redraws the grid.
            photoAdapter.swapCursor(data);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new PhotoCursorLoader(PhotoListActivity.this, bucketName);
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // Drops the adapter's reference to the old cursor when the loader is reset.
            photoAdapter.swapCursor(null);
        }
    };

    /**
     * Scans albums off the UI thread and posts the results back; buckets and folderNames are
     * changed only on the UI thread, inside applyResults.
     */
    private void scanAlbums() {
        new Thread(new Runnable() {
            private List scannedBuckets;

            // Clears and rebuilds both lists so folderNames stays one longer than buckets; with no
            // buckets only the first entry remains.
            private void applyResults() {
                buckets.clear();
                folderNames.clear();
                if (ValueUtil.isNonEmptyList(scannedBuckets)) {
                    buckets.addAll(scannedBuckets);
                    for (int i = 0; i < buckets.size(); i++) {
                        folderNames.add(((ImageBucket) buckets.get(i)).bucketName);
                    }
                }
                // Inserted at 0 after the loop, shifting every bucket name up by one.
                folderNames.add(0, PhotoListActivity.this.getString(R.string.XNW_ClassAttendanceRecordsActivity_1));
            }

            @Override
            public void run() {
                AlbumHelper helper = AlbumHelper.getInstance();
                // Uses the application context, which outlives this activity.
                helper.init(getApplicationContext());
                scannedBuckets = helper.getBucketList(true);
                // Each pass looks for the bucket named "camera" and for photoPath among its items.
                // If the photo is absent, the thread waits a second and scans again, so there are
                // at most three extra scans and about three seconds of waiting.
                if (ValueUtil.isNotEmpty(photoPath)) {
                    // 等待相机相册中出现刚拍的照片，最多重试3次
                    int photoIdx = -1;
                    for (int j = 0; j < 3; j++) {
                        ImageBucket bucket = null;
                        for (int i = 0; i < scannedBuckets.size(); i++) {
                            if ("camera".equals(((ImageBucket) scannedBuckets.get(i)).bucketName)) {
                                bucket = (ImageBucket) scannedBuckets.get(i);
                                break;
                            }
                        }

                        if (bucket != null) {
                            List<ImageItem> imgList = bucket.items;
                            if (imgList != null) {
                                for (int i = 0; i < imgList.size(); i++) {
                                    if (photoPath.equals(imgList.get(i).getImagePath())) {
                                        photoIdx = i;
                                        break;
                                    }
                                }
                            }
                        }
                        // photoIdx only ends the retries; nothing reads it afterwards.
                        if (photoIdx >= 0)
                            break;

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        scannedBuckets = helper.getBucketList(true);
                    }
                }
                // Applies the results on the UI thread, where the popup and grid read these lists.
                runOnUiThread(this::applyResults);
            }
        }).start();
    }

    private final class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String dataString = intent.getDataString();
            String action = intent.getAction();
            // Only the scanner-finished action leads to a reload.
            if (Objects.equals(action, Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                if (dataString != null) {
                    // The scanner reports a URI string, whose path is compared with photoPath.
                    if (photoPath != null && photoPath.equals(Uri.parse(dataString).getPath())) {
                        // Uses the same index mapping as onItemClick: 0 reloads all photos,
                        // otherwise buckets.get(index - 1).
                        setCurrentBucket(selectedFolderIndex == 0 ?
                                null : (ImageBucket) buckets.get(selectedFolderIndex - 1));
                    }
                }
            }
        }
    }
}
