/*
 * Lets the user pick one photo, either from the grid or by taking a new one, and returns its file
 * path in the "photo" extra. onCreate builds the grid and folder popup, fills the folder list on a
 * background thread and starts loader 0 for all photos; choosing a folder restarts the loader with
 * that bucket id. A grid tap finishes at once with the path the adapter stored on the cell, while
 * the camera tile launches the camera with request code 10 and, on success, returns cameraPath. A
 * media-scanner receiver reloads the grid when the new camera file has been indexed.
 */
package com.drarotix.qun.activity.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 */
@SuppressWarnings({"unchecked", "TypeParameterExtendsFinalClass"})
public class PhotoSingleSelectorActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    // Cursor-backed grid adapter; each cell's image view carries its file path as a tag, which
    // onItemClick reads.
    private PhotoSingleSelectorAdapter adapter;
    private GridView gridView;

    private TextView folderNameView;
    private RelativeLayout folderLayout;
    // 文件夹选择dropdown窗口
    private PopupWindow folderPopup;
    // Filled by loadBuckets on the UI thread; index i matches folder-list position i + 1.
    private final List<ImageBucket> buckets = new ArrayList<>();
    // Backs the popup list; entry 0 is the all-photos label inserted ahead of the bucket names.
    private ArrayList<String> folderNames;

    // Last chosen folder-list position, 0 meaning all photos; the receiver uses it to reload the
    // same folder.
    private int selectedFolderIndex;
    private String currentBucketName;
    // Path the camera was told to write to; restored from the bundle so loadBuckets and
    // onActivityResult can still use it after the activity is recreated.
    private String cameraPath;
    private MyBroadcastReceiver mediaReceiver;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateColumns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_single_selector);
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            cameraPath = savedInstanceState.getString("cameraPath");
        }

        folderNames = new ArrayList<>();

        if (null==mediaReceiver) {
            mediaReceiver = new MyBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        // Only file-scheme intents match, so the receiver sees scan events for paths like
        // cameraPath.
        filter.addDataScheme("file");
        registerReceiver(mediaReceiver, filter);

        initViews();

        // Starts with no cursor; the grid fills when loader 0 delivers one.
        adapter = new PhotoSingleSelectorAdapter(this,null);
        gridView.setAdapter(adapter);
        disableAutoFit();
        updateColumns();
        initFolderPopup();

        // Called after initFolderPopup because its UI-thread step reaches into the popup's list
        // adapter.
        loadBuckets();
        currentBucketName = "";
        // initLoader reuses loader 0 if it already exists instead of starting a new query.
        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    private void initViews() {

        folderNameView = findViewById(R.id.tv_photo_folder_name);
        folderNameView.setOnClickListener(this);
        gridView = findViewById(R.id.photoitem_gridview);
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(this);

        folderLayout = findViewById(R.id.rl_photo_folder);
    }


    // Builds the folder dropdown once; a touch that reaches the content view itself rather than a
    // list row dismisses it, and the dismiss listener resets the arrow.
    private void initFolderPopup() {
        if (folderPopup == null) {
            View contentView = View.inflate(this, R.layout.photo_folder_name, null);
            ListView listView = contentView.findViewById(R.id.lv_photo_folder_name);
            listView.setAdapter(new PhotoFolderNameAdapter(this, folderNames));
            listView.setOnItemClickListener(this);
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
                    int id = R.drawable.img_arrow_to_down;
                    if (folderPopup.isShowing()) {
                        id = R.drawable.img_arrow_to_up;
                    }
                    folderNameView.setCompoundDrawablesWithIntrinsicBounds(0,0,id,0);
                }
            });

            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, MotionEvent event) {
                    if (PhotoSingleSelectorActivity.this.folderPopup.isShowing()) {
                        PhotoSingleSelectorActivity.this.folderPopup.dismiss();
                    }

                    return true;
                }
            });
        }
    }

    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            adapter.swapCursor(cursor);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
            return new PhotoCursorLoader(PhotoSingleSelectorActivity.this, currentBucketName);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            adapter.swapCursor(null);
        }
    };


    // restartLoader discards any running query and builds a new PhotoCursorLoader for the bucket
    // now in currentBucketName.
    private void reloadImages() {
        getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
    }

    // Reads the folder list with AlbumHelper on a worker thread and publishes it on the UI thread,
    // where buckets and folderNames back the popup's adapter.
    private void loadBuckets() {
        final Thread thread = new Thread(new Runnable() {
            private List<ImageBucket> bucketList;
            private int selectedIndex;

            @Override
            public void run() {
                AlbumHelper helper = AlbumHelper.create();
                helper.init(PhotoSingleSelectorActivity.this.getApplicationContext());
                bucketList = helper.getBuckets(true);
                selectedIndex = -1;
                // A new camera file may not be indexed yet, so up to three checks look for it in
                // the bucket named camera, each miss followed by a one-second pause and a fresh
                // read; the loop stops early once the path is found.
                if (T.hasText(cameraPath)) {
                    for (int ii = 0; ii < 3; ii++) {
                        ImageBucket selectedBucket = null;
                        List<ImageItem> items;

                        for (int n = 0; n < bucketList.size(); n++) {
                            if ("camera".equals(bucketList.get(n).bucketName)) {
                                selectedBucket = bucketList.get(n);
                                break;
                            }
                        }

                        if (null != selectedBucket) {
                            items = selectedBucket.items;
                            for (int n = 0; items != null && n < items.size(); n++) {
                                if (cameraPath.equals(items.get(n).getPath())) {
                                    selectedIndex = n;
                                    break;
                                }
                            }
                        }
                        // selectedIndex only decides when the retries stop.
                        if (selectedIndex >= 0) {
                            break;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        bucketList = helper.getBuckets(true);
                    }
                }
                // Changes to the lists and the adapter notification must happen on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        buckets.clear();
                        folderNames.clear();
                        if (T.hasItems(bucketList)) {
                            buckets.addAll(bucketList);
                            for (int i = 0; i < buckets.size(); i++) {
                                folderNames.add(buckets.get(i).bucketName);
                            }
                        }
                        // Inserted at 0 after the bucket names are added, so folder position p
                        // maps to buckets.get(p - 1).
                        folderNames.add(0, getString(R.string.XNW_ClassAttendanceRecordsActivity_1));// 在库文件夹默认加入名称选项，点击后重新获取数据
                        // The popup's list was built in initFolderPopup; notifying its adapter
                        // shows the new names.
                        ListView listView = folderPopup.getContentView().findViewById(R.id.lv_photo_folder_name);
                        ((PhotoFolderNameAdapter) listView.getAdapter()).notifyDataSetChanged();
                    }
                });
            }
        });
        thread.start();
    }

    private void openCamera() {
        // Returns without launching the camera if storage permission is not yet granted.
        boolean granted = RequestPermission.checkStoragePermission(this);
        if (!granted) return;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            cameraPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/camera/";
            File path = new File(cameraPath);
            if (!path.exists()) {
                path.mkdirs();
            }
            // A millisecond timestamp as the file name keeps each shot in its own file.
            cameraPath += System.currentTimeMillis() + ".png";
            File file = new File(cameraPath);
            Uri imageUri = null;
            imageUri = OpenFileUtils.getUriForFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 10 is what onActivityResult treats as a camera shot.
            PhotoSingleSelectorActivity.this.startActivityForResult(intent, 10);
        } else {
            Toast.makeText(PhotoSingleSelectorActivity.this, this.getString(R.string.XNW_PhotoSelectorActivity_1), Toast.LENGTH_SHORT).show();
        }
    }

    // Only tablets change the column count, phones keep the 3 set in initViews; integer division,
    // so 1600 / 300 gives 5.
    private void updateColumns() {
        if (isTablet()) {
            int num = mScreenWidth / getResources().getDimensionPixelSize(R.dimen.os_album_width);
            gridView.setNumColumns(num);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Returns the camera file path as "photo", queues a media scan so the file shows in
            // the gallery, then closes.
            if (10 == requestCode) {
                Intent newData=new Intent();
                newData.putExtra("photo",cameraPath);
                setResult(RESULT_OK, newData);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+cameraPath)));
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_photo_folder_name:
                showFolderPopup(folderLayout);
                TextView textView = (TextView) v;
                textView.setCompoundDrawablesWithIntrinsicBounds(0,0,folderPopup.isShowing()?
                        R.drawable.img_arrow_to_up: R.drawable.img_arrow_to_down
                        ,0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the all-photos entry and maps to a null bucket; other positions are one
        // ahead of buckets indices.
        if (parent.getId() == R.id.lv_photo_folder_name) {
            selectedFolderIndex = position;
            folderPopup.dismiss();
            String folderName = folderNames.get(position);
            folderNameView.setText(folderName);

            selectBucket(position == 0 ? null : buckets.get(position - 1));
        } else if (parent.getId() == R.id.photoitem_gridview) {
            // Grid cell 0 is the camera tile; there is no selection cap here.
            if (position == 0) { //点击拍照
                openCamera();
            } else {
                Intent data=new Intent();
                // The cell's holder keeps the image view whose tag holds the file path, which
                // becomes the result.
                PhotoSingleSelectorAdapter.Holder holder = (PhotoSingleSelectorAdapter.Holder) view.getTag();
                String filePath = (String) holder.image.getTag();
                data.putExtra("photo",filePath);
                setResult(RESULT_OK, data);
                finish();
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
                if (dataString != null && cameraPath != null && cameraPath.equals(Uri.parse(dataString).getPath())) { //拍完照片
                    selectBucket(selectedFolderIndex == 0 ? null : buckets.get(selectedFolderIndex - 1));
                }
            }
        }
    }

}
