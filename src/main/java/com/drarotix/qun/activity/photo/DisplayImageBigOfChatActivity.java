/*
 * Pages through chat or comment pictures whose list and count arrive asynchronously. onCreate
 * picks a comment or chat picture array from the "from" extra, builds the pager on it, and
 * registers for EventBus events and a broadcast. A PictureCount event on the main thread sets the
 * adapter again and moves the pager to the requested page. Page selection refreshes the label,
 * currentJson and the save and larger buttons. The adapter's page callbacks open a picture menu
 * that leads to the same load and save actions, and the preview button opens a grid screen whose
 * result reloads the list and selects a page.
 */
package com.drarotix.qun.activity.photo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseViewPager2Activity;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.datadefine.PicturesOfArray;
import com.drarotix.qun.datadefine.PicturesOfChatArray;
import com.drarotix.qun.datadefine.PicturesOfCommentArray;
import com.drarotix.qun.iface.IImageSaveCallback;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.DragImageViewPager2Adapter;
import com.drarotix.qun.view.DragImageViewPager2Util;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.picturemenu.PictureMenuOperation;

import me.panpf.sketch.SketchImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class DisplayImageBigOfChatActivity extends BaseViewPager2Activity implements View.OnClickListener {

    private ImageView saveButton;
    private ImageView largerButton;
    private TextView pageText;
    /**
     * Hidden when "from" is 1, and again once the grid screen returns a result.
     */
    private TextView previewButton;

    /**
     * Built on the first menu request and reused afterwards.
     */
    private PictureMenuOperation menuOperation;

    /**
     * A comment array when "from" is 0 or 1, otherwise a chat array; the adapter reads its count
     * and items from it.
     */
    private PicturesOfArray picturesArray;
    /**
     * JSON of the current page, set on page selection and by loadLargerImage; saveImage and
     * updatePageText read it.
     */
    private JSONObject currentJson;
    private DragImageViewPager2Adapter adapter;

    private String qid;
    private String url;
    /**
     * Only read when the url extra is non-empty; it is passed on to the grid screen.
     */
    private EnterClassModel enterClassModel;

    private int chatType, fromSource;
    private long chatId;
    private long longTarget, wid, cid;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private MyReceiver receiver;


    private final ViewPager2.OnPageChangeCallback pageChangeListener =
            new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // updatePageText runs before currentJson moves to the new page, and both
                    // branches below replace its label with position + 1 over the total, e.g.
                    // position 2 of 10 shows "3 / 10".
                    updatePageText();

                    // A page with no adapter entry gets both buttons enabled and unselected.
                    DragImageViewPager2Adapter.ImageData imageData = adapter.getImageData(position);
                    if (imageData != null) {
                        saveButton.setSelected(imageData.downloaded);
                        saveButton.setClickable(!imageData.downloaded);

                        pageText.setText((position + 1) + " / " + picturesArray.getTotal());
                        currentJson = picturesArray.getItem(position);

                        largerButton.setSelected(imageData.loaded);
                        largerButton.setClickable(!imageData.loaded);
                    } else {
                        saveButton.setSelected(false);
                        saveButton.setClickable(true);

                        pageText.setText((position + 1) + " / " + picturesArray.getTotal());
                        currentJson = picturesArray.getItem(position);

                        largerButton.setSelected(false);
                        largerButton.setClickable(true);
                    }
                }
            };

    /**
     * Same confirmation as for non-Wi-Fi networks: the positive button loads the larger image and
     * the negative one dismisses the dialog.
     */
    private void showNetworkDialog() {
        new MyAlertDialog.Builder(DisplayImageBigOfChatActivity.this)
                .setMessage(getString(R.string.XNW_DisplayImage2Activity_3))
                .setPositiveButton(getString(R.string.XNW_AddQuickLogActivity_41), (dialog, which) -> loadLargerImage())
                .setNegativeButton(getString(R.string.XNW_AddQuickLogActivity_40), (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * Uses the pager's current image view, or else the view passed in when it is a
     * SketchImageView, and gives up when neither exists or it has no drawable. A bitmap is handed
     * to the menu only when the drawable is a BitmapDrawable whose bitmap exists and is not
     * recycled. The first option flag is whether the adapter reports the page as loaded.
     */
    private void showPictureMenu(View clickedView) {
        ImageView imageView = DragImageViewPager2Util.findCurrentImageView(viewPager, adapter);
        if (imageView == null) {
            if (clickedView instanceof SketchImageView) {
                imageView = (SketchImageView) clickedView;
            } else {
                return;
            }
        }

        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }

        if (menuOperation == null) {
            // Within the menu, the album action loads the larger image, the save action saves, and
            // the photo action does nothing.
            menuOperation = new PictureMenuOperation(this, false) {
                @Override
                public void onTakePhoto() {
                }

                @Override
                public void onPickFromAlbum() {
                    loadLargerImage();
                }

                @Override
                public void onSaveImage() {
                    saveImage();
                }
            };
        }
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                menuOperation.setBitmap(bitmap);
                menuOperation.setEnabled(false);
            }
        }

        final int item = viewPager.getCurrentItem();

        JSONObject imageUrlJson = picturesArray != null ? picturesArray.getItem(item) : null;
        boolean isBig = adapter.isLoaded(item, imageUrlJson);

        menuOperation.setOptions(isBig, false);
        menuOperation.show();
    }

    /**
     * Unlike loadLargerImage, no entry is created when the page has none. In that case the button
     * is disabled now, but the next selection of that page enables it again.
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
            }
            saveButton.setSelected(true);
            saveButton.setClickable(false);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    };

    /**
     * The adapter is set again so that the pager picks up the new total. The event's page counts
     * only when 0 < current < count <= total; otherwise the pager goes to page 0. For example,
     * count 10, current 3, total 10 and no stored current gives page 3, while a stored current of
     * 5 gives page 5.
     */
    private void applyPictureCount(PicturesOfArray.PictureCount count) {
        viewPager.setAdapter(adapter);

        final int iDestPos;
        if (count.current > 0 && count.current < count.count && count.count <= picturesArray.getTotal()) {
            iDestPos = picturesArray.getCurrent() > 0 ? picturesArray.getCurrent() : count.current;
            // If the array has no current position of its own, the event's value is stored.
            // iDestPos then takes the event's value, so the pager opens the requested page.
            if (picturesArray.getCurrent() <= 0) {
                picturesArray.current = count.current;
            }
        } else {
            iDestPos = -1;
        }

        if (iDestPos > 0) {
            viewPager.setCurrentItem(iDestPos, false);
        } else {
            viewPager.setCurrentItem(0, false);
        }
    }

    private void initViews() {
        previewButton = findViewById(R.id.tv_preview);
        previewButton.setOnClickListener(this);

        pageText = findViewById(R.id.tv_page_of_pages);

        saveButton = findViewById(R.id.iv_img_save);
        saveButton.setOnClickListener(this);

        largerButton = findViewById(R.id.iv_img_larger);
        largerButton.setOnClickListener(this);

        viewPager = findViewById(R.id.viewPager);

        // The data source reads picturesArray on each call, so onCreate assigns the array before
        // calling initViews.
        adapter = new DragImageViewPager2Adapter(new DragImageViewPager2Adapter.DataSource() {

            @Override
            public int getCount() {
                return picturesArray.getTotal();
            }

            @Override
            public JSONObject getItem(int position) {
                return picturesArray.getItem(position);
            }
        });

        // When the adapter reports a page as shown it opens the picture menu, and when it reports
        // a page as hidden it closes the screen.
        adapter.setOnPageListener(new DragImageViewPager2Adapter.OnPageListener() {
            @Override
            public void onPageShown(View view, int position) {
                showPictureMenu(view);
            }

            @Override
            public void onPageHidden(View view, int position) {
                finish();
            }
        });

        viewPager.setAdapter(adapter);

        viewPager.registerOnPageChangeCallback(pageChangeListener);
    }

    /**
     * Always puts a fresh entry with only loaded set, so a downloaded flag from an earlier entry
     * for that page is not carried over. The adapter refresh then binds the page again.
     */
    private void loadLargerImage() {
        try {
            final int position = viewPager.getCurrentItem();
            if (position >= 0) {
                final JSONObject json = picturesArray.getItem(position);
                currentJson = json;
                if (json != null) {

                    largerButton.setSelected(true);
                    largerButton.setClickable(false);

                    DragImageViewPager2Adapter.ImageData imageData = new DragImageViewPager2Adapter.ImageData();
                    imageData.loaded = true;
                    imageData.json = json;
                    adapter.putImageData(position, imageData);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * The url is picked from currentJson: when the page is loaded it is "big_pic", or "origin" if
     * that is empty; otherwise it is "pic", or "medium" if that is empty. For example, a loaded
     * page with an empty "big_pic" saves the "origin" url.
     */
    private void saveImage() {
        try {
            final int position = viewPager.getCurrentItem();

            JSONObject imageUrlJson = picturesArray != null ? picturesArray.getItem(position) : null;
            final boolean isBig = adapter.isLoaded(position, imageUrlJson);

            String big_pic = currentJson.optString("big_pic");

            String origin = !T.isNotEmpty(big_pic) ? currentJson.optString("origin") : big_pic;

            String pic = currentJson.optString("pic");
            String medium = !T.isNotEmpty(pic) ? currentJson.optString("medium") : pic;

            final String url = isBig ? origin : medium;

            ImageUtils.saveImage(DisplayImageBigOfChatActivity.this, url, saveCallback);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Its onReceive does nothing; it is registered for Constants.RECEIVER_ACTION.
     */
    private static class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    /**
     * Shows the array's current index + 1 over the total, with the current "mid" appended in debug
     * builds. A null array or null JSON is printed and ignored.
     */
    private void updatePageText() {
        try {
            String pageTextStr = (picturesArray.getCurrent() + 1) + "/" + picturesArray.getTotal();
            if (PathUtil.isDebug()) {
                pageTextStr = pageTextStr + " mid=" + currentJson.optLong("mid");
            }
            pageText.setText(pageTextStr);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the grid screen. The list is reloaded from "jsonList", and the first
        // comma-separated value of "pos_mid" is read as an index counted from the end. For
        // example, a total of 10 and a selected index of 2 select item 7. A non-numeric value is
        // ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            previewButton.setVisibility(View.INVISIBLE);
            String posStr = data.getStringExtra("pos_mid");
            if (T.isNotEmpty(posStr)) {
                picturesArray.loadFromJson(data.getStringExtra("jsonList"));
                String pos[] = posStr.split(",");
                try {
                    int selectedPos = Integer.parseInt(pos[0]);
                    viewPager.setCurrentItem(picturesArray.getTotal() - 1 - selectedPos);
                } catch (NumberFormatException nfe) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image:
                // Tapping the image view closes the screen.
                finish();
                break;

            case R.id.tv_preview:
                // Passes the chat and comment ids plus the url, qid and enterClassModel, so that
                // the grid screen can load the same picture list.
                Intent intent = new Intent();
                intent.putExtra("chatType", chatType);
                intent.putExtra("longTarget", longTarget);
                intent.putExtra("wid", wid);
                intent.putExtra("cid", cid);
                intent.putExtra("from", fromSource);
                intent.putExtra("url", url);
                intent.putExtra("qid", qid);
                intent.putExtra("enterClassModel", enterClassModel);
                intent.setClass(this, LiaoliaoImageGridActivity.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.iv_img_save:
                saveImage();
                break;

            case R.id.iv_img_larger:
                // No connection means no action; Wi-Fi loads at once, and other networks ask
                // first.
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
        setContentView(R.layout.activity_preview_from_liaoliao);

        disableNotify = true;

        final Intent intent = getIntent();
        qid = intent.getStringExtra("qid");
        url = intent.getStringExtra("url");
        fromSource = intent.getIntExtra("from", -1);

        // "from" 0 or 1 loads comment pictures by wid and cid; any other value, including the
        // default -1, loads chat pictures.
        if (0 == fromSource || 1 == fromSource) {
            wid = intent.getLongExtra("wid", 0);
            cid = intent.getLongExtra("cid", 0);

            picturesArray = new PicturesOfCommentArray(wid, cid, 0);
        } else {
            chatType = intent.getIntExtra("type", 0);
            longTarget = intent.getLongExtra("target", 0);
            chatId = intent.getLongExtra("chatId", 0);
            String chatTypeStr;
            // Chat type 1 maps to "p2p", 2 to "qchat", and any other value to "mchat".
            if (chatType == 1) {
                chatTypeStr = "p2p";
            } else if (chatType == 2) {
                chatTypeStr = "qchat";
            } else {
                chatTypeStr = "mchat";
            }

            // A non-empty url builds the array from enterClassModel's course id, chapter id and
            // token; otherwise a fixed path is used. The local cid here hides the field.
            if (T.isNotEmpty(url)) {
                enterClassModel = intent.getParcelableExtra("enterClassModel");
                String cid = String.valueOf(enterClassModel.getCourseId());
                String scid = String.valueOf(enterClassModel.getChapterId());
                String token = enterClassModel.getToken();
                picturesArray = new PicturesOfChatArray(url, qid, cid, scid, token, longTarget, chatTypeStr, chatId, 0);
            } else {
                picturesArray = new PicturesOfChatArray("/v1/weibo/get_chat_pic_list", longTarget, chatTypeStr, chatId, 0);
            }
        }

        initViews();

        // Registered after initViews, so a PictureCount event finds the pager and adapter already
        // built.
        EventBusUtils.register(this);

        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter(Constants.RECEIVER_ACTION);
        registerReceiver(receiver, filter);

        if (1 == fromSource) {
            previewButton.setVisibility(View.INVISIBLE);
        }

        disableAutoFit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset stop a second unregister from throwing.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        EventBusUtils.unregister(this);
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PicturesOfArray.PictureCount count) {
        // Events with a count of 0 or less are ignored, so the pager keeps its current adapter and
        // page.
        if (count.count > 0) {
            applyPictureCount(count);
        }
    }
}
