/*
 * Lists the device's image albums in a grid and opens the chosen one in ImageGridNewActivity,
 * passing on the upload-related extras it was started with. Albums are loaded through AlbumHelper
 * on a background task at every resume and copied into the list that the adapter shares. Before
 * the next screen starts, the chosen album's items go into FullImageList. An OK result from that
 * screen is passed back to this screen's caller, and this screen then closes.
 */
package com.drarotix.qun.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.photo.model.FullImageList;
import com.drarotix.qun.activity.photo.model.ImageBucket;
import com.drarotix.qun.activity.photo.model.OrderedImageList;
import com.drarotix.qun.activity.photo.util.AlbumHelper;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DcimUtils;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个界面显示了所有图片的相册
 *
 */
public final class ImageBucketActivity extends BaseActivity {

    /*
     *
     *  初始化视图
        初始化监听
        获取所有相册
        给视图设置适配器
     */
    private final List buckets = new ArrayList();
    private GridView gridView;
    private ImageBucketAdapter adapter;// 自定义的适配器
    private AlbumHelper albumHelper;
    private boolean isPictureUpload;
    private String qid;
    private String aid;
    private String albumName;
    private String qunName;
    /**
     * Defaults to -1 when the extra is absent. Only a positive value is passed to the next screen.
     */
    private int limit;

    private void initView() {
        gridView = findViewById(R.id.photoitem_gridview);
        // Two columns by default. In large-screen mode, updateColumnCount replaces this value.
        gridView.setNumColumns(2);// 一排显示2个
        adapter =
                new ImageBucketAdapter(
                        this, buckets);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(
                (parent, view, position, id) -> onItemClicked(parent, view, position, id));
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        isPictureUpload = intent.getBooleanExtra("is_picture_upload", false);
        qid = intent.getStringExtra("qid");
        aid = intent.getStringExtra("aid");
        albumName = intent.getStringExtra("albumname");
        qunName = intent.getStringExtra("qunname");
    }

    public static void launch(final BaseActivity activity, int requestCode) {
        // Without storage permission nothing starts, so the caller gets no result for requestCode.
        if (DcimUtils.lacksStoragePermission(activity)) {
            return;
        }
        final Intent intent = new Intent(activity, ImageBucketActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        openBucket(position);
    }

    /**
     * 重载这个方法以处理横竖屏
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateColumnCount();
    }

    private void updateColumnCount() {
        if (BaseActivityUtils.isLargeScreenMode()) {
            int width = ScreenUtils.getScreenWidth(this);
            // Integer division gives as many album widths as fit across the screen. For example, a
            // width of 1080 px with a 300 px album width gives 3 columns.
            int column = width / getResources().getDimensionPixelSize(R.dimen.os_album_width);
            gridView.setNumColumns(column);
        }
    }

    public void openBucket(int position) {
        Intent intent = new Intent(this, ImageGridNewActivity.class);
        intent.putExtra("is_picture_upload", isPictureUpload);
        intent.putExtra("qid", qid);
        intent.putExtra("aid", aid);
        intent.putExtra("albumname", albumName);
        intent.putExtra("qunname", qunName);
        // The album's folder name is sent as "bucket_id".
        intent.putExtra("bucket_id", ((ImageBucket) buckets.get(position)).folderName);
        // The items are placed in the static holder before the start, so the grid screen can read
        // them without passing them in the intent.
        FullImageList.setImageList(((ImageBucket) buckets.get(position)).items);
        if (limit > 0) {
            intent.putExtra("limit", limit);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK is forwarded; a cancel leaves this screen open.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photoitempage);

        limit = getIntent().getIntExtra("limit", -1);

        readIntentExtras();

        initView();

        /*--- 禁止Activity自动调整大小  --*/
        disableAutoFit();

        updateColumnCount();

        // Clears the shared ordered list each time this screen is created.
        OrderedImageList.getOrCreate().clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The helper is set up on the background thread, and the list is
        // replaced only by a non-empty result, so an empty or null result keeps the albums already
        // shown.
        new AsyncTask<Void, Void, List<ImageBucket>>() {

            @Override
            protected List<ImageBucket> doInBackground(Void... params) {
                albumHelper = AlbumHelper.getInstance(); // 得到Helper
                albumHelper.init(getApplicationContext());
                return albumHelper.getBucketList(false); // 得到所有相册
            }

            @Override
            protected void onPostExecute(List<ImageBucket> list) {
                super.onPostExecute(list);
                if (T.isNonEmptyList(list)) {
                    buckets.clear();
                    buckets.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    public static final class UploadBean {

    }
}
