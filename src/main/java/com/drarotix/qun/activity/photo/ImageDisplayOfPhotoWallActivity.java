/*
 * Shows full-screen pages for the pictures in a shared PicturesOfWeiboArray, taken from a weak
 * reference in AppStatic. For the current picture it shows an "n/total" title, the text and
 * forward, comment and like counts of its weibo, and lets the user like, comment on, save or
 * delete it. onCreate reads the intent flags, finishes at once if the shared array is gone, builds
 * the views and pager, registers a receiver for send results and jumps to the intent's index;
 * onResume then caches weibo detail and refreshes the info. Page changes, like results and comment
 * results all end in refreshInfo, which re-reads the cached weibo from pictures, so changing that
 * JSON and then calling refreshInfo is how updates reach the screen. currentWeibo, set through
 * movePicture, is the state most methods share, and many callbacks reach the private methods
 * through static helpers that take the activity.
 */
package com.drarotix.qun.activity.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseViewPager2Activity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.EmotionControl;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.controller.addWeiboFootprint;
import com.drarotix.qun.datadefine.PicturesOfWeiboArray;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.model.AppStatic;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.DragImageViewPager2Adapter;
import com.drarotix.qun.view.DragImageViewPager2Util;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.picturemenu.PictureMenuOperation;
import com.drarotix.qun.weiboviewholder.JournalBarHolder;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片大图展示界面
 */
public final class ImageDisplayOfPhotoWallActivity extends BaseViewPager2Activity implements
        View.OnClickListener {

    /**
     * Used only to toggle the soft keyboard when the comment bar is opened.
     */
    private InputMethodManager keyboard;
    /**
     * bottomBar follows barShown; commentBar is the comment input row, and whether it is shown
     * decides what the back key, a page tap and refreshInfo do.
     */
    private RelativeLayout bottomBar, commentBar;
    private TextView titleView, contentView, forwardCountView, pingCountView, zanCountView;
    private ImageView moreIcon, zanIcon, msgIcon;
    /**
     * True while the title, more icon and bottom bar are visible; updateBarVisibility applies it
     * to the views.
     */
    private boolean barShown = true;
    private EditText pingEdit;
    /**
     * Set once in onCreate. If the weak reference is already cleared, the activity finishes before
     * any view is built.
     */
    private PicturesOfWeiboArray pictures;
    private EmotionControl emotionControl;
    private RelativeLayout emotionLayout;

    /**
     * From the "readonly" extra. It hides the three count views and stops refreshInfo from
     * updating liked; with onlyPic it also controls the content fallback.
     */
    private boolean readOnly = false;
    private boolean onlyPic = false;
    private boolean isMarkdown = false;

    private DragImageViewPager2Adapter pagerAdapter;
    /**
     * commentId is the value AutoSend.queueType6 returned for the last comment sent, and
     * commentWid is the wid it was sent to. MyReceiver matches the result's "local" extra against
     * commentId and bumps the count on commentWid's weibo, not on the weibo of the page now shown.
     */
    private long commentId;
    private long commentWid;
    /**
     * JSON of the current page's picture as returned by movePicture; its "wid" is the key for
     * every weibo lookup in pictures.
     */
    private JSONObject currentWeibo;
    /**
     * Set by refreshInfo from isOwnWeibo unless readOnly, and passed as the second option to the
     * picture menu.
     */
    private boolean liked;
    /**
     * Stays null when onCreate finishes early, which is why onDestroy checks it before
     * unregistering.
     */
    private MyReceiver receiver;
    private PictureMenuOperation pictureMenu;
    /**
     * Starts false, so the first page selection after startup leaves the bars visible.
     */
    private boolean pageChanging;

    /**
     * Relays ViewPager2 page events to the activity's static helpers; only onPageSelected does any
     * work.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // onPageChanged must run first because it sets currentWeibo, which refreshInfo reads
            // for the title, counts and content.
            ImageDisplayOfPhotoWallActivity.onPageSelected(ImageDisplayOfPhotoWallActivity.this, position);
            onRefreshInfo(ImageDisplayOfPhotoWallActivity.this);
            // the first selection only arms the flag, later ones hide the bars
            if (!pageChanging){
                pageChanging = true;
                return;
            }
            // Swiping to another page after the first selection hides the bars; a later page tap
            // shows them again.
            barShown = false;
            onUpdateBarMenu(ImageDisplayOfPhotoWallActivity.this);
        }
    };

    /**
     * Called from onCreate after readOnly and isMarkdown are read, because the visibility choices
     * at the end depend on them.
     */
    private void initViews() {
        keyboard = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        titleView = findViewById(R.id.tv_title);

        moreIcon = findViewById(R.id.iv_more);
        moreIcon.setOnClickListener(this);

        viewPager = findViewById(R.id.viewpager);
        initViewPager();

        bottomBar = findViewById(R.id.rl_bottom_save);
        contentView = findViewById(R.id.tv_content);
        zanIcon = findViewById(R.id.iv_zan);
        zanIcon.setOnClickListener(this);

        msgIcon = findViewById(R.id.iv_msg);
        msgIcon.setOnClickListener(this);

        pingCountView = findViewById(R.id.tv_ping_count);
        pingEdit = findViewById(R.id.et_ping);
        pingEdit.setOnClickListener(this);
        forwardCountView = findViewById(R.id.tv_forward_count);
        forwardCountView.setOnClickListener(this);
        pingCountView = findViewById(R.id.tv_ping_count);
        pingCountView.setOnClickListener(this);
        zanCountView = findViewById(R.id.tv_zan_count);
        zanCountView.setOnClickListener(this);
        commentBar = (RelativeLayout) findViewById(R.id.rl_et);

        // Bound to pingEdit; sendComment later uses it to convert the typed text before queuing.
        emotionControl = new EmotionControl(this, mLava.lavaData, pingEdit);
        ((Button) findViewById(R.id.btn_album_show_emo)).setOnClickListener(this);
        emotionLayout = findViewById(R.id.rl_emotion_layout1);

        findViewById(R.id.btn_send_comment).setOnClickListener(this);

        // INVISIBLE keeps the space of the count views, so the rest of the bottom bar keeps its
        // position.
        if (readOnly) {
            forwardCountView.setVisibility(View.INVISIBLE);
            pingCountView.setVisibility(View.INVISIBLE);
            zanCountView.setVisibility(View.INVISIBLE);
        }
        if (isMarkdown) {
            zanIcon.setVisibility(View.GONE);
            msgIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from the picture menu's album entry. It re-reads the current page's picture, stores
     * it in the adapter as ImageData with loaded set, rebinds the pages, and shows the comment
     * icon unless the weibo's forbid_comment is 1. A missing array, picture or weibo ends it
     * quietly through the NullPointerException catch.
     */
    private void updateForbidComment() {
        try {
            int pos = viewPager.getCurrentItem();
            if (pos >= 0) {
                currentWeibo = pictures.movePicture(pos);
                if (currentWeibo != null) {
                    DragImageViewPager2Adapter.ImageData data = new DragImageViewPager2Adapter.ImageData();
                    data.loaded = true;
                    data.json = currentWeibo;
                    pagerAdapter.putImageData(pos, data);
                    pagerAdapter.notifyDataSetChanged();

                    JSONObject json = pictures.getWeibo(currentWeibo
                            .optLong("wid"));
                    int forbidComment = SJ.getInt(json,
                            "forbid_comment");
                    msgIcon.setVisibility(forbidComment == 1 ? View.INVISIBLE : View.VISIBLE);
                }
            }
        } catch (NullPointerException e1) {
        }
    }

    /**
     * Sends a like or unlike for the current weibo, chosen by whether that weibo is praised now.
     * An empty wid returns before any request is made.
     */
    private void toggleLike() {
        final String weibo_id = currentWeibo.optString("wid");
        if (!com.drarotix.qun.utils.T.isNotEmpty(weibo_id)) {return;}
        final long longWid = Long.parseLong(weibo_id);
        final JSONObject json = pictures.getWeibo(longWid);
        // Captured before the request so the endpoint and the count change in onPostExecute agree,
        // even if the weibo's praise state changes meanwhile.
        final boolean isLiked = JournalBarHolder.isPraised(json);

        new CC.QueryTask(mLava, "") {

            @Override
            protected Integer doInBackground(final Void... params) {
                try {
                    final String url;
                    if (isLiked) {
                        url = WeiBoData.queryWeiboInfo(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/cancel_weibo_up", weibo_id);
                        return get(url);
                    } else {
                        url = WeiBoData.queryWeiboInfo(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/weibo_up", weibo_id);
                        return get(url);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                // Any exception while building or sending yields -1, which onPostExecute treats as
                // failure and ignores.
                return -1;
            }

            @Override
            protected void onPostExecute(Integer errCode) {
                super.onPostExecute(errCode);
                // Only codes 0 and 3 go on. Both refresh and animate, but only 0 changes the
                // count: for example, with up at 5 and isLiked true, a 0 reply calls
                // decrementUpCount before refreshInfo redraws.
                if (errCode != 0 && 3 != errCode){
                    return;
                }

                // The weibo is the one the request was made for, even if the user swiped while it
                // ran.
                JSONObject json = getPictures(ImageDisplayOfPhotoWallActivity.this).getWeibo(longWid);

                if (errCode == 0) {
                    if (isLiked) {
                        JournalBarHolder.decrementUpCount(json);
                    } else {
                        JournalBarHolder.incrementUpCount(json);
                    }
                }
                onRefreshInfo(ImageDisplayOfPhotoWallActivity.this);
                // 缩放
                Animation anim = AnimationUtils.loadAnimation(
                        ImageDisplayOfPhotoWallActivity.this, R.anim.praise_1_scale);
                // The scale animation plays on the like icon after the counts are redrawn.
                getZanView(ImageDisplayOfPhotoWallActivity.this).setAnimation(anim);
                anim.start();
            }

        }.execute();
    }

    /**
     * Asks ServerDataManager for the entry of the current wid (cast to int), and if its dataRef
     * still holds JSON, caches it in pictures so refreshInfo can read the counts. Runs in onResume
     * before refreshInfo for that reason; a null anywhere on the way just skips caching.
     */
    private void fetchWeiboDetail() {
        try {
            final long wid = currentWeibo.optLong("wid");
            final ServerDataManager mgr = ServerDataManager.getInstance();
            JSONObject json = (JSONObject) mgr.putWidEntry((int) wid, null, 1L).dataRef.get();
            if (null != json) {
                pictures.cacheWeibo(json);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Saves the current picture to the gallery, using the "big" URL when the adapter reports the
     * page as loaded and "medium" otherwise.
     */
    private void openImage() {
        try {
            final int pos = viewPager.getCurrentItem();
            final PicturesOfWeiboArray data = pictures;
            JSONObject json = data != null ? data.movePicture(pos) : null;
            if (pagerAdapter.isLoaded(pos, json)) {
                ImageUtils.saveImageToGallery(this, currentWeibo.optString("big"), null);
            } else {
                ImageUtils.saveImageToGallery(this, currentWeibo.optString("medium"), null);
            }
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets currentWeibo for the new page, then sets the comment icon from forbid_comment. The
     * isMarkdown check comes after so that GONE always wins over that choice.
     */
    private void onPageChanged(int pos) {
        try {
            currentWeibo = pictures.movePicture(pos);
            JSONObject json = pictures.getWeibo(currentWeibo.optLong("wid"));
            int forbidComment = SJ.getInt(json, "forbid_comment");
            msgIcon.setVisibility(forbidComment == 1 ? View.INVISIBLE : View.VISIBLE);
            if (isMarkdown) {
                msgIcon.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the wid with ServerDataManager, then opens the weibo screen with the action code
     * from the tapped count view: 1 for forwards, 2 for comments, 4 for likes.
     */
    private void openWeiboAction(int action) {
        final long wid = currentWeibo.optLong("wid");
        ServerDataManager.getInstance().putWidEntry((int) wid, null, 0L);
        StartActivityUtils.openWeibo(
                ImageDisplayOfPhotoWallActivity.this, pictures.getWeibo(wid), action);
    }

    /**
     * Redraws everything that depends on the current page. Any exception stops the rest, leaving
     * the views already set in place.
     */
    private void refreshInfo() {
        try {
            final long wid = currentWeibo.optLong("wid");
            // The title is one-based: item 0 of 12 pictures shows "1/12". Locale.ENGLISH keeps the
            // digits ASCII.
            String titleStr = String.format(Locale.ENGLISH, "%d/%d",
                    viewPager.getCurrentItem() + 1, pictures.getTotal());
            titleView.setText(titleStr);
            JSONObject weibo = pictures.getWeibo(wid);
            boolean isOwn = WeiboViewHolderUtils.isOwnWeibo(weibo, AppUtils.getLoginUid());

            if (!readOnly) {
                liked = isOwn;
            }

            forwardCountView.setText(this.getString(R.string.XNW_ImageDisplayOfPhotoWallActivity_2)
                    + weibo.optInt("rt_count")); // 转播数
            pingCountView.setText(this.getString(R.string.XNW_ImageDisplayOfPhotoWallActivity_3)
                    + weibo.optInt("comment_count")); // 评论数
            zanCountView.setText(this.getString(R.string.XNW_ImageDisplayOfPhotoWallActivity_4)
                    + weibo.optInt("up")); // 点赞数
            // Uses the picture's own content first. If that is empty, it falls back to the weibo's
            // content unless the screen is read-only without onlyPic; with readonly true and
            // onlypic false, an empty picture text stays empty and the view is hidden.
            String content = currentWeibo.optString("content");
            if (!com.drarotix.qun.utils.T.isNotEmpty(content)) {
                if (!readOnly || onlyPic) {
                    content = weibo.optString("content");
                }
            }
            // Text stays hidden while the comment bar is open, even when content exists.
            boolean showText = com.drarotix.qun.utils.T.isNotEmpty(content) && !commentBar.isShown();
            contentView.setVisibility(showText ? View.VISIBLE : View.GONE);
            contentView.setText(content);

            ImageView iv = zanIcon;
            final boolean isLiked = JournalBarHolder.isPraised(weibo); // 已赞
            iv.setImageResource(isLiked ? R.drawable.icon_pic_praise_sel
                    : R.drawable.icon_pic_praise_nor);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "index" extra (default 0) and sets currentWeibo before moving the pager, so
     * onCreate can use it right away. An index of zero or less puts the pager on the first page,
     * with no smooth scroll.
     */
    private void applyIntentIndex() {
        Intent intent = getIntent();
        int pos = intent.getIntExtra("index", 0);
        currentWeibo = pictures.movePicture(pos);
        if (pos > 0) {
            viewPager.setCurrentItem(pos,false);
        } else {
            viewPager.setCurrentItem(0,false);
        }
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewpager);
        // The data source reads items and the count straight from pictures each time, so the pager
        // follows whatever the shared array holds.
        pagerAdapter = new DragImageViewPager2Adapter(new DragImageViewPager2Adapter.DataSource() {
            @Override
            public JSONObject getItem(int position) {
                return pictures.movePicture(position);
            }

            @Override
            public int getCount() {
                return pictures.getTotal();
            }
        });
        pagerAdapter.setOnPageListener( new DragImageViewPager2Adapter.OnPageListener() {
            @Override
            public void onPageShown(View view, int position) {
            }

            @Override
            public void onPageHidden(View view, int position) {
                // barShown is flipped in both branches, but the bars are only redrawn when the
                // comment bar is closed; with it open, this hidden-page event just closes the
                // input.
                barShown = !barShown;
                if (commentBar.isShown()) {
                    onHideInputMenu(ImageDisplayOfPhotoWallActivity.this);
                } else {
                    onUpdateBarMenu(ImageDisplayOfPhotoWallActivity.this);
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // Registered after the adapter is set, so selections go through pageChangeCallback.
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_more: {
                showMoreMenu();
                break;
            }
            case R.id.iv_zan: {
                toggleLike();
                break;
            }
            // Opens the comment input, gives the edit focus and shows the keyboard, and closes the
            // emotion panel so the two do not show at once.
            case R.id.iv_msg: { // 显示评论框
                commentBar.setVisibility(View.VISIBLE);
                pingEdit.setFocusable(true);
                pingEdit.setFocusableInTouchMode(true);
                pingEdit.requestFocus();
                keyboard.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if (emotionLayout.isShown()) {
                    emotionLayout.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.et_ping: {
                if (emotionLayout.isShown()) {
                    emotionLayout.setVisibility(View.GONE);
                }
                break;
            }
            // Hides the keyboard before toggling the emotion panel so the panel replaces it.
            case R.id.btn_album_show_emo: {
                BaseActivityUtils.hideSoftInputFromActivity(this);
                if (emotionLayout.isShown()) {
                    emotionLayout.setVisibility(View.GONE);
                } else {
                    emotionLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            // The qun of the current weibo decides whether writing is disabled; in that case a
            // dialog is shown and nothing is sent or hidden.
            case R.id.btn_send_comment: { // 发送评论
                if (DisableWriteMgr.isWriteDisabled(getQunId())) {
                    DisableWriteMgr.showDisableWriteDialog(this);
                } else {
                    sendComment();
                    onHideInputMenu();
                }
                break;
            }
            case R.id.tv_forward_count:
                openWeiboAction(1);
                break;
            case R.id.tv_ping_count:
                openWeiboAction(2);
                break;
            case R.id.tv_zan_count:
                openWeiboAction(4);
                break;
            default:
                break;
        }
    }

    /**
     * No-argument variant; the static onHideInputMenu(activity) does the same for callbacks.
     */
    private void onHideInputMenu() {
        hideInputPanel();
    }

    /**
     * Opens the picture menu for the current page. It returns without showing anything when that
     * page has no image view or drawable yet.
     */
    private void showMoreMenu() {
        ImageView iv = DragImageViewPager2Util.findCurrentImageView(viewPager, pagerAdapter);
        if (iv == null) {
            return;
        }
        Drawable dw = iv.getDrawable();
        if (dw == null) {
            return;
        }

        if (null == pictureMenu) {
            // The menu is created once and reused. Its handlers call the static helpers so they
            // always act on whatever page is current: the first entry deletes, the second shows
            // the original (updateForbidComment), the third saves.
            pictureMenu = new PictureMenuOperation(ImageDisplayOfPhotoWallActivity.this, false) {

                @Override
                public void onSaveImage() {
                    onOpenImageMenu(ImageDisplayOfPhotoWallActivity.this);
                }

                @Override
                public void onTakePhoto() {
                    onDeleteMenu(ImageDisplayOfPhotoWallActivity.this);
                }

                @Override
                public void onPickFromAlbum() {
                    onForbidMenu(ImageDisplayOfPhotoWallActivity.this);
                }
            };
        }
        // The bitmap is passed only for a BitmapDrawable whose bitmap is present and not recycled.
        if (dw instanceof BitmapDrawable) {
            final Bitmap bmp = ((BitmapDrawable) dw).getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                pictureMenu.setBitmap(bmp);
                pictureMenu.setEnabled(false);
            }
        }
        boolean oldLike = liked;
        final int pos = viewPager.getCurrentItem();
        // The loaded option reads the array again from AppStatic rather than from pictures; if
        // that reference is cleared, isLoaded gets a null JSON.
        final PicturesOfWeiboArray data = (PicturesOfWeiboArray) AppStatic.getWeakPicturesOfWeiboArray().get();
        JSONObject json = data != null ? data.movePicture(pos) : null;
        boolean loaded = pagerAdapter.isLoaded(pos, json);
        pictureMenu.setOptions(loaded, oldLike);
        pictureMenu.show();
    }

    /**
     * Empty or whitespace-only text only shows a toast. Otherwise the converted text is queued for
     * the current wid, and the returned id and the wid are kept for MyReceiver to match the later
     * result.
     */
    private void sendComment() {
        String ping = pingEdit.getText().toString().trim();
        if (!com.drarotix.qun.utils.T.isNotEmpty(ping)) {
            AppUtils.showToast(this, getString(R.string.XNW_ImageDisplayOfPhotoWallActivity_6), false);
        } else {
            ping = emotionControl.convertText(ping);
            commentWid = currentWeibo.optLong("wid");
            commentId = AutoSend.queueType6(commentWid, ping,
                    null, null, null, null,0);
            pingEdit.setText("");
            AppUtils.showToast(this, getString(R.string.XNW_ImageDisplayOfPhotoWallActivity_7),
                    false);
        }
    }

    /**
     * Asks for confirmation before deleting. The current weibo is read when the positive button is
     * pressed, and its "wid" and "id" are sent as strings to DelPictureTask.
     */
    private void showDeleteDialog() {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_ImageDisplayOfPhotoWallActivity_8));
        builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        final String id = String.valueOf(getCurrentWeibo(
                                ImageDisplayOfPhotoWallActivity.this).optLong("wid"));
                        final String sid = String.valueOf(getCurrentWeibo(
                                ImageDisplayOfPhotoWallActivity.this).optLong("id"));
                        new DelPictureTask(ImageDisplayOfPhotoWallActivity.this, id, sid).execute();
                    }
                });
        builder.setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });
        final MyAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Returns the qid of the cached weibo's "qun" object for the current wid, or 0 when
     * ServerDataManager has no cached object for it.
     */
    private long getQunId() {
        long qid = 0;
        final long wid = SJ.getInt(currentWeibo, "wid");
        final ServerDataManager mgr = ServerDataManager.getInstance();
        JSONObject json = mgr.getCachedWidObject((int) wid);
        if (json != null) {
            json = json.optJSONObject("qun");
            qid = SJ.getLong(json, "qid");
        }
        return qid;
    }

    /**
     * Hides the keyboard and the comment row together.
     */
    private void hideInputPanel() {
        BaseActivityUtils.hideSoftInputFromActivity(ImageDisplayOfPhotoWallActivity.this);
        commentBar.setVisibility(View.GONE);
    }

    /**
     * The bottom bar becomes GONE, while the title and more icon become INVISIBLE and keep their
     * space, so the top layout does not shift.
     */
    private void updateBarVisibility() {
        if (barShown) {
            bottomBar.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
            titleView.setVisibility(View.INVISIBLE);
            moreIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display_of_photowall);
        // Flags are read before initViews, which sets visibility from them.
        readOnly = getIntent().getBooleanExtra("readonly", false);
        onlyPic = getIntent().getBooleanExtra("onlypic", false);

        isMarkdown = getIntent().getBooleanExtra("isMarkdown", false);
        // The weak reference may be cleared, for example after the process is restored; the
        // activity then finishes before creating views or registering the receiver.
        pictures = null;
        if (AppStatic.getWeakPicturesOfWeiboArray() != null) {
            pictures = (PicturesOfWeiboArray) AppStatic.getWeakPicturesOfWeiboArray().get();
        }
        if (pictures == null) {
            finish();
            return;
        }

        initViews();

        if (null == receiver) {
            receiver = new MyReceiver();
        }
        // Results of queued comments arrive as ACTION_SEND_RESULT broadcasts and are handled by
        // MyReceiver.
        final IntentFilter filter = new IntentFilter(Constants.ACTION_SEND_RESULT);
        registerReceiver(receiver, filter);

        // Must come before the like icon and footprint, which both read currentWeibo.
        applyIntentIndex();
        final boolean isLiked = JournalBarHolder.isPraised(currentWeibo);
        zanIcon.setImageResource(isLiked ? R.drawable.icon_pic_praise_sel
                : R.drawable.icon_pic_praise_nor);
        int wid = SJ.getInt(currentWeibo, "wid");
        // A footprint is added only for a positive wid.
        if (wid > 0) {
            addWeiboFootprint.addFootprint(this, wid, 0L);
        }
        mIsFirstResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != receiver) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Deletes a picture from its weibo. On code 0 it broadcasts ACTION_PICTURE_DELETED and closes
     * the screen; any other code leaves the screen open.
     */
    private final class DelPictureTask extends CC.QueryTask {
        private final String weiboId;
        private final String pictureId;

        public DelPictureTask(final Context ct, final String weiboId, final String pictureId) {
            super(ct, "", true);
            this.weiboId = weiboId;
            this.pictureId = pictureId;
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            final String url = WeiBoData.deletePicture(weiboId, pictureId, "/v1/weibo/del_picture");
            return get(url);
        }

        @Override
        protected void onPostExecute(final Integer rc) {
            super.onPostExecute(rc);
            if (rc == 0) {
                final Intent intent = new Intent();
                intent.setAction(Constants.ACTION_PICTURE_DELETED);
                ImageDisplayOfPhotoWallActivity.this.sendBroadcast(intent);
                ImageDisplayOfPhotoWallActivity.this.finish();
            }
        }
    }

    /**
     * Handles send results only for the comment this screen queued last, matched through the
     * "local" extra. Results for other sends are ignored.
     */
    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                if (intent.getAction().equals(Constants.ACTION_SEND_RESULT)) {
                    long local = intent.getLongExtra("local", 0);
                    if (getCommentId(ImageDisplayOfPhotoWallActivity.this) == local) {
                        final int errCode = intent.getIntExtra("errcode", -1);
                        if (errCode == 0) {
                            try {
                                // The count is bumped on the weibo the comment went to. A missing
                                // weibo skips the bump, but the refresh still runs.
                                long wid = commentWid;
                                JSONObject json = getPictures(
                                        ImageDisplayOfPhotoWallActivity.this).getWeibo(wid);
                                json.put("comment_count",
                                        json.optInt("comment_count") + 1);
                            } catch (final NullPointerException e) {
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            onRefreshInfo(ImageDisplayOfPhotoWallActivity.this);
                        } else {
                            // On failure the server's message is shown, if it has one.
                            String msg = intent.getStringExtra("msg");
                            if (com.drarotix.qun.utils.T.isNotEmpty(msg))
                                AppUtils.showToast(
                                        ImageDisplayOfPhotoWallActivity.this,
                                        msg,false);
                        }
                    }
                }
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Back closes an open comment bar and consumes the key. Otherwise back goes to the default
     * handling, and any other key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getKeyCode();
        switch (action) {
            case KeyEvent.KEYCODE_BACK:
                if (commentBar.isShown()) {
                    hideInputPanel();
                } else {
                    return super.onKeyDown(keyCode, event);
                }
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        // fetchWeiboDetail caches fresh weibo data before refreshInfo reads it.
        super.onResume();
        fetchWeiboDetail();
        refreshInfo();
    }

    /**
     * Static accessors and forwarders that take the activity, used by the inner callbacks and
     * anonymous classes to read state and call private methods.
     */
    static boolean isBarShown(ImageDisplayOfPhotoWallActivity activity) {
        return activity.barShown;
    }

    static boolean isPageChanging(ImageDisplayOfPhotoWallActivity activity) {
        return activity.pageChanging;
    }

    static ImageView getZanView(ImageDisplayOfPhotoWallActivity activity) {
        return activity.zanIcon;
    }

    static long getCommentId(ImageDisplayOfPhotoWallActivity activity) {
        return activity.commentId;
    }

    static JSONObject getCurrentWeibo(ImageDisplayOfPhotoWallActivity activity) {
        return activity.currentWeibo;
    }

    static PicturesOfWeiboArray getPictures(ImageDisplayOfPhotoWallActivity activity) {
        return activity.pictures;
    }

    static RelativeLayout getCommentBar(ImageDisplayOfPhotoWallActivity activity) {
        return activity.commentBar;
    }

    static void setBarShown(ImageDisplayOfPhotoWallActivity activity, boolean barShown) {
        activity.barShown = barShown;
    }

    static void setPageChanging(ImageDisplayOfPhotoWallActivity activity, boolean pageChanging) {
        activity.pageChanging = pageChanging;
    }

    /**
     * Each helper below forwards to one private method: delete dialog, hide input, bar visibility,
     * updateForbidComment, save image, page change and refresh.
     */
    static void onDeleteMenu(ImageDisplayOfPhotoWallActivity activity) {
        activity.showDeleteDialog();
    }

    static void onHideInputMenu(ImageDisplayOfPhotoWallActivity activity) {
        activity.hideInputPanel();
    }

    static void onUpdateBarMenu(ImageDisplayOfPhotoWallActivity activity) {
        activity.updateBarVisibility();
    }

    static void onForbidMenu(ImageDisplayOfPhotoWallActivity activity) {
        activity.updateForbidComment();
    }

    static void onOpenImageMenu(ImageDisplayOfPhotoWallActivity activity) {
        activity.openImage();
    }

    static void onPageSelected(ImageDisplayOfPhotoWallActivity activity,int position) {
        activity.onPageChanged(position);
    }

    static void onRefreshInfo(ImageDisplayOfPhotoWallActivity activity) {
        activity.refreshInfo();
    }
}
