/*
 * Full-screen horizontal pager over the `Picture` list passed in through `launch`, with an
 * "n/total" title, a top bar and a more button whose menu saves the current picture to the
 * gallery. Every touch first goes to a `GestureDetector` in `dispatchTouchEvent`. A single tap
 * outside the more button flips `controlsVisible` and shows or hides the top bar, and selecting a
 * page hides the bar again. `currentPosition` is shared by the page callback, the title and the
 * menu, so the menu acts on the page last selected.
 */
package com.drarotix.qun.activity.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.score.model.Picture;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.view.picturemenu.PictureMenu;

import java.util.ArrayList;

public final class TestPictureActivity extends BaseActivity {

    private TextView titleView;
    private ImageView moreButton;
    private RelativeLayout topBar;
    private ViewPager2 viewPager;
    private TestPictureViewPager2Adapter pagerAdapter;
    private int currentPosition;
    private MyOnGestureListener gestureListener;
    private GestureDetector gestureDetector;
    /**
     * Kept in step with the top bar's visibility: both the tap handler and the page callback
     * change them together.
     */
    private boolean controlsVisible = true;

    private ArrayList<Picture> pictures = new ArrayList<>();

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // For example, position 2 of 10 pictures gives the title "3/10".
            titleView.setText((currentPosition + 1) + "/"
                    + pictures.size());
            // Paging always leaves the bar hidden, so the next single tap shows it again.
            controlsVisible = false;
            topBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private final View.OnClickListener moreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            PictureMenu popMenu = new PictureMenu(TestPictureActivity.this);
            popMenu.setMenus(R.array.menu_save, new int[]{
                    4, 0}, pictures, currentPosition);
            popMenu.setOnSaveListener(saveListener);
            popMenu.showAllMenus();
        }
    };

    private final PictureMenu.OnSaveListener saveListener = new PictureMenu.OnSaveListener() {

        @Override
        public void onSave(Object item) {
            // Only `Picture` items are saved, using their large URL; anything else passed back by
            // the menu is ignored.
            if (item instanceof Picture) {
                Picture pic = (Picture) item;
                String url = pic.getUrlBig();
                ImageUtils.saveImageToGallery(TestPictureActivity.this, url, null);
            }
        }
    };

    /**
     * Must run before `initData`, which uses `titleView` and `viewPager`.
     */
    private void initView() {
        topBar = findViewById(R.id.rl_top);
        titleView = findViewById(R.id.tv_title);
        moreButton = findViewById(R.id.iv_more);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        moreButton.setOnClickListener(moreClickListener);

        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    private void initData() {
        Intent intent = getIntent();
        // Keys must match those written by `launch`.
        pictures = intent.getParcelableArrayListExtra("test_picture");
        currentPosition = intent.getIntExtra("position", 0);

        pagerAdapter = new TestPictureViewPager2Adapter(this, pictures);
        viewPager.setAdapter(pagerAdapter);

        // `false` jumps straight to the requested page without a scroll animation.
        viewPager.setCurrentItem(currentPosition, false);
        titleView.setText((currentPosition + 1) + "/" + pictures.size());
    }

    /**
     * Compares the event's x and y with the view's on-screen rectangle, edges included. For
     * example, a 100 by 100 button at (900, 60) counts any point from 900 to 1000 and from 60 to
     * 160 as inside.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (event.getX() < x || event.getX() > (x + view.getWidth())
                || event.getY() < y || event.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * Starts the viewer at `position` within `picList`, using the extras that `initData` reads
     * back.
     */
    public static void launch(Context context, int position, ArrayList<Picture> picList) {
        Intent intent = new Intent();
        intent.setClass(context, TestPictureActivity.class);
        intent.putParcelableArrayListExtra("test_picture", picList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event first; an event it consumes is not passed to the pager or
        // the buttons.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_picture);
        initView();
        initData();
        gestureListener = new MyOnGestureListener();
        // Created after the views are set up; `dispatchTouchEvent` calls it for every touch.
        gestureDetector = new GestureDetector(this, gestureListener);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the page callback that `initView` registered, so it is not called again on
        // this activity.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        super.onDestroy();
    }

    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning false here lets the down event reach the pager and the more button, so swipes
         * and button clicks still work.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // A tap on the more button is consumed without toggling the bar; the button's own
            // click listener opens the menu.
            if (isTouchInside(moreButton, event)) {
                return true;
            }
            controlsVisible = !controlsVisible;
            if (controlsVisible) {
                topBar.setVisibility(View.VISIBLE);
            } else {
                topBar.setVisibility(View.GONE);
            }
            return true;
        }
    }

}
