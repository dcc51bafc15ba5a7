/*
 * Shows the pictures of a cached post's vote options in a ViewPager2, one page per option that has
 * a picture, starting from the "index" extra. The post comes from ServerDataManager using the
 * "wid" extra. getVoteOption and getOptionCount both walk its vote_opts and skip options without a
 * picture, so page numbers and pictures stay aligned. curPic and currentIndex follow the selected
 * page and drive the counter and caption. A "more" tap opens a menu to reload or save the current
 * picture.
 */
package com.drarotix.qun.activity.photo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseViewPager2Activity;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.DragImageViewPager2Adapter;
import com.drarotix.qun.view.DragImageViewPager2Util;
import com.drarotix.qun.view.picturemenu.PictureMenuOperation;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class ImageOfVoteActivity extends BaseViewPager2Activity implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_content;
    private ImageView iv_more;

    private PopupWindow popupWindow;
    private DragImageViewPager2Adapter pagerAdapter;
    private int currentIndex;
    /**
     * Set on the first page selection; nothing in this class reads it afterwards.
     */
    private boolean pageSelected;

    private JSONObject voteInfo;
    private JSONObject curPic;
    private PictureMenuOperation menuOperation;
    boolean showContent = true;
    /**
     * Holds the picture count once readIntent has computed it. A negative value makes
     * getOptionCount count again.
     */
    private int optionCount;

    /**
     * Only page selection matters here: it moves currentIndex and curPic to the new page and
     * refreshes the counter and caption.
     */
    private final ViewPager2.OnPageChangeCallback pageChgCb = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            curPic = getVoteOption(position);
            updateTitle();
            if (!pageSelected) {
                pageSelected = true;
            }
        }
    };

    private void restoreCurrentItem() {
        // Any index of 0 or less goes to the first page. The jump has no animation, so no scroll
        // is shown on open.
        if (currentIndex > 0) {
            viewPager.setCurrentItem(currentIndex, false);
        } else {
            viewPager.setCurrentItem(0, false);
        }
    }

    private void readIntent() {
        final Intent intent = getIntent();
        final long wid = intent.getLongExtra("wid", 0);
        final JSONObject obj_wblog = ServerDataManager.getInstance().getCachedWidObject(wid);
        if (obj_wblog != null) {
            voteInfo = obj_wblog.optJSONObject("vote_info");
        }
        // Clear the cached count so it is computed from the vote options
        optionCount = -1;
        // From here on, getOptionCount returns this stored value for the life of the activity.
        optionCount = getOptionCount();

        currentIndex = intent.getIntExtra("index", 0);
        // If the index is past the last picture, curPic is null, and onCreate closes the activity.
        curPic = getVoteOption(currentIndex);
    }

    private void initPopupWindow() {
        final View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_rizhi_more, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Focusable, with a background drawable set, so touches outside the popup and the back key
        // can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        final Button btn_orgi = view.findViewById(R.id.btn_original);
        btn_orgi.setOnClickListener(v -> {
            onReloadPic();
            popupWindow.dismiss();

        });
        final Button btn_save = view.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(v -> {
            onSavePic();
            popupWindow.dismiss();

        });
        final View btn_cancle = view.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(v -> popupWindow.dismiss());
    }

    private void initPager() {
        viewPager = findViewById(R.id.viewpager);

        pagerAdapter = new DragImageViewPager2Adapter(new DragImageViewPager2Adapter.DataSource() {

            @Override
            public JSONObject getItem(final int position) {
                return getVoteOption(position);
            }

            @Override
            public int getCount() {
                return getOptionCount();
            }
        });
        pagerAdapter.setOnPageListener(new DragImageViewPager2Adapter.OnPageListener() {

            @Override
            public void onPageShown(View view, int position) {
            }

            @Override
            public void onPageHidden(View view, int position) {
            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(pageChgCb);
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);
        initPager();
        tv_content = findViewById(R.id.tv_content);
        iv_more = findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);
    }

    private void onReloadPic() {
        try {
            final int index = viewPager.getCurrentItem();
            if (index >= 0) {
                curPic = getVoteOption(index);
                if (curPic != null) {
                    // Marks this page's data as loaded with the option's picture JSON, then
                    // notifies the adapter so the page is bound again with it.
                    DragImageViewPager2Adapter.ImageData data = new DragImageViewPager2Adapter.ImageData();
                    data.loaded = true;
                    data.json = curPic;
                    pagerAdapter.putImageData(index, data);
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        } catch (final NullPointerException ignored) {
        }
    }

    private void onSavePic() {
        try {
            final int index = viewPager.getCurrentItem();
            // Saves "big" once loaded, otherwise "medium". curPic follows the current page.
            final boolean loaded = pagerAdapter.isLoaded(index, getVoteOption(index));
            ImageUtils.saveImageToGallery(this, loaded ? curPic.optString("big") :
                    curPic.optString("medium"), null);
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateTitle() {
        try {
            // The counter is one-based; for example, the first of three pictures reads "1/3".
            tv_title.setText((currentIndex + 1) + "/" + getOptionCount());
            showContent = true;
            // curPic is updated on page change, so the caption belongs to the current page.
            final String title = curPic.optString("title");
            if (title == null || "".equals(title)) {
                showContent = false;
            } else {
                // Titles that look like image file names are hidden as captions.
                if (title.toLowerCase(Locale.US).endsWith(".jpg")
                        || title.toLowerCase(Locale.US).endsWith(".png")
                        || title.toLowerCase(Locale.US).endsWith(".jpeg")) {
                    showContent = false;
                }
            }
            // The caption shows only if the title is non-empty and does not end like a .jpg, .png
            // or .jpeg file name; "Dog.JPG" is hidden, "Dog" is shown.
            final boolean show = ValueUtil.isNotEmpty(title) && showContent;
            tv_content.setVisibility(show ? View.VISIBLE : View.GONE);
            tv_content.setText(title);
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void showMoreMenu() {
        // The menu opens only when the current page has an image view with a drawable.
        final ImageView imageView = DragImageViewPager2Util.findCurrentImageView(viewPager, pagerAdapter);
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                if (menuOperation == null) {
                    // Built once on first use and reused. Its album action reloads the picture and
                    // its save action saves it, so one menu covers both.
                    menuOperation = new PictureMenuOperation(this, false) {

                        @Override
                        public void onTakePhoto() {
                        }

                        @Override
                        public void onPickFromAlbum() {
                            onReloadPic();
                        }

                        @Override
                        public void onSaveImage() {
                            onSavePic();
                        }
                    };
                }
                if (drawable instanceof BitmapDrawable) {
                    final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    // A bitmap is handed over only if it is not recycled; other drawable types
                    // skip this step.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        menuOperation.setBitmap(bitmap);
                        menuOperation.setEnabled(false);
                    }
                }
                final int idx = viewPager.getCurrentItem();
                final boolean loaded = pagerAdapter.isLoaded(idx, getVoteOption(idx));
                // The first flag tells the menu whether the current picture counts as loaded.
                menuOperation.setOptions(loaded, false);
                menuOperation.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_more) {
            showMoreMenu();
        }
    }

    // Returns the picture of the idx-th vote option that has one
    private JSONObject getVoteOption(int idx) {
        if (voteInfo == null) {
            return null;
        }
        final JSONArray opts = voteInfo.optJSONArray("vote_opts");
        if (!ValueUtil.isNonEmptyJsonArray(opts)) {
            return null;
        }
        // Example: for options [A with pic, B without, C with pic] and idx 1, A's picture drops
        // idx to 0, B is skipped, and C's picture is returned.
        for (int i = 0; i < opts.length(); i++) {
            JSONObject item = opts.optJSONObject(i);
            if (item != null) {
                item = item.optJSONObject("pic");
            }
            if (item == null) {
                continue;
            }
            if (idx == 0) {
                return item;
            } else {
                idx--;
            }
        }
        return null;
    }

    private int getOptionCount() {
        // Any cached value of 0 or more is returned as is, so a count of 0 is never redone.
        if (optionCount >= 0) {
            return optionCount;
        }
        if (voteInfo == null) {
            return 0;
        }
        final JSONArray opts = voteInfo.optJSONArray("vote_opts");
        if (!ValueUtil.isNonEmptyJsonArray(opts)) {
            return 0;
        }
        int count = 0;
        // For the three-option example above, this gives 2.
        for (int i = 0; i < opts.length(); i++) {
            final JSONObject item = opts.optJSONObject(i);
            // Counts only object "pic" values, matching getVoteOption.
            if (item == null || item.optJSONObject("pic") == null) {
                continue;
            }
            count++;
        }
        return count;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_of_vote);
        // readIntent must run before initViews, because the pager's count and items come from
        // voteInfo.
        readIntent();
        if (curPic == null) {
            finish();
            return;
        }
        initViews();
        restoreCurrentItem();
        initPopupWindow();
        disableAutoFit();
        updateTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            // Unregisters the page callback so the pager no longer calls back into this finished
            // activity.
            viewPager.unregisterOnPageChangeCallback(pageChgCb);
        }
    }
}
