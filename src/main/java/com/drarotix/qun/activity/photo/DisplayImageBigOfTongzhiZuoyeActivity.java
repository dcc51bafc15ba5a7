/*
 * Shows a post's pictures in a full-screen swipeable pager, with a "current/total" page label,
 * using a shared picture array taken from AppStatic. onCreate gets the array, builds the pager,
 * jumps to the index from the intent and records a footprint for the post. onResume reloads the
 * post from ServerDataManager into the array and refreshes the label. imageInfo holds the current
 * picture's JSON; it is set at start, on each page selection and on refresh, and save and delete
 * read it. A picture menu opens when a page is shown or the more button is clicked, and fromMore
 * decides what that menu may do.
 */
package com.drarotix.qun.activity.photo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseViewPager2Activity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.controller.addWeiboFootprint;
import com.drarotix.qun.datadefine.PicturesOfWeiboArray;
import com.drarotix.qun.model.AppStatic;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.view.DragImageViewPager2Adapter;
import com.drarotix.qun.view.DragImageViewPager2Util;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.picturemenu.PictureMenuOperation;

import me.panpf.sketch.SketchImageView;

import org.json.JSONObject;

public class DisplayImageBigOfTongzhiZuoyeActivity extends BaseViewPager2Activity implements View.OnClickListener {

    private TextView pageTextView;

    /**
     * True only after the more button opened the menu; a shown page resets it. It enables the menu
     * and lets the take-photo slot open the delete dialog.
     */
    private boolean fromMore;

    private DragImageViewPager2Adapter adapter;

    /**
     * JSON of the picture on screen. Its "wid" drives reload and delete, its "id" drives delete,
     * and its "big" or "medium" URL drives save.
     */
    private JSONObject imageInfo;

    private PictureMenuOperation menuOperation;

    private PicturesOfWeiboArray pictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image_big_tongzhi_zuoye);
        // With no array or an empty picture list, the activity finishes before any view or
        // listener is set up.
        pictures = null;
        if (AppStatic.getWeakPicturesOfWeiboArray() != null) {
            pictures = (PicturesOfWeiboArray) AppStatic.getWeakPicturesOfWeiboArray().get();
        }
        if (pictures == null || !Macro.isNotEmptyArrayList(pictures.getPictures())) {
            finish();
            return;
        }

        initViews();
        // Must run after initViews, because it moves the pager that initViews creates.
        initIndexFromIntent();
        // A footprint is recorded only for a positive post id read from the starting picture.
        final int wid = SJ.getInt(imageInfo, "wid");
        if (wid > 0) {
            addWeiboFootprint.addFootprint(this, wid, 0L);
        }

        mIsFirstResume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate has already set imageInfo, so the reload can read the post id. The label is
        // then refreshed against the possibly updated total.
        reloadPictures();
        updatePageNumber();
    }

    private void initIndexFromIntent() {
        // A missing extra gives 0. Both branches jump without animation, and any index of zero or
        // less lands on page 0. For example, index 3 shows the fourth picture and takes imageInfo
        // from movePicture(3).
        final int index = getIntent().getIntExtra("index", 0);
        imageInfo = pictures.movePicture(index);

        if (index > 0) {
            viewPager.setCurrentItem(index, false);
            return;
        }
        viewPager.setCurrentItem(0, false);
    }

    private void initViews() {
        pageTextView = findViewById(R.id.tv_page_of_pages);
        initViewPager();
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewpager);
        // Reads the shared array on every call, so the pager's count and items follow whatever
        // cacheWeibo put into it.
        DragImageViewPager2Adapter.DataSource dataSource = new DragImageViewPager2Adapter.DataSource() {
            @Override
            public JSONObject getItem(int position) {
                return pictures.movePicture(position);
            }

            @Override
            public int getCount() {
                return pictures.getTotal();
            }
        };
        adapter = new DragImageViewPager2Adapter(dataSource);
        adapter.setOnPageListener(new DragImageViewPager2Adapter.OnPageListener() {
            @Override
            public void onPageShown(View view, int position) {
                fromMore = false;
                showPictureMenu(view);
            }

            @Override
            public void onPageHidden(View view, int position) {
                DisplayImageBigOfTongzhiZuoyeActivity.this.finish();
            }
        });
        viewPager.setAdapter(adapter);
        // The callback is a field initialized before onCreate runs, so it is not null here. It
        // keeps imageInfo and the label in step with swipes.
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * Marks the current page as loaded with the array's JSON and rebinds the pages. A
     * NullPointerException is swallowed, which leaves the page unchanged.
     */
    private void refreshCurrentItem() {
        try {
            final int position = viewPager.getCurrentItem();
            if (position >= 0) {
                final JSONObject si = pictures.movePicture(position);
                imageInfo = si;
                if (si != null) {
                    DragImageViewPager2Adapter.ImageData imageData = new DragImageViewPager2Adapter.ImageData();
                    imageData.loaded = true;
                    imageData.json = si;
                    adapter.putImageData(position, imageData);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (final NullPointerException e) {
        }
    }

    private void reloadPictures() {
        try {
            // The post id is cast to int for the request. Only a non-null response is cached, and
            // a null imageInfo or null data ends quietly through the catch.
            final long wid = imageInfo.optLong("wid");
            final JSONObject json = (JSONObject) ServerDataManager.getInstance().getWeibo((int) wid, null, 1L).data.get();
            if (json != null) {
                pictures.cacheWeibo(json);
            }
        } catch (final NullPointerException e) {
        }
    }

    private void saveCurrentImage() {
        try {
            final int position = viewPager.getCurrentItem();
            final PicturesOfWeiboArray pictures = this.pictures;
            final JSONObject si = null != pictures ? pictures.movePicture(position) : null;
            final String url;
            // Saves the big URL once the adapter reports this page as loaded, and the medium URL
            // otherwise.
            if (adapter.isLoaded(position, si)) {
                url = imageInfo.optString("big");
            } else {
                url = imageInfo.optString("medium");
            }
            ImageUtils.saveImageToGallery(this, url, null);
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void showPictureMenu(View view) {
        // The pager's own image view is preferred. The given view is the fallback only when it is
        // a SketchImageView, so the null passed by onClick gives no fallback.
        ImageView imageView = DragImageViewPager2Util.findCurrentImageView(viewPager, adapter);
        if (imageView == null) {
            if (!(view instanceof SketchImageView)) {
                return;
            }
            imageView = (SketchImageView) view;
        }
        final Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            // Built once and reused. Its callbacks read fromMore when they fire, not when the menu
            // was created.
            if (menuOperation == null) {
                menuOperation = new PictureMenuOperation(this, false) {
                    @Override
                    public void onTakePhoto() {
                        if (fromMore) {
                            showDeleteDialog();
                        }
                    }

                    @Override
                    public void onPickFromAlbum() {
                        refreshCurrentItem();
                    }

                    @Override
                    public void onSaveImage() {
                        saveCurrentImage();
                    }
                };
            }
            // The bitmap and the enabled state are updated only for a BitmapDrawable holding a
            // live bitmap. Otherwise the menu keeps its earlier state.
            if (drawable instanceof BitmapDrawable) {
                final BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
                final Bitmap bitmap = bmpDraw.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    menuOperation.setBitmap(bitmap);
                    menuOperation.setEnabled(fromMore);
                }
            }
            final int page = viewPager.getCurrentItem();
            final PicturesOfWeiboArray pictures = this.pictures;
            final JSONObject si = null != pictures ? pictures.movePicture(page) : null;
            final boolean isUseLoaded = adapter.isLoaded(page, si);
            menuOperation.setOptions(isUseLoaded, false);

            menuOperation.show();
        }
    }

    private final ViewPager2.OnPageChangeCallback pageChangeCallback =
            new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(
                        int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    imageInfo = pictures.movePicture(position);
                    updatePageNumber();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };

    private void updatePageNumber() {
        // One-based page over total: for example, position 2 of 5 pictures shows "3/5".
        final String page = (viewPager.getCurrentItem() + 1) + "/" + pictures.getTotal();
        pageTextView.setText(page);
    }

    @Override
    public void onClick(View view) {
        final int vid = view.getId();
        if (vid == R.id.iv_more) {
            fromMore = true;
            showPictureMenu(null);
        }
    }

    /**
     * Sends the delete request off the main thread. A result of 0 from get broadcasts Constants.R0
     * and closes this screen; any other result leaves the screen open.
     */
    private final class DelPictureTask extends CC.QueryTask {

        private final String wid;
        private final String picId;

        public DelPictureTask(final Context context, final String wid, final String picId) {
            super(context, "", true);

            this.wid = wid;
            this.picId = picId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            final String json = WeiBoData.deletePicture(wid, picId, "/v1/weibo/del_picture");
            return get(json);
        }

        @Override
        protected void onPostExecute(Integer rc) {
            super.onPostExecute(rc);

            if (rc == 0) {
                // 发送一个广播
                Intent intent = new Intent();
                intent.setAction(Constants.R0);
                DisplayImageBigOfTongzhiZuoyeActivity.this.sendBroadcast(intent);
                DisplayImageBigOfTongzhiZuoyeActivity.this.finish();
            }
        }
    }

    private void showDeleteDialog() {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_ImageDisplayOfPhotoWallActivity_8));
        builder.setPositiveButton(
                getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the ids when the button is clicked, so they belong to whatever
                        // picture is current at that moment.
                        final String wid = String.valueOf(imageInfo.optLong("wid"));
                        final String pid = String.valueOf(imageInfo.optLong("id"));
                        new DelPictureTask(DisplayImageBigOfTongzhiZuoyeActivity.this, wid, pid)
                                .execute();
                    }
                });
        builder.setNegativeButton(
                getString(R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        final MyAlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

}
