/*
 * A swipeable full-screen viewer for the pictures of posts, backed by a PicturesOfWeiboArray taken
 * from a weak reference in AppStatic. The activity finishes at once if that array is gone. A
 * ViewPager2 pages through the pictures, and each page change re-reads the current picture and its
 * post to fill the page indicator, the forward, comment, praise and read counters, the optional
 * text and the praise icon. From the bottom bar the user can praise or unpraise through an API
 * call, queue a comment, or open a counter page. A menu offers saving, refreshing or deleting the
 * picture. A broadcast receiver, registered in onCreate and unregistered in onDestroy, refreshes
 * the counters when the current post's counts change.
 */
package com.drarotix.qun.activity.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseViewPager2Activity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.EmotionControl;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.controller.addWeiboFootprint;
import com.drarotix.qun.datadefine.PicturesOfWeiboArray;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.model.AppStatic;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.DragImageViewPager2Adapter;
import com.drarotix.qun.view.DragImageViewPager2Util;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.picturemenu.PictureMenuOperation;
import com.drarotix.qun.weiboviewholder.JournalBarHolder;

import java.util.Locale;

import org.json.JSONObject;

/**
 * The picture list is not owned here: it is read from AppStatic, and positions in the pager index
 * straight into it, so every lookup goes through viewPager.getCurrentItem() or currentPosition.
 */
public final class ImageOfRizhiActivity extends BaseViewPager2Activity {

    private DragImageViewPager2Adapter adapter;
    private InputMethodManager inputMethodManager;
    private MyReceiver receiver;
    private PicturesOfWeiboArray picturesArray;
    private TextView pageIndicator;
    private RelativeLayout bottomSaveLayout;
    private TextView contentText;
    private EditText pingEdit;
    private TextView pingCount;
    private RelativeLayout etLayout;
    /**
     * Read from the "onlypic" extra; together with readOnly it only decides, in updateCounts,
     * whether an empty picture text falls back to the post's own text.
     */
    private boolean onlyPic;
    private boolean readOnly;
    private TextView forwardCount;
    private TextView zanCount;
    private TextView readCount;
    private ImageView praiseIcon;
    private ImageView commentIcon;
    private ImageView arrowUp;
    private RelativeLayout emotionLayout;
    private EmotionControl emotionControl;
    private PictureMenuOperation pictureMenu;
    private int currentPosition;
    /**
     * While true, the next arrow tap shows the text and updateContentVisibilityNow hides it; while
     * false, the arrow tap hides it and updateContentVisibilityNow may show it.
     */
    private boolean contentExpanded = true;
    /**
     * Flipped on every onPageHidden call and forced to false on every page change after the first
     * one; updateBarVisibilityNow turns it into view visibility.
     */
    private boolean barVisible = true;
    /**
     * Recomputed for each page in updateCounts; false when the picture text is empty or looks like
     * an image file name, so a bare file name is never shown as a caption.
     */
    private boolean canShowContent = true;

    /**
     * Starts false so that the first onPageSelected, which comes from setting the adapter or the
     * start page, does not hide the bars.
     */
    private boolean needsRefresh;
    /**
     * Praise state of the post before the last request. The workflow listener passes it to
     * onPraiseResult to decide whether the count goes down or up.
     */
    private boolean isPraised;

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Stored before updateCounts because the indicator text is built from currentPosition;
            // the picture itself is still looked up through viewPager.getCurrentItem().
            currentPosition = position;
            updateCounts();

            // Only the first selection is let through with the bars intact. Each later swipe hides
            // the bars and applies the current collapsed or expanded text state.
            if (!needsRefresh) {
                needsRefresh = true;
            } else {
                barVisible = false;
                updateBarVisibilityNow();
                updateContentVisibilityNow();
            }
        }
    };

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            int errcode = SJ.getInt(json, "errcode");
            // Only errcode 0 and 3 reach onPraiseResult; with 3 the counts are left alone but the
            // counters are redrawn and the icon animates. Any other code leaves the screen as it
            // was.
            if (errcode != 0 && errcode != 3) {
                return;
            }
            onPraiseResult(errcode, isPraised);
        }
    };

    /**
     * Fills all counter views from the cached post that owns the current picture. When no picture
     * is at the current position it does nothing.
     */
    private void updateCounts() {
        JSONObject obj = getCurrentObject();
        if (obj == null) {
            return;
        }
        try {
            // Uses the picture's own "total" when present, otherwise the array size. For example,
            // at position 2 with total 10 the indicator reads "3/10".
            String text = (currentPosition + 1) + "/" + (obj.has("total") ? obj.optInt("total", 1) : picturesArray.getTotal());

            long wid = obj.optLong("wid");
            pageIndicator.setText(text);

            // The counters, the text and the praise icon are only updated when the post is cached
            // in picturesArray; otherwise they keep the previous page's values.
            JSONObject objW = picturesArray.getWeibo(wid);
            if (objW != null) {
                forwardCount.setText(String.format(Locale.CHINA, "%s%d",
                        getString(R.string.XNW_ImageDisplayOfPhotoWallActivity_2),
                        objW.optInt("rt_count")));

                pingCount.setText(String.format(Locale.CHINA, "%s%d",
                        getString(R.string.XNW_ImageDisplayOfPhotoWallActivity_3),
                        objW.optInt("comment_count")));

                zanCount.setText(String.format(Locale.CHINA, "%s%d",
                        getString(R.string.XNW_ImageDisplayOfPhotoWallActivity_4),
                        objW.optInt("up")));

                readCount.setText(String.format(Locale.CHINA, "%s%d",
                        getString(R.string.XNW_ImageDisplayOfPhotoWallActivity_5),
                        objW.optInt("footprint_count")));

                canShowContent = true;
                String content = obj.optString("content");
                // The suffix test is case-insensitive: "A.JPG" counts as a file name. The last
                // check has no dot, so any text ending in "jpeg" is also hidden.
                if ("".equals(content) || content.toLowerCase(Locale.US).endsWith(".jpg")
                        || content.toLowerCase(Locale.US).endsWith(".png")
                        || content.toLowerCase(Locale.US).endsWith("jpeg")) {
                    canShowContent = false;
                }

                // An empty picture text is replaced by the post's text unless the viewer was
                // opened read-only without onlyPic. canShowContent was already decided from the
                // picture text, so the replacement still stays hidden when the picture text was
                // empty.
                if (!T.isNotEmpty(content) && (!readOnly || onlyPic)) {
                    content = objW.optString("content");
                }

                // The text is never shown while the comment input row is on screen.
                boolean bCanShow = T.isNotEmpty(content) && !etLayout.isShown();
                bCanShow = bCanShow && canShowContent;

                contentText.setVisibility(bCanShow ? View.VISIBLE : View.GONE);
                contentText.setText(content);

                // This local value shadows the isPraised field, which keeps the state saved by
                // requestPraise.
                boolean isPraised = JournalBarHolder.isPraised(objW);
                praiseIcon.setImageResource(isPraised
                        ? R.drawable.icon_pic_praise_sel
                        : R.drawable.icon_pic_praise_nor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPraiseResult(Integer result, boolean isPraise) {
        long wid = getCurrentWidValue();
        JSONObject obj = picturesArray.getWeibo(wid);
        // Only a successful request changes the local count. A cancel (isPraise true) decrements
        // it and a new praise increments it, and other screens are told through
        // ACTION_WEIBO_UPDATED.
        switch (result) {
            case 0:
                if (isPraise) {
                    JournalBarHolder.decrementUpCount(obj);
                } else {
                    JournalBarHolder.incrementUpCount(obj);
                }
                Intent intent = new Intent();
                intent.setAction(Constants.ACTION_WEIBO_UPDATED);
                intent.putExtra("errcode", 0);
                sendBroadcast(intent);
                break;
        }
        // The redraw and the scale animation also run for errcode 3, so the user sees a response
        // even when the count did not change.
        updateCounts();
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.praise_1_scale);
        praiseIcon.setAnimation(shake);
        shake.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A RuntimeException thrown while dispatching a touch is printed and the event is reported
        // as consumed instead of crashing the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forces every page to rebind after a configuration change.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_of_rizhi);

        Intent intent = getIntent();
        readOnly = intent.getBooleanExtra("readonly", false);
        onlyPic = intent.getBooleanExtra("onlypic", false);

        // The weak reference may have been cleared if the array was collected; in that case, or
        // when the array was never set, there is nothing to show and the activity closes.
        if (AppStatic.getWeakPicturesOfWeiboArray() != null) {
            picturesArray = (PicturesOfWeiboArray) AppStatic.getWeakPicturesOfWeiboArray().get();
        }

        if (picturesArray == null) {
            finish();
            return;
        }

        // Must run before initFromIntent, which uses viewPager, commentIcon and praiseIcon.
        initViews();

        if (null == receiver) {
            receiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_WEIBO_COUNT_CHANGED);
        registerReceiver(receiver, filter);

        initFromIntent();

        mIsFirstResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // onDestroy also runs after the early finish in onCreate, when neither the receiver nor
        // the pager callback was set up, hence both null checks.
        if (null != receiver) {
            unregisterReceiver(receiver);
        }
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back first closes the comment input and restores the bar and the text state; only when
        // no input is shown does it leave the screen. Every other key returns false without
        // reaching the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (etLayout.isShown()) {
                hideInputAndShowBarNow();

                if (bottomSaveLayout.getVisibility() == View.VISIBLE) {
                    if (contentExpanded) {
                        contentText.setVisibility(View.GONE);
                    } else if (canShowContent) {
                        contentText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return false;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The post is fetched from ServerDataManager into picturesArray before the counters are
        // redrawn, so updateCounts sees the newer values.
        refreshWeiboInfo();
        updateCounts();
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The parent of this view serves as the whole top bar; updateBarVisibilityNow shows and
        // hides that parent.
        pageIndicator = findViewById(R.id.tv_title);

        // The pager is created before the other views are looked up.
        initPager();

        bottomSaveLayout = findViewById(R.id.rl_bottom_save);
        contentText = findViewById(R.id.tv_content);
        praiseIcon = findViewById(R.id.iv_zan);
        praiseIcon.setOnClickListener(this::onZanClicked);
        commentIcon = findViewById(R.id.iv_msg);
        commentIcon.setOnClickListener(this::onMsgClicked);

        ImageView moreBtn = findViewById(R.id.iv_more);
        moreBtn.setOnClickListener(this::onMoreClicked);

        arrowUp = findViewById(R.id.iv_up);
        // Starts hidden; the shown code never makes it visible, so toggleContent can only run if
        // it becomes visible elsewhere.
        arrowUp.setVisibility(View.INVISIBLE);
        TouchUtil.addTouchFeedback(arrowUp);
        arrowUp.setOnClickListener(this::onUpClicked);

        pingCount = findViewById(R.id.tv_ping_count);
        pingEdit = findViewById(R.id.et_ping);
        pingEdit.setOnClickListener(this::onPingEditClicked);
        forwardCount = findViewById(R.id.tv_forward_count);
        forwardCount.setOnClickListener(this::onForwardClicked);
        pingCount = findViewById(R.id.tv_ping_count);
        pingCount.setOnClickListener(this::onPingCountClicked);
        zanCount = findViewById(R.id.tv_zan_count);
        zanCount.setOnClickListener(this::onZanCountClicked);
        readCount = findViewById(R.id.tv_read_count);
        // Kept hidden, though updateCounts still writes the read count into it.
        readCount.setVisibility(View.GONE);
        readCount.setOnClickListener(this::onReadCountClicked);

        etLayout = findViewById(R.id.rl_et);

        // Bound to pingEdit so that sendComment can turn the typed text into its send form.
        emotionControl = new EmotionControl(this, mLava.lavaData, pingEdit);
        Button emotionsBtn = findViewById(R.id.btn_album_show_emo);
        emotionsBtn.setOnClickListener(this::onEmotionClicked);

        emotionLayout = findViewById(R.id.rl_emotion_layout1);

        View sendBtn = findViewById(R.id.btn_send_comment);
        sendBtn.setOnClickListener(this::onSendClicked);
    }

    /** 初始化 ViewPager2 及其 Adapter */
    private void initPager() {
        viewPager = findViewById(R.id.viewpager);

        // Pages read pictures through movePicture, while the rest of the activity uses getPicture.
        // The page count is the array size, so indices stay within the array.
        adapter = new DragImageViewPager2Adapter(new DragImageViewPager2Adapter.DataSource() {
            @Override
            public JSONObject getItem(int position) {
                return picturesArray.movePicture(position);
            }

            @Override
            public int getCount() {
                return picturesArray.getTotal();
            }
        });

        adapter.setOnPageListener(new DragImageViewPager2Adapter.OnPageListener() {
            @Override
            public void onPageShown(View layout, int position) {

            }

            // Every call flips barVisible first. When the comment input is open, the call closes
            // the input instead of applying the new bar state, which then takes effect on a later
            // call.
            @Override
            public void onPageHidden(View layout, int position) {
                barVisible = !barVisible;

                if (etLayout.isShown()) {
                    hideInputAndShowBarNow();
                    if (bottomSaveLayout.getVisibility() == View.VISIBLE) {
                        if (contentExpanded) {
                            contentText.setVisibility(View.GONE);
                        } else if (canShowContent) {
                            contentText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    updateBarVisibilityNow();
                }
            }
        });

        // The adapter is set before the callback is registered.
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    private void onZanClicked(View v) {
        togglePraise();
    }

    private void onMsgClicked(View v) {
        showCommentInput();
    }

    private void onSendClicked(View v) {
        onSendComment();
    }

    private void onMoreClicked(View v) {
        showPictureMenu();
    }

    private void onUpClicked(View v) {
        toggleContent();
    }

    private void onPingEditClicked(View v) {
        if (emotionLayout.isShown()) {
            emotionLayout.setVisibility(View.GONE);
        }
    }

    private void onForwardClicked(View v) {
        // Each counter view passes its own table code to openCounterPage, which hands it to
        // StartActivityUtils.openWeibo with the current post.
        openCounterPage(1);
    }

    private void onPingCountClicked(View v) {
        openCounterPage(2);
    }

    private void onZanCountClicked(View v) {
        openCounterPage(4);
    }

    private void onReadCountClicked(View v) {
        openCounterPage(3);
    }

    private void onEmotionClicked(View v) {
        toggleEmotionPanel();
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        // A missing "index" extra opens the first picture. If no picture exists at that index, the
        // user gets a toast and the activity closes before any page is selected.
        int index = intent.getIntExtra("index", 0);

        JSONObject obj = picturesArray.movePicture(index);
        if (obj == null) {
            AppUtils.showToast(mLava, getString(R.string.XNW_ImageDisplayOfPhotoWallActivity_1), false);
            finish();
            return;
        }

        // A negative index skips both the jump and the comment icon check, leaving the pager on
        // its first page with the icon visible.
        if (index >= 0) {
            viewPager.setCurrentItem(index, false);
            JSONObject objW = picturesArray.getWeibo(obj.optLong("wid"));
            // INVISIBLE keeps the icon's space in the layout, so the bar does not shift when
            // comments are forbidden.
            commentIcon.setVisibility(SJ.getInt(objW, "forbid_comment") == 1
                    ? View.INVISIBLE : View.VISIBLE);
        }

        // The initial praise state is read from the picture object, not from its post;
        // updateCounts later replaces it with the post's state.
        boolean isPraised = JournalBarHolder.isPraised(obj);
        praiseIcon.setImageResource(isPraised
                ? R.drawable.icon_pic_praise_sel
                : R.drawable.icon_pic_praise_nor);

        int wid = SJ.getInt(obj, "wid");
        // A footprint is recorded only for a positive wid, so a picture without a post id leaves
        // none.
        if (wid > 0) {
            addWeiboFootprint.addFootprint(this, wid, 0L);
        }
    }

    private void togglePraise() {
        long wid = getCurrentWidValue();
        JSONObject obj = picturesArray.getWeibo(wid);
        // The current state picks the direction: an already praised post sends the cancel request.
        requestPraise(JournalBarHolder.isPraised(obj), String.valueOf(wid));
    }

    private void refreshWeiboInfo() {
        // getCurrentWidValue returns -1 when no picture is current, and that value is still passed
        // on as an int.
        int wid = (int) getCurrentWidValue();
        JSONObject objW = (JSONObject) ServerDataManager.getInstance().putWidEntry(wid, null, 1L).reference.get();

        // The entry's reference can be empty; only a post that is actually present replaces the
        // cached one.
        if (objW != null) {
            picturesArray.cacheWeibo(objW);
        }
    }

    private void requestPraise(boolean canceled, String valueOf) {
        // Saved before the request goes out, because the listener runs later and needs to know
        // which direction was asked for.
        isPraised = canceled;
        String api = canceled ? "/v1/weibo/cancel_weibo_up" : "/v1/weibo/weibo_up";
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(api);
        builder.addString("wid", valueOf);
        ApiWorkflow.request(this, builder, workflowListener, true);
    }

    /**
     * Run from the menu's pick-from-album action. It marks the current page as loaded with its
     * picture JSON, rebinds all pages and re-applies the forbid_comment rule. A
     * NullPointerException anywhere here is swallowed without a trace.
     */
    private void refreshCurrentItem() {
        try {
            int pageItem = viewPager.getCurrentItem();
            if (pageItem >= 0) {
                JSONObject obj = picturesArray.movePicture(pageItem);
                if (obj != null) {
                    DragImageViewPager2Adapter.ImageData data = new DragImageViewPager2Adapter.ImageData();
                    data.loaded = true;
                    data.json = obj;
                    adapter.putImageData(pageItem, data);

                    adapter.notifyDataSetChanged();

                    long wid = getCurrentWidValue();
                    JSONObject objW = picturesArray.getWeibo(wid);

                    commentIcon.setVisibility(SJ.getInt(objW, "forbid_comment") == 1
                            ? View.INVISIBLE : View.VISIBLE);
                }
            }
        } catch (NullPointerException e) {
        }
    }

    private JSONObject getCurrentObject() {
        int currentOne = viewPager.getCurrentItem();
        // Returns whatever getPicture yields for the pager position, and callers treat null as "no
        // picture here".
        return picturesArray.getPicture(currentOne);
    }

    private void openOriginalImage() {
        int pageItem = viewPager.getCurrentItem();
        JSONObject obj = getCurrentObject();
        if (obj == null) {
            return;
        }
        // When the adapter reports the page as loaded, the "big" path is saved; otherwise the
        // "medium" path is saved.
        String path = obj.optString(adapter.isLoaded(pageItem, obj) ? "big" : "medium");
        ImageUtils.saveImageToGallery(this, path, null);
    }

    private void onSendComment() {
        // When writing is disabled for the post's group, only the dialog is shown and the input
        // row stays open with its text.
        if (DisableWriteMgr.isWriteDisabled(getQunId())) {
            DisableWriteMgr.showDisableWriteDialog(this);
        } else {
            sendComment();
            hideInputAndShowBarNow();
        }
    }

    private void sendComment() {
        // Surrounding spaces are trimmed before the check, so "  hi " is sent as "hi" and an
        // all-space entry is rejected with a toast.
        String content = pingEdit.getText().toString().trim();
        if (T.isNotEmpty(content)) {
            content = emotionControl.getSendText(content);
            // The comment is queued for the post of the current picture. The field is cleared only
            // after queueing, so rejected text stays editable.
            AutoSend.queueType6(getCurrentWidValue(), content, null, null, null, null, 0);
            pingEdit.setText("");
            AppUtils.showToast(this, getString(R.string.XNW_ImageDisplayOfPhotoWallActivity_7), false);
        } else {
            AppUtils.showToast(this, getString(R.string.XNW_ImageDisplayOfPhotoWallActivity_6), false);
        }
    }

    private void showCommentInput() {
        etLayout.setVisibility(View.VISIBLE);
        // The bottom bar and the text are hidden so the input row replaces them; focusable is set
        // again before requestFocus so the edit can take focus.
        bottomSaveLayout.setVisibility(View.GONE);
        if (contentText.getVisibility() == View.VISIBLE) {
            contentText.setVisibility(View.GONE);
        }
        pingEdit.setFocusable(true);
        pingEdit.setFocusableInTouchMode(true);
        pingEdit.requestFocus();
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // The emotion panel is closed so it and the keyboard do not show together.
        if (emotionLayout.isShown()) {
            emotionLayout.setVisibility(View.GONE);
        }
    }

    private void showPictureMenu() {
        // No menu is shown until the current page has an image view with a drawable.
        ImageView iv = DragImageViewPager2Util.findCurrentImageView(viewPager, adapter);
        if (iv == null) {
            return;
        }

        Drawable drawable = iv.getDrawable();
        if (drawable == null) {
            return;
        }

        // The menu is created once and reused. Its three actions are mapped here to delete,
        // refresh and save of the current picture.
        if (pictureMenu == null) {
            pictureMenu = new PictureMenuOperation(this, false) {
                @Override
                public void onTakePhoto() {
                    showDeleteDialog();
                }

                @Override
                public void onPickFromAlbum() {
                    refreshCurrentItem();
                }

                @Override
                public void onSaveImage() {
                    openOriginalImage();
                }
            };
        }

        // A bitmap is handed to the menu only when the drawable is a BitmapDrawable holding a live
        // bitmap; other drawables leave the menu's previous bitmap in place.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                pictureMenu.setBitmap(bmp);
                pictureMenu.setEnabled(false);
            }
        }

        boolean asMaster = isMaster();
        int index = viewPager.getCurrentItem();
        JSONObject curObj = getCurrentObject();
        if (curObj == null) {
            return;
        }

        boolean loaded = adapter.isLoaded(index, curObj);
        // The options depend on whether the page's image is loaded and on whether the user owns
        // the post or was granted master rights by the caller.
        pictureMenu.setOptions(loaded, asMaster);
        pictureMenu.show();
    }

    private void toggleContent() {
        if (contentExpanded) {
            if (canShowContent) {
                contentText.setVisibility(View.VISIBLE);
            }
            arrowUp.setImageResource(R.drawable.img_arrow_to_down);
        } else {
            contentText.setVisibility(View.GONE);
            arrowUp.setImageResource(R.drawable.img_arrow_to_up);
        }
        // The flag is flipped after the views change, so each tap alternates between showing the
        // text (if allowed) with a down arrow and hiding it with an up arrow.
        contentExpanded = !contentExpanded;
    }

    private void openCounterPage(int typeTable) {
        long wid = getCurrentWidValue();
        // The post id is registered with ServerDataManager before the post's page opens on the
        // chosen counter table.
        ServerDataManager.getInstance().putWidEntry((int) wid, null, 0L);
        StartActivityUtils.openWeibo(this,
                picturesArray.getWeibo(wid), typeTable);
    }

    private void toggleEmotionPanel() {
        // The keyboard is hidden on both branches, so opening the panel never leaves the keyboard
        // over it.
        BaseActivityUtils.hideSoftInputFromActivity(this);

        if (emotionLayout.isShown()) {
            emotionLayout.setVisibility(View.GONE);
        } else {
            emotionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideInputAndShowBarNow() {
        BaseActivityUtils.hideSoftInputFromActivity(this);
        etLayout.setVisibility(View.GONE);
        bottomSaveLayout.setVisibility(View.VISIBLE);
    }

    /**
     * When collapsed but the text is not allowed, the current visibility is left as is.
     */
    private void updateContentVisibilityNow() {
        if (contentExpanded) {
            contentText.setVisibility(View.GONE);
        } else if (canShowContent) {
            contentText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Showing the bars makes the text VISIBLE even when canShowContent is false. Hiding uses
     * INVISIBLE for the top bar and the text so the layout keeps its size.
     */
    private void updateBarVisibilityNow() {
        if (barVisible) {
            bottomSaveLayout.setVisibility(View.VISIBLE);
            ((View) pageIndicator.getParent()).setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
        } else {
            bottomSaveLayout.setVisibility(View.GONE);
            ((View) pageIndicator.getParent()).setVisibility(View.INVISIBLE);
            contentText.setVisibility(View.INVISIBLE);
        }
    }

    private long getCurrentWidValue() {
        JSONObject obj = getCurrentObject();
        if (obj != null) {
            return obj.optLong("wid");
        }
        // -1 means no picture is current. Callers compare it with broadcast ids or cast it to int.
        return -1;
    }

    private long getQunId() {
        long wid = getCurrentWidValue();
        // The group id comes from ServerDataManager's cache, not from picturesArray; 0 is returned
        // when the post is not cached there.
        JSONObject objW = ServerDataManager.getInstance().getCachedWidObject(wid);
        if (objW != null) {
            return SJ.getLong(objW.optJSONObject("qun"), "qid");
        }
        return 0;
    }

    private boolean isMaster() {
        long wid = getCurrentWidValue();
        JSONObject objW = picturesArray.getWeibo(wid);
        boolean isOwn = WeiboViewHolderUtils.isOwnWeibo(objW, AppUtils.getLoginUid());
        if (isOwn) {
            return true;
        }
        // The user's own post always counts; otherwise the caller's "isMaster" extra decides,
        // defaulting to false.
        return getIntent().getBooleanExtra("isMaster", false);
    }

    private void showDeleteDialog() {
        // The picture is captured when the dialog opens, so confirming deletes that picture even
        // if the pager moved meanwhile.
        JSONObject obj = getCurrentObject();
        if (obj == null) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_ImageDisplayOfPhotoWallActivity_8));
        builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4),
                (dlg, w) -> deleteCurrentPicture(obj, dlg, w));
        builder.setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5),
                (dlg, w) -> dlg.dismiss());
        MyAlertDialog dlg = builder.create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(false);
        dlg.show();
    }

    private void deleteCurrentPicture(JSONObject obj, DialogInterface dlg, int w) {
        // Both ids are sent as decimal strings; a missing "wid" or "id" becomes "0".
        String weiboId = String.valueOf(obj.optLong("wid"));
        String pictureId = String.valueOf(obj.optLong("id"));
        new DelPictureTask(this, weiboId, pictureId).execute();
    }

    /**
     * Runs the delete request off the UI thread. On success it tells listeners that a picture was
     * deleted and the post changed, then closes the viewer.
     */
    private static class DelPictureTask extends CC.QueryTask {
        private final String weiboId;
        private final String pictureId;

        DelPictureTask(Context context, String weiboId, String pictureId) {
            super(context, "", true);
            this.weiboId = weiboId;
            this.pictureId = pictureId;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return get(WeiBoData.deletePicture(weiboId, pictureId, "/v1/weibo/del_picture"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only a result of 0 counts as success; any other result leaves the viewer open.
            if (result == 0) {
                Intent intent = new Intent();
                intent.setAction(Constants.ACTION_PICTURE_DELETED);
                mContext.sendBroadcast(intent);
                mContext.sendBroadcast(new Intent(Constants.ACTION_WEIBO_UPDATED).putExtra("errcode", 0));
                ((BaseActivity) mContext).finish();
            }
        }
    }

    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (Constants.ACTION_WEIBO_COUNT_CHANGED.equals(action)) {
                    // A broadcast without "wid" reads as 0, which only matches when the current
                    // picture's wid is 0; the int extra is widened to long for the comparison.
                    int wid = intent.getIntExtra("wid", 0);
                    if (wid == getCurrentWidValue()) {
                        updateCounts();
                    }
                }
            } catch (NullPointerException e) {
                // A NullPointerException during the refresh is printed and the broadcast is
                // otherwise ignored.
                e.printStackTrace();
            }
        }
    }
}
