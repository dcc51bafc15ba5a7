/*
 * Lets the user pick several photos from the device's media store, or take a new one, and hands
 * the picks back through the OrderedImageList singleton. onCreate copies the singleton's current
 * items into selectedItems, mirrors them into checkedItems for PhotosAdapter, and starts loader 0,
 * whose PhotoCursorLoader queries the bucket named by currentBucketName, with an empty string
 * meaning all photos. Ticking a grid cell goes through itemCheckedListener, which toggles
 * selectedItems under the limit and rebuilds checkedItems. The send button writes selectedItems
 * back to the singleton and finishes with pick_ok. Camera shots and PictureActivity previews come
 * back through onActivityResult, and a media-scanner receiver reloads the grid once a new shot is
 * indexed.
 */
package com.drarotix.qun.activity.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.loader.app.LoaderManager;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.loader.content.Loader;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.activity.PictureActivity;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 */
@SuppressWarnings({"unchecked", "TypeParameterExtendsFinalClass"})
public class PhotoSelectorActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    // Grid adapter, built in onCreate only after checkedItems is filled; it receives cursors from
    // loaderCallbacks and reports ticks through itemCheckedListener.
    private PhotosAdapter adapter;
    // 最大选择数
    private int limit;
    //入口Activiy是否在上传作业
    private boolean isPictureUpload;
    private Button sendButton;
    private GridView gridView;

    private TextView folderNameView;
    private RelativeLayout folderLayout;
    private PopupWindow folderPopup;
    // Folder entries behind the popup list; index i here matches list position i + 1, because
    // position 0 is the all-photos entry and maps to a null bucket.
    private final List<ImageBucket> buckets = new ArrayList<>();
    private ArrayList<String> folderNames;
    // Working selection in pick order; each item's key holds the media image id, which
    // itemCheckedListener uses to find it again.
    private ArrayList<ImageItem> selectedItems = new ArrayList<ImageItem>();
    // What PhotosAdapter shows as checked: copies of selectedItems under the same keys.
    private final ArrayList<com.drarotix.qun.activity.photo.model.ImageItem> checkedItems = new ArrayList<>();

    // Folder-list position last chosen, 0 meaning all photos; the media receiver uses it to reload
    // the same folder.
    private int selectedFolderIndex;
    // Bucket id handed to PhotoCursorLoader; an empty string applies no folder filter.
    private String currentBucketName;
    // Full file path the camera was told to write to; it is read back in onActivityResult and
    // compared in the media receiver.
    private String cameraPath;
    private TextView previewView;
    private boolean isFromChat;// 是否从聊天fragment跳转过来的
    private MyBroadcastReceiver mediaReceiver;
    private TextView selectedCountView;

    // The camera app can run long enough for the system to destroy this activity, so cameraPath
    // goes into the bundle and onCreate restores it before onActivityResult reads it.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_path", cameraPath);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation changes the screen width, so the cell size and the tablet column count are
        // recomputed.
        updateColumns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("camera_path");
        }

        folderNames = new ArrayList<>();

        if (null == mediaReceiver) {
            mediaReceiver = new MyBroadcastReceiver();
        }
        // Only file-scheme intents match, so the receiver sees scan events for paths like the one
        // in cameraPath; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addDataScheme("file");
        registerReceiver(mediaReceiver, filter);

        readIntentExtras();
        initViews();
        // Starts from the shared list so reopening the picker keeps earlier picks; working on a
        // clone keeps additions and removals here off the singleton until finishWithSelection
        // writes them back.
        selectedItems.addAll((List<ImageItem>) OrderedImageList.getInstance()
                .getItems().clone());
        // Must run before the adapter is built, because checkedItems is handed to its constructor.
        refreshCheckedItems();
        // Starts with no cursor; the grid fills when loader 0 delivers one.
        adapter = new PhotosAdapter(this, null, checkedItems, true);
        adapter.setOnItemCheckedListener(itemCheckedListener);

        gridView.setAdapter(adapter);
        disableAutoFit();
        // Needs the adapter to exist already, because it sets the adapter's image size.
        updateColumns();
        initFolderPopup();

        currentBucketName = "";

        RequestPermission.checkStoragePermission(this);

        // Sets the send button from the restored selection and starts loading the all-photos view.
        reloadImages();
    }

    // Runs after readIntentExtras because the send label and the ok button text depend on
    // isFromChat, isPictureUpload and limit.
    private void initViews() {

        folderNameView = findViewById(R.id.tv_photo_folder_name);
        folderNameView.setOnClickListener(this);

        previewView = findViewById(R.id.tv_preview);
        TouchUtil.addTouchEffect(this, previewView);
        previewView.setOnClickListener(this);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        selectedCountView = findViewById(R.id.tv_num_selected);
        selectedCountView.setVisibility(View.INVISIBLE);
        // Stays disabled until updateSendButton sees at least one pick.
        sendButton.setEnabled(false);
        sendButton.setTextColor(Color.parseColor("#ffffff"));
        previewView.setVisibility(View.INVISIBLE);
        if (isFromChat) {
            sendButton.setText(getString(R.string.XNW_DisplayBigPhotoActivity_2));
        } else {
            sendButton.setText(getString(R.string.XNW_AddAllFriendActivity_4));
        }
        Button okButton = findViewById(R.id.btn_photo_ok);
        okButton.setVisibility(View.GONE);
        if (isPictureUpload || limit >= 0) {
            okButton.setText(R.string.upload_chose_tip);
        }
        okButton.setOnClickListener(this);
        gridView = findViewById(R.id.photoitem_gridview);
        // Three columns by default; updateColumns changes this only on tablets.
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(this);

        folderLayout = findViewById(R.id.rl_photo_folder);
    }

    // A positive size enables sending and shows the count badge and the preview link; 0 hides both
    // and switches to the disabled background.
    private void updateSendButton(final int size) {
        if (size > 0) {
            sendButton.setEnabled(true);
            sendButton.setTextColor(Color.parseColor("#ffffff"));
            sendButton.setBackground(
                    ContextCompat.getDrawable(this, R.drawable.selector_shape_button_photo));
            previewView.setVisibility(View.VISIBLE);
            selectedCountView.setText(String.valueOf(size));
            selectedCountView.setVisibility(View.VISIBLE);
        } else {
            selectedCountView.setVisibility(View.INVISIBLE);
            sendButton.setEnabled(false);
            sendButton.setBackground(
                    ContextCompat.getDrawable(this, R.drawable.selector_shape_button_photo_disable));
            sendButton.setTextColor(Color.parseColor("#ffffff"));
            previewView.setVisibility(View.INVISIBLE);
        }
    }

    // Replaces the shared list's contents with the working selection, in order, so the caller
    // reads the picks from OrderedImageList; the pick_ok extra only flags success.
    private void finishWithSelection() {
        OrderedImageList.getInstance().clear();
        for (ImageItem item : selectedItems) {
            OrderedImageList.getInstance().add(item);
        }
        Intent data = new Intent();
        data.putExtra("pick_ok", true);
        setResult(RESULT_OK, data);
        finish();
    }

    // Builds the folder dropdown once; the adapter is given the same folderNames list object, so
    // changes to that list appear once the adapter is notified.
    private void initFolderPopup() {
        if (folderPopup == null) {
            View contentView = View.inflate(this, R.layout.photo_folder_name, null);
            ListView listView = contentView.findViewById(R.id.lv_photo_folder_name);
            listView.setAdapter(new PhotoFolderNameAdapter(this, folderNames));
            listView.setOnItemClickListener(this);
            // Full-screen focusable popup; a touch that reaches the content view itself, rather
            // than a list row, dismisses it.
            folderPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            folderPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            folderPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            folderPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
            folderPopup.setBackgroundDrawable(new ColorDrawable());
            folderPopup.setFocusable(true);
            folderPopup.setOutsideTouchable(false);
            folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resets the folder arrow once the popup has closed.
                    int id = R.drawable.img_arrow_to_down;
                    if (folderPopup.isShowing()) {
                        id = R.drawable.img_arrow_to_up;
                    }
                    folderNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
                }
            });

            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PhotoSelectorActivity.this.folderPopup.isShowing()) {
                        PhotoSelectorActivity.this.folderPopup.dismiss();
                    }

                    return true;
                }
            });
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        isPictureUpload = intent.getBooleanExtra("is_picture_upload", false);
        intent.getStringExtra("qid");
        intent.getStringExtra("aid");
        intent.getStringExtra("albumname");
        intent.getStringExtra("qunname");
        // A missing extra gives -1, which means no cap.
        limit = intent.getIntExtra("limit", -1);
        isFromChat = intent.getBooleanExtra("isFromChat", false);
        intent.getBooleanExtra("isWallpager", false);
        intent.getStringExtra("target");
    }

    // Single loader with id 0; onCreateLoader reads currentBucketName only when the loader is
    // created, so switching folders needs restartLoader.
    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // Replaces the grid's rows with those for the current bucket.
            adapter.swapCursor(cursor);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
            return new PhotoCursorLoader(PhotoSelectorActivity.this, currentBucketName);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Drops the adapter's cursor before the loader releases it.
            adapter.swapCursor(null);
        }
    };


    // restartLoader discards any running query and builds a fresh PhotoCursorLoader, so a folder
    // switch never shows the previous folder's rows.
    private void reloadImages() {
        updateSendButton(selectedItems.size());
        getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
    }

    private void showLimitDialog() {
        // The message is the prefix string, then the number, then the suffix string; with limit 9
        // the 9 sits between the two strings.
        MyAlertDialog mCustomDlg = new MyAlertDialog.Builder(this).setMessage(getString(R.string.XNW_DisplayBigPhotoActivity_3) + limit + getString(R.string.XNW_DisplayBigPhotoActivity_4)).setPositiveButton(getString(R.string.XNW_NaviPreMainActivity_4), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        mCustomDlg.show();
    }

    // Returns without launching the camera if storage permission is not yet granted.
    private void openCamera() {
        boolean granted = RequestPermission.checkStoragePermission(this);
        if (!granted) return;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/camera/";
            File path = new File(cameraPath);
            if (!path.exists()) {
                path.mkdirs();
            }
            // A millisecond timestamp as the file name keeps each shot in its own file.
            cameraPath += System.currentTimeMillis() + ".png";
            File file = new File(cameraPath);
            Uri imageUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 0 is what onActivityResult treats as a camera shot.
            PhotoSelectorActivity.this.startActivityForResult(intent, 0);
        } else {
            Toast.makeText(PhotoSelectorActivity.this, this.getString(R.string.XNW_PhotoSelectorActivity_1), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateColumns() {
        int num = 3;
        if (isTablet()) {
            // Integer division: with mScreenWidth 1600 and os_album_width 300 the grid gets 5
            // columns.
            num = mScreenWidth / getResources().getDimensionPixelSize(R.dimen.os_album_width);
            gridView.setNumColumns(num);
        }

        int spacing=DensityUtil.dip2px(this,10);
        // A 10dp outer margin plus a 2dp gap between each pair of neighbouring columns.
        spacing+= DensityUtil.dip2px(this,2) * (num-1);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // Uses the shorter screen side so cells keep one size in either orientation; with
        // 1080x1920, 3 columns and dip2px returning 30 and 6, spacing is 30 + 12 = 42 and the size
        // is (1080 - 42) / 3 = 346.
        int minWH = height < width ? height : width;
        int w=(minWH - spacing) / num;
        adapter.setImageSize(w);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Adds the new photo to the working selection and sends at once.
            if (requestCode == 0) { //拍照
                // A null result from fromPath is skipped, and the send still goes ahead with the
                // earlier picks.
                ImageItem imageItem = ImageItemUtil.fromPath(cameraPath);
                if (imageItem != null) {
                    selectedItems.add(imageItem);
                }
                // Asks the media scanner to index the new file so it appears in the gallery.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + cameraPath)));
                // Runs the send button's onClick, which ends in finishWithSelection.
                sendButton.performClick();
            } else if (requestCode == 1) {
                // Request code 1 is a PictureActivity round trip; its result data is passed
                // straight back to this picker's caller.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_send:
                finishWithSelection();
                break;
            case R.id.tv_photo_folder_name:
                showFolderPopup(folderLayout);
                TextView textView = (TextView) v;
                // The arrow reflects whether showAsDropDown actually opened the popup.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, folderPopup.isShowing() ? R.drawable.img_arrow_to_up : R.drawable.img_arrow_to_down, 0);
                break;
            case R.id.tv_preview:
                // Opens the current selection in PictureActivity with request code 1, so its
                // result comes back through onActivityResult.
                PictureActivity.Params params = new PictureActivity.Params(ImageItem.isMultiMode(), true, false,
                        true, false, 1, limit, 0, "");
                PictureActivity.start(PhotoSelectorActivity.this,
                        currentBucketName,
                        selectedItems, null, params, 1);
                break;
        }
    }

    // Rebuilds the adapter's copies from scratch after every change, so the checked marks follow
    // selectedItems in order.
    private void refreshCheckedItems() {
        checkedItems.clear();
        for (ImageItem item : selectedItems) {
            checkedItems.add(PictureActivity.toPage(item));
        }
    }

    private final PhotosAdapter.OnItemCheckedListener itemCheckedListener = new PhotosAdapter.OnItemCheckedListener() {
        @Override
        public void onItemChecked(com.drarotix.qun.activity.photo.model.ImageItem checked) {
            // Looks the tapped photo up by its image id; a hit means this tap unticks it.
            ImageItem item = ImageItemUtil.findByKey(selectedItems, checked.getImageId());
            boolean isSelected = item != null;
            if (isSelected) {
                selectedItems.remove(item);
            } else {
                // Adding past the cap is refused with a dialog and leaves both lists untouched;
                // with limit 9 and 9 picks, a tenth is blocked.
                if (limit >= 0 && selectedItems.size() >= limit) {
                    showLimitDialog();
                    return;
                }
                item = ImageItemUtil.fromPath(checked.getImagePath());
                // Keyed by the media id so a later tap can find this entry through findByKey.
                item.setKey(checked.getImageId());
                selectedItems.add(item);
            }
            // Sets the tapped model's flag to match, then rebuilds checkedItems, redraws and
            // updates the send button.
            checked.setSelected(!isSelected);
            refreshCheckedItems();
            adapter.notifyDataSetChanged();
            updateSendButton(selectedItems.size());
        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.lv_photo_folder_name) {
            selectedFolderIndex = position;
            folderPopup.dismiss();
            String folderName = folderNames.get(position);
            folderNameView.setText(folderName);

            // Position 0 is the all-photos entry, so list positions run one ahead of buckets
            // indices.
            selectBucket(position == 0 ? null : buckets.get(position - 1));
        } else if (parent.getId() == R.id.photoitem_gridview) {
            // Grid cell 0 is the camera tile, so photo positions start at 1.
            if (position == 0) { //点击拍照
                // Counted against the working selection.
                if (limit >= 0 && selectedItems.size() >= limit) {
                    showLimitDialog();
                } else {
                    openCamera();
                }
            } else {
                PictureActivity.Params params = new PictureActivity.Params(ImageItem.isMultiMode(), false, false,
                        true, false, -1, limit, position - 1, "");
                PictureActivity.start(PhotoSelectorActivity.this,
                        currentBucketName,
                        selectedItems, null, params, 1);
            }
        }
    }

    private void showFolderPopup(View v) {
        folderPopup.showAsDropDown(v);
    }

    private void selectBucket(ImageBucket bucket) {
        // A null bucket clears the filter by setting an empty bucket id.
        currentBucketName = bucket == null ? "" : bucket.bucketId;
        reloadImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mediaReceiver) {
            unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        }
    }

    // Reloads the current folder once the scanner finishes the file at cameraPath; other scan
    // events are ignored.
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String dataString = intent.getDataString();
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) { //扫描完毕
                // Compares the decoded path of the scanned file's Uri with cameraPath.
                if (dataString != null && cameraPath != null && cameraPath.equals(Uri.parse(dataString).getPath())) { //拍完照片
                    selectBucket(selectedFolderIndex == 0 ? null : buckets.get(selectedFolderIndex - 1));
                }
            }
        }
    }
}
