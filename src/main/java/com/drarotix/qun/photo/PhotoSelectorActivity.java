/*
 * Shows the device's images grouped by folder in a grid and lets the user select some. The
 * selection is then either queued through AutoSend.addFolderSend, which opens the upload progress
 * screen, or pushed to FullImageList and announced with an ACTION_CHOOSE_PICTURE broadcast.
 * onCreate reads the launch extras, builds the views and the grid adapter, then loads the image
 * buckets on a background task. The folder popup replaces the grid contents with another bucket,
 * and a grid tap opens a large-image viewer. Selection changes come back through cbHandler message
 * 1 or onActivityResult, which refresh the send button and the count. A registered receiver closes
 * the screen on ACTION_FINISH_SELF.
 */
package com.drarotix.qun.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.activity.photo.PhotoFolderNameAdapter;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表（显示所有相册）
 */
public class PhotoSelectorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Every bucket returned by AlbumHelper, in its original order. Popup list positions index
     * straight into this list, because the folder names are appended in the same order.
     */
    private final List<ImageBucket> dataList = new ArrayList<>();
    /**
     * The images of the bucket on screen, with a null placeholder at index 0, so grid positions
     * are list indices. The adapter gets this same instance, so the list is cleared and refilled
     * in place and then notifyDataSetChanged is called.
     */
    private final ArrayList<ImageItem> mBucketList = new ArrayList<>();
    /**
     * Equals the case 1 that cbHandler.handleMessage handles.
     */
    public static final int HANDLER_SELECT_CHANGED = 1;
    /**
     * Used as the request code for both viewer activities, and checked in onActivityResult.
     */
    public static final int RESULT_SINGLE_PICTURE = 1;
    private PhotosAdapter mAdapter;
    private GridView gridView;
    private TextView tv_preview, tv_count, tv_photo_folder_name;
    private AlbumHelper helper;
    private ArrayList<String> listPhotoFolderName;
    private String qunId, albumname, channel_id, qunname, target;
    private boolean isFromChat;

    private ListView lv_photo_folder;
    private PopupWindow popupWindowMenu;
    /**
     * Sent as isFromPreview: true when the viewer opens from the preview button, false when it
     * opens from a grid tap.
     */
    boolean isPreview = false;
    /**
     * Set on the first send tap and never cleared in this class, so the send branch runs at most
     * once per instance.
     */
    boolean isClicked = false;
    //多图选择
    private boolean isPictureUpload;
    private Button btn_photo_ok;
    private Button btn_send;
    private PictureChooseReceiver mReceiver;
    /**
     * Stays -1 when the launch intent has no "limit" extra. Any value of 0 or more changes the ok
     * button text.
     */
    private int mLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);

        listPhotoFolderName = new ArrayList<>();
        Intent intent = getIntent();
        isPictureUpload = intent.getBooleanExtra("is_picture_upload", false);
        qunId = intent.getStringExtra("qid");
        channel_id = intent.getStringExtra("aid");
        albumname = intent.getStringExtra("albumname");
        qunname = intent.getStringExtra("qunname");
        mLimit = intent.getIntExtra("limit", -1);
        isFromChat = getIntent().getBooleanExtra("isFromChat", false);
        target = getIntent().getStringExtra("target");
        mReceiver = new PictureChooseReceiver();
        IntentFilter filter = new IntentFilter(Constants.ACTION_FINISH_SELF);
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mReceiver, filter);
        initViews();
        // mHandler is a field initialised at construction, so it already exists when the adapter
        // receives it here.
        mAdapter = new PhotosAdapter(this, mBucketList, mHandler);
        mAdapter.setCurrentPicturesSelectedNums(mLimit);
        mAdapter.setWhereFrom(isFromChat);
        gridView.setAdapter(mAdapter);

        disableAutoFit();
        // Runs after initViews has set the default of 3 columns, so on tablets this overrides it.
        updateColumnNumber();

        // Bucket loading runs off the main thread. onPostExecute runs back on the main thread,
        // where it is allowed to touch the adapter-backed lists.
        new AsyncTask<Void, Void, List<ImageBucket>>() {
            @Override
            protected List<ImageBucket> doInBackground(Void... params) {
                helper = AlbumHelper.getHelper();
                helper.init(getApplicationContext());
                return helper.getImagesBucketList(false);
            }

            @Override
            protected void onPostExecute(List<ImageBucket> result) {
                super.onPostExecute(result);
                // The lists change only when T.valid accepts the result; otherwise the grid stays
                // empty.
                if (T.valid(result)) {
                    dataList.clear();
                    dataList.addAll(result);
                    mBucketList.clear();
                    // The first bucket fills the grid on start.
                    mBucketList.addAll(dataList.get(0).imageList);
                    // Inserting the null after addAll shifts every image one index up. A tap on
                    // index 0 finishes the activity.
                    mBucketList.add(0, null);
                    mAdapter.notifyDataSetChanged();
                    for (int i = 0; i < dataList.size(); i++) {
                        // createMenu has already handed this same list instance to the popup
                        // adapter, because it runs synchronously before this callback.
                        listPhotoFolderName.add(dataList.get(i).bucketName);
                    }
                }
            }
        }.execute();

        createMenu();
    }

    private void updateColumnNumber() {
        if (BaseActivity.isTablet()) {
            // Integer division gives whole columns. For example, a 1000 px width and a 300 px
            // album width give 3 columns.
            int column = mScreenWidth / getResources().getDimensionPixelSize(R.dimen.os_album_width);
            gridView.setNumColumns(column);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputed so the column count follows the new screen width after rotation.
        updateColumnNumber();
    }

    private void initViews() {
        tv_photo_folder_name = (TextView) findViewById(R.id.tv_photo_folder_name);
        tv_photo_folder_name.setOnClickListener(this);
        tv_preview = (TextView) findViewById(R.id.tv_preview);
        TouchUtil.setDelegate(this, tv_preview);
        tv_preview.setOnClickListener(this);

        btn_send = findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        tv_count = (TextView) findViewById(R.id.tv_count);
        // Starts in the same state that showButton(0) produces: count hidden, send disabled and
        // grey, preview hidden.
        tv_count.setVisibility(View.INVISIBLE);
        btn_send.setEnabled(false);
        btn_send.setTextColor(Color.parseColor("#8d97ab"));
        tv_preview.setVisibility(View.INVISIBLE);
        if (isFromChat) {
            btn_send.setText("发送");
        } else {
            btn_send.setText("确定");
        }

        btn_photo_ok = findViewById(R.id.btn_photo_ok);
        btn_photo_ok.setVisibility(View.GONE);
        // The text changes only for uploads or when a limit was given. The button stays GONE
        // either way.
        if (isPictureUpload || mLimit>=0) {
            btn_photo_ok.setText(R.string.upload_chose_tip);
        }
        btn_photo_ok.setOnClickListener(this);

        gridView = findViewById(R.id.photoitem_gridview);
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(this);
    }

    /**
     * A count of 2, for example, enables send, turns its text white, shows preview and sets the
     * count to "2". A count of 0 or less reverses all of these.
     */
    private void showButton(final int selected_count) {
        if (selected_count > 0) {
            btn_send.setEnabled(true);
            btn_send.setTextColor(Color.parseColor("#ffffff"));
            tv_preview.setVisibility(View.VISIBLE);
            tv_count.setText(String.valueOf(selected_count));
            tv_count.setVisibility(View.VISIBLE);
        } else {
            tv_count.setVisibility(View.INVISIBLE);
            btn_send.setEnabled(false);
            btn_send.setTextColor(Color.parseColor("#8d97ab"));
            tv_preview.setVisibility(View.INVISIBLE);
        }
    }

    private void createMenu() {
        // The popup is built once and reused on every folder-name tap.
        if (popupWindowMenu == null) {
            View contentView = View.inflate(this, R.layout.photo_folder_name, null);
            lv_photo_folder = contentView.findViewById(R.id.lv_photo_folder_name);
            PhotoFolderNameAdapter adapter = new PhotoFolderNameAdapter(this, listPhotoFolderName);
            lv_photo_folder.setAdapter(adapter);
            lv_photo_folder.setOnItemClickListener(this);

            // -2 is the platform's WRAP_CONTENT value, used for both width and height.
            popupWindowMenu = new PopupWindow(contentView, -2, -2);
            popupWindowMenu.setAnimationStyle(R.style.mypopwindow_anim_style);
            popupWindowMenu.setBackgroundDrawable(new ColorDrawable());
            // Focusable, so the popup takes touches and key events while it is shown.
            popupWindowMenu.setFocusable(true);
            popupWindowMenu.setOutsideTouchable(false);

            popupWindowMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 选择文件夹
            case R.id.tv_photo_folder_name:
                showPopWindow(v);
                break;
            //预览选择的图片
            case R.id.tv_preview: {
                isPreview = true;
                //将所有已选图片放在另一个集合并传递
                Intent it = new Intent();
                // The preview always opens at the first selected image.
                int page = 0;
                // When nothing is selected the tap does nothing. The selected list reaches the
                // viewer through FullImageList.push, not through the intent.
                List<ImageItem> previewList = FullImageList.getSelectedList(mBucketList);
                if (!previewList.isEmpty()) {
                    FullImageList.push(previewList);
                    it.putExtra("page", page);
                    it.putExtra("is_picture_upload", isPictureUpload);
                    it.putExtra("isFromPreview", isPreview);
                    it.putExtra("isFromChat", isFromChat);
                    it.putExtra("target", target);
                    it.putExtra("qid", qunId);
                    it.putExtra("aid", channel_id);
                    it.putExtra("albumname", albumname);
                    it.putExtra("qunname", qunname);
                    it.setClass(this, DisplayImageBigActivity.class);
                    this.startActivityForResult(it, RESULT_SINGLE_PICTURE);
                }
            }
            break;
            case R.id.btn_send://发送选中图片
                if (!isClicked) {
                    isClicked = true;
                    List<ImageItem> selected = FullImageList.getSelectedList(mBucketList);
                    // The selected items become path strings for the code below. An empty result
                    // shows the "please select" hint and sends nothing.
                    ArrayList<String> picWithDegrees = AlbumHelper.getPhotoPathWithDegreeList(selected);
                    if (picWithDegrees.size() > 0) {
                        if (isPictureUpload) {
                            // Requires qid to be a decimal number; a null or non-numeric extra
                            // makes Long.parseLong throw NumberFormatException.
                            long contId = AutoSend.addFolderSend(Long.parseLong(qunId), qunname, channel_id, albumname, picWithDegrees);
                            mBucketList.clear();
                            // The returned id and the picture count let the upload screen track
                            // this queued folder.
                            StartActivityUtils.openPhotoUpload(this, contId, picWithDegrees.size());
                        } else {
                            if (isFromChat) {
                                // The chat path adds the target extra so the broadcast receiver
                                // knows where to send, and marks the result as not coming from the
                                // preview.
                                FullImageList.push(FullImageList.getSelectedList(mBucketList));
                                Intent intent = new Intent(Constants.ACTION_CHOOSE_PICTURE);
                                intent.putExtra("send_multi_pics", isFromChat);
                                intent.putExtra("target", target);
                                intent.putExtra("isFromPreview", false);
                                sendBroadcast(intent);
                            } else {
                                FullImageList.push(FullImageList.getSelectedList(mBucketList));
                                Intent intent = new Intent(Constants.ACTION_CHOOSE_PICTURE);
                                sendBroadcast(intent);
                            }
                        }
                        // This result is set on both the upload path and the broadcast path, right
                        // before the screen closes.
                        setResult(Activity.RESULT_OK, new Intent().putExtra("choose_picture_flag", 1));
                        finish();
                    } else {
                        lava.hint(this, "请选择图片...", true);
                    }
                }
                break;
        }
    }

    /**
     * The handler holds the activity through a WeakReference, so queued messages do not keep a
     * finished activity alive. Once the activity is collected, handleMessage ignores messages.
     */
    private final cbHandler mHandler = new cbHandler(this);

    public static class cbHandler extends Handler {
        WeakReference<PhotoSelectorActivity> mActivity;

        cbHandler(PhotoSelectorActivity activity) {
            mActivity = new WeakReference<PhotoSelectorActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PhotoSelectorActivity theActivity = mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    case 1:
                        // The count comes from OrderedImageList here, while onActivityResult reads
                        // it from the adapter.
                        theActivity.showButton(OrderedImageList.getInstance().getSize());
                        theActivity.mAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void showPopWindow(View view) {
        popupWindowMenu.showAsDropDown(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // One listener serves both the popup list and the grid; the parent view's id tells them
        // apart.
        if (parent.getId() == R.id.lv_photo_folder_name) {
            popupWindowMenu.dismiss();
            tv_photo_folder_name.setText(dataList.get(position).bucketName);//相册文件夹切换
            mBucketList.clear();
            // Example: a bucket of 5 images gives a list of 6 after the placeholder is added, and
            // grid position 1 shows the first image.
            for (int i = 0, size = dataList.get(position).imageList.size(); i < size; i++) {
                mBucketList.add(dataList.get(position).imageList.get(i));
            }
            mBucketList.add(0, null);
            mAdapter.notifyDataSetChanged();

        } else if (parent.getId() == R.id.photoitem_gridview) {
            if (mBucketList.get(position) == null) {
                finish();
            } else {
                lava.hint(this, "大图展示", false);
                isPreview = false;
                Intent intent = new Intent();
                // page is the raw grid position, placeholder included, and the viewer receives the
                // whole mBucketList, so both use the same indexing.
                intent.putExtra("page", position);
                intent.putExtra("isFromChat", isFromChat);
                intent.putExtra("isFromPreview", isPreview);
                intent.putExtra("target", target);
                intent.putExtra("limit", mLimit);
                intent.putExtra("is_picture_upload", isPictureUpload);
                intent.putExtra("qid", qunId);
                intent.putExtra("aid", channel_id);
                intent.putExtra("albumname", albumname);
                intent.putExtra("qunname", qunname);
                // An ArrayList resolves to the Serializable overload of putExtra, so ImageItem
                // must be serializable when the intent is marshalled.
                intent.putExtra("bucketList", mBucketList);
                // 传递数据---》启动界面
                intent.setClass(this, DisplayBigPhotoActivity.class);
                this.startActivityForResult(intent, RESULT_SINGLE_PICTURE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored. Any return from either viewer refreshes the button
        // state and the grid.
        if (RESULT_SINGLE_PICTURE == requestCode) {
            showButton(mAdapter.getSelectedNums());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This is an inner class because it calls the activity's finish().
     */
    public class PictureChooseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_FINISH_SELF.equals(action)) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

}
