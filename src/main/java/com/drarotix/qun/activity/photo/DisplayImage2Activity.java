/*
 * Shows a swipeable set of images from a JSON array that another screen passes in through an id in
 * the intent extras. onCreate takes the array, wraps it in the image model, builds the pager and
 * its adapter, then jumps to the "page" extra. Each page change stores the new position in the
 * model and refreshes pageJson, the save and larger buttons, and the page label. Loading the
 * larger image and saving both record their result in the adapter's per-page entry, so the buttons
 * stay disabled when the user swipes back to that page.
 */
package com.drarotix.qun.activity.photo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseViewPager2Activity;
import com.drarotix.qun.activity.photo.model.IBigImageData;
import com.drarotix.qun.activity.photo.model.IBigImageDisplayDataImpl;
import com.drarotix.qun.iface.IImageSaveCallback;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.view.DragImageViewPager2Adapter;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看图片
 */
public final class DisplayImage2Activity extends BaseViewPager2Activity implements View.OnClickListener {

    /**
     * Selected and unclickable once the current page's image has been saved; updatePageState
     * resets it for each page.
     */
    private ImageView saveButton;
    private ImageView largerButton;
    private TextView pageText;

    /**
     * Model built in onCreate from the passed-in array; it feeds the adapter and holds the current
     * position that the page label reads.
     */
    private IBigImageData imageData;
    /**
     * JSON of the page on screen, set on page selection and by loadLargerImage; saveImage reads
     * its url keys from here.
     */
    private JSONObject pageJson;

    private DragImageViewPager2Adapter adapter;

    private final ViewPager2.OnPageChangeCallback pageChangeListener =
            new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // The position is stored before updatePageText runs, because the label reads
                    // the position back from the model.
                    imageData.setCurrentPosition(position);
                    updatePageState(position);
                    updatePageText();
                }
            };

    /**
     * On success, marks the current page as downloaded and disables the save button; on failure
     * nothing changes. An entry is created when the page has none, so that updatePageState keeps
     * save disabled when the user comes back to this page.
     */
    private final IImageSaveCallback saveCallback = isSuccess -> {
        if (!isSuccess) {
            return;
        }

        try {
            final int item = viewPager.getCurrentItem();
            DragImageViewPager2Adapter.ImageData imageData = adapter.getImageData(item);
            if (imageData != null) {
                imageData.downloaded = true;
            } else {
                imageData = new DragImageViewPager2Adapter.ImageData();
                imageData.downloaded = true;
                // The local variable hides the field, so `this.imageData` is needed here to reach
                // the model.
                imageData.json = this.imageData.getImageJson(item);
                adapter.putImageData(item, imageData);
            }
            saveButton.setSelected(true);
            saveButton.setClickable(false);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    };

    /**
     * Reads the same "page" extra the model was built with; smooth scrolling is off, so the pager
     * jumps straight to the page.
     */
    private void restorePage() {
        final int position = getIntent().getIntExtra("page", 0);
        viewPager.setCurrentItem(position, false);
    }

    private void initViews() {
        saveButton = findViewById(R.id.iv_img_save);
        saveButton.setOnClickListener(this);

        largerButton = findViewById(R.id.iv_img_larger);
        largerButton.setOnClickListener(this);

        pageText = findViewById(R.id.tv_image_page);

        initViewPager();
    }

    /**
     * Only shown when a network is connected but it is not Wi-Fi; the positive button loads the
     * larger image and the negative one just closes the dialog.
     */
    private void showNetworkDialog() {
        new MyAlertDialog.Builder(this)
                .setMessage(getString(R.string.XNW_DisplayImage2Activity_3))
                .setPositiveButton(getString(R.string.XNW_AddQuickLogActivity_41), (dialog, which) -> loadLargerImage())
                .setNegativeButton(getString(R.string.XNW_AddQuickLogActivity_40), (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * The data source reads imageData on each call, so the model must be assigned before the
     * adapter is queried; onCreate builds it before calling initViews.
     */
    private void initViewPager() {
        viewPager = findViewById(R.id.viewPager);

        adapter = new DragImageViewPager2Adapter(new DragImageViewPager2Adapter.DataSource() {

            @Override
            public int getCount() {
                return imageData.getCount();
            }

            @Override
            public JSONObject getItem(int position) {
                return imageData.getImageJson(position);
            }
        });

        adapter.setOnPageListener(new DragImageViewPager2Adapter.OnPageListener() {
            @Override
            public void onPageShown(View view, int position) {
            }

            @Override
            public void onPageHidden(View view, int position) {
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(pageChangeListener);
    }

    /**
     * Reuses an existing adapter entry so that its downloaded flag is kept, marks it loaded, and
     * refreshes the adapter so that the page is bound again. The larger button is disabled even
     * when the page has no JSON; a negative position does nothing.
     */
    private void loadLargerImage() {
        try {
            final int position = viewPager.getCurrentItem();
            if (position >= 0) {
                final JSONObject json = imageData.getImageJson(position);
                pageJson = json;
                if (json != null) {
                    DragImageViewPager2Adapter.ImageData imageData = adapter.getImageData(position);
                    if (imageData == null) {
                        imageData = new DragImageViewPager2Adapter.ImageData();
                    }
                    imageData.loaded = true;
                    imageData.json = json;
                    adapter.putImageData(position, imageData);
                    adapter.notifyDataSetChanged();
                }

                largerButton.setSelected(true);
                largerButton.setClickable(false);
            }

        } catch (NullPointerException ignored) {
        }
    }

    /**
     * When the adapter reports the page as loaded, the "big" url from pageJson is saved, otherwise
     * the "medium" one; any NullPointerException is printed and swallowed.
     */
    private void saveImage() {
        try {
            final int position = viewPager.getCurrentItem();
            final JSONObject json = imageData.getImageJson(position);

            final String url;
            if (adapter.isLoaded(position, json)) {
                url = pageJson.optString("big");
            } else {
                url = pageJson.optString("medium");
            }

            ImageUtils.saveImage(DisplayImage2Activity.this, url, saveCallback);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    private void updatePageState(int position) {
        DragImageViewPager2Adapter.ImageData imageData = adapter.getImageData(position);
        pageJson = this.imageData.getImageJson(position);
        // Pages with no adapter entry have both buttons enabled and unselected.
        if (imageData != null) {
            saveButton.setSelected(imageData.downloaded);
            saveButton.setClickable(!imageData.downloaded);
            largerButton.setSelected(imageData.loaded);
            largerButton.setClickable(!imageData.loaded);
        } else {
            saveButton.setSelected(false);
            saveButton.setClickable(true);
            largerButton.setSelected(false);
            largerButton.setClickable(true);
        }
    }

    /**
     * Shows the 1-based position over the total, e.g. position 0 of 5 images gives "1 / 5".
     */
    private void updatePageText() {
        pageText.setText((imageData.getCurrentPosition() + 1) + " / " + imageData.getCount());
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_img_save:
                saveImage();
                break;
            case R.id.iv_img_larger:
                // With no connection the tap does nothing; on Wi-Fi the larger image loads at
                // once, and on other networks the user is asked first.
                if (NetCheck.isConnected()) {
                    if (NetCheck.isWifiConnected()) {
                        loadLargerImage();
                    } else {
                        showNetworkDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.displayphotoimage);

        // An id above 0 is exchanged for the shared object. A missing or zero id leaves the array
        // null, and a null or empty array shows a toast and closes the screen.
        final int id = getIntent().getIntExtra("array_trid", 0);
        JSONArray array;
        try {
            if (id > 0) {
                array = (JSONArray) BaseActivityUtils.takeObject(id);
            } else {
                array = null;
            }

            if (array == null || array.length() <= 0) {
                Toast.makeText(this, getString(R.string.XNW_DisplayImage2Activity_1), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        } catch (NullPointerException ignored) {
            // A NullPointerException while taking the array shows a different message and also
            // closes the screen.
            Toast.makeText(this, getString(R.string.XNW_DisplayImage2Activity_2), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        final int pageIndex = getIntent().getIntExtra("page", 0);
        imageData = new IBigImageDisplayDataImpl(array, pageIndex);

        // initViews needs imageData to be set, and restorePage needs the pager that initViews
        // creates, so these two calls must stay in this order.
        initViews();
        restorePage();
        disableAutoFit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
