/*
 * Base screen for composing a post from text plus attachments: pictures held in the shared
 * OrderedImageList, one video path, a recorded audio list, picked files kept in atNames, and an
 * address. onClick launches pickers with startActivityForResult, and onActivityResult folds each
 * result back into fields and calls updateCounts, which refreshes the per-kind badges and the
 * subclass's send button. The picture, emotion and video panels are shown one at a time, with a
 * 100 ms delay around the soft keyboard. Grid rebuilds go through a weak-referenced Handler, and
 * submitContent passes everything to CheckWriteSize with the callback from createSendCallback.
 */
package com.drarotix.qun.activity.qun;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.drarotix.lib_lava.ui.pageddragdropgrid.PagedDragDropGrid;
import com.drarotix.qun.R;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.baidumap.LocationActivity;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.activity.notify.TempletListActivity;
import com.drarotix.qun.activity.ExDialog;
import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.activity.photo.model.OrderedImageList;
import com.drarotix.qun.activity.AtListActivity;
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity;
import com.drarotix.qun.activity.video.VideoSelectorActivity;
import com.drarotix.qun.activity.weibo.CheckWriteSize;
import com.drarotix.qun.adapter.EmotionAdapter;
import com.drarotix.qun.adapter.pagegridadapter.WeiboEditPagedDragDropGridAdapter;
import com.drarotix.qun.controller.EmotionControl;
import com.drarotix.qun.controller.FFMpegUtils;
import com.drarotix.qun.datadefine.LavaData;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.engine.push.PushDataMgr;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DevMountUtils;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.utils.JsonUtil;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.PageControlView;
import com.drarotix.qun.view.ScrollLayout;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WriteContentActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener,
        View.OnTouchListener {

    // 图片选择请求码
    private final static int BACKFROMPICACTITIVITYMODE = 1;

    private final static int BACKFROMATACTITIVITYMODE = 5;

    // 刷新图片
    protected final static int UPDATEPICTURES = 101;

    // 描表情
    protected final static int RENEW_EXPRESSION = 102;

    // 实时地址定位请求码
    private final static int LOCATIONNAVIGATE = 10;

    // 模板列表请求码
    private final static int TEMPLETLIST = 7;

    /**
     * Equals LOCATIONNAVIGATE (10). It is passed to the recording screen as its most recordings
     * (voiceMax), while results are matched on GETAUDIOSLISTMODE.
     */
    private final static int AUDIOPICKACTIVITY = 10;

    // 音频列表请求码
    private final static int GETAUDIOSLISTMODE = 10000;

    // 表情加载数据
    private ExpressDataLoading expressDataLoading =null;

    /**
     * Read in onItemClick for emotion text and used there as the toast context.
     */
    protected Xnw app;

    // 发布框
    EditText contentEdit;

    // 图片数量标题
    private TextView countText;

    // 包含发布框,@PopupWindow的所在层
    private RelativeLayout rootView;

    // @PopupWindow
    private PopupWindow atPopupWindow;

    // @PopupWindow的标题
    private TextView atTitleText;

    // 已选文件列表
    private final ArrayList<String> atNames = new ArrayList<String>();

    // 文件列表适配器
    private AtNameAdapter atNameAdapter;

    // 实时地址的Text
    protected TextView addressText;

    // 实时地址删除按钮
    protected ImageView addressDeleteView;

    // 是否已有数据输入
    protected boolean hasContent = false;

    // 原图CheckBox
    public CheckBox originalCheckBox;

    /**
     * Compared with 1 and 3 when a picker is cancelled, to decide whether the screen should
     * finish; successful picture and video results set it to 0.
     */
    private int finishOnResult;

    private int cursorPos = 0;

    /**
     * Flipped each time the content field is clicked or gains focus.
     */
    private boolean bottomViewToggled = false;

    /**
     * Created in onCreate, registered there for four actions, and unregistered in onDestroy when
     * non-null.
     */
    private ContentReceiver contentReceiver = null;

    /**
     * Static, so one flag is shared by every instance; the receiver clears it on a reset-state
     * broadcast.
     */
    private static boolean receiverActive;

    // 当前表情页
    private int expressPage;

    /**
     * Dot indicator for emotion pages; rebound to the container after every rebuild and moved on
     * each screen change.
     */
    private PageControlView expressPageControl;

    /**
     * Page indicator for the picture grid, package-visible so the page-change listener can update
     * it.
     */
    PageControlView picturePageControl;

    /**
     * Source of the emotion count and spans, read by the page builder and by the emotion item
     * click listener.
     */
    private LavaData emotionData;

    /**
     * Layout moved by the pull gesture: a top margin of 0 shows it, and a margin of minus its
     * height slides it above the top edge.
     */
    private RelativeLayout pullLayout;

    /**
     * Horizontal pager holding one GridView per emotion page.
     */
    private ScrollLayout expressionContainer;

    /**
     * Its scroll offset decides whether a downward pull may reveal pullLayout; this happens only
     * at offset 0.
     */
    private ScrollView scrollView;

    /**
     * Touch-down y on the scroll view, used as the origin for measuring pull distance; reset to 0
     * on release.
     */
    private float pullStartY = 0;

    /**
     * Touch-down y on the content field, used the same way as pullStartY.
     */
    private float pullStartTextY = 0;

    /**
     * Paged drag-and-drop grid showing the selected pictures; its adapter is created lazily in
     * updatePictureGrid.
     */
    private PagedDragDropGrid pictureGrid;

    /**
     * Shows the video thumbnail, a fallback image, or the add-video image after the video is
     * removed.
     */
    private ImageView videoThumb;

    /**
     * Shown together with the remove view and the info view when a video is set, and hidden when
     * it is cleared.
     */
    private ImageView videoDeleteView;

    private ImageView videoRemoveView;

    /**
     * Human-readable file size of the picked video, set in the video result branch.
     */
    private TextView videoSizeText;

    private TextView videoLengthText;

    /**
     * Created on the first updatePictureGrid call; package-visible because the grid click handlers
     * look up item indices in it.
     */
    WeiboEditPagedDragDropGridAdapter pictureGridAdapter;

    /**
     * Badge for the number of attached pictures; the next three show video (0 or 1), audio (0 or
     * 1) and the number of picked files.
     */
    private TextView pictureCountText;

    private TextView videoCountText;

    private TextView audioCountText;

    private TextView fileCountText;

    // 图片面板
    private LinearLayout picturePanel;

    // 表情面板
    private LinearLayout expressPanel;

    // 视频容器
    private RelativeLayout videoPanel;

    /**
     * Built once in onCreate by the subclass and handed to CheckWriteSize on every submit.
     */
    private CheckWriteSize.IDoSend sendCallback;

    // 是否选择图片（否则选择视频）
    boolean pickingPicture;

    /**
     * Recordings returned by the recording screen. Each result replaces the whole list, and the
     * list is passed back when recording is opened again.
     */
    private ArrayList<AudioInfo> audioList;

    /**
     * Compared with 1 to pre-check the original-quality box when a video is set.
     */
    private int videoMode;

    // 地址
    private String address;

    // 视频层，视频显示层
    private RelativeLayout videoInfoView;

    // 底部动态切换面板
    public enum BottomViewEnum {
        /**
         * PICTURE, EXPRESS and VIDEO toggle their own panel; AT, FILE and NONE hide all three
         * panels and differ only in how the keyboard is handled.
         */
        PICTURE, AT, EXPRESS, VIDEO, FILE, NONE
    }

    /**
     * 发布框内容改变.
     */
    boolean contentChanged;

    /**
     * Sets up the file popup, registers the broadcast receiver and creates the send callback. A
     * failure in any of these steps is printed and swallowed, so disableAutoFit still runs.
     */
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        try {
            super.onCreate(saveInstanceState);
            this.initAtPopup();
            if (contentReceiver == null) {
                contentReceiver = new ContentReceiver();
            }
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Constants.ACTION_CONTENT_REFRESH);
            intentFilter.addAction(Constants.ACTION_PICTURES_UPDATED);
            intentFilter.addAction(Constants.ACTION_ATTACHMENT_UPDATED);
            intentFilter.addAction(Constants.ACTION_RESET_STATE);
            // Registered here and unregistered in onDestroy, pairing the two lifecycle calls.
            this.registerReceiver(contentReceiver, intentFilter);
            expressDataLoading=new ExpressDataLoading();
            sendCallback = createSendCallback();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        disableAutoFit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering when onCreate failed before the receiver was created.
        if (contentReceiver != null) {
            this.unregisterReceiver(contentReceiver);
        }
    }

    /**
     * Handler that holds the activity weakly, so queued messages don't keep a destroyed activity
     * alive; messages that arrive after the activity is collected are dropped.
     */
    private static class ContentHandler extends Handler {
        private final WeakReference<WriteContentActivity> mActivity;

        ContentHandler(WriteContentActivity activity) {
            mActivity = new WeakReference<WriteContentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final WriteContentActivity activity = mActivity.get();
            if (null == activity) {
                return;
            }
            // UPDATEPICTURES refreshes the picture grid and count title, with msg.obj as an
            // optional Boolean reset flag; RENEW_EXPRESSION rebuilds the emotion pages on the
            // handler's thread.
            switch (msg.what) {
                case UPDATEPICTURES:
                    activity.updateCountText(msg);
                    break;
                case RENEW_EXPRESSION:
                    activity.buildExpressionPages();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it
     * binds to that thread's looper and its messages run on the main thread.
     */
    private final Handler handler = new ContentHandler(this);

    /**
     * 隐藏面板（图片面板，表情面板，视频面板）.
     */
    final void hidePanels() {
        // Panels that are still null only cause a printed exception here, so this can be called
        // from onResume and the long-press handler without a check.
        try {
            picturePanel.setVisibility(View.GONE);
            expressPanel.setVisibility(View.GONE);
            videoPanel.setVisibility(View.GONE);
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示或不显示面板
     */

    private void togglePanel(final View target, final View other1,
                             final View other2) {
        // Opening hides the keyboard first; after 100 ms it hides the other two panels and shows
        // the target, so the panel does not appear while the keyboard is still on screen.
        if (target.getVisibility() == View.GONE) {

            if (BaseAsyncSrvActivity.isSoftInputShown(WriteContentActivity.this)) {
                BaseActivity
                        .hideSoftInput(WriteContentActivity.this, contentEdit);
            }
            contentEdit.postDelayed(new Runnable() {

                @Override
                public void run() {
                    other1.setVisibility(View.GONE);
                    other2.setVisibility(View.GONE);
                    target.setVisibility(View.VISIBLE);
                }
            }, 100);
        } else {
            // Closing hides all three panels at once and reopens the keyboard 100 ms later.
            target.setVisibility(View.GONE);
            other1.setVisibility(View.GONE);
            other2.setVisibility(View.GONE);
            contentEdit.postDelayed(new Runnable() {

                @Override
                public void run() {
                    BaseAsyncSrvActivity.openSoftInput(WriteContentActivity.this);
                }
            }, 100);
        }
    }

    /**
     * Row chosen in the file popup for removal. It is reset to -1 after a removal, so a second
     * removal without a new pick does nothing.
     */
    private int selectedAtIndex;

    /**
     * Asks whether to remove the named file. The title is a resource prefix, the name and a
     * closing quote. Confirming removes the row at selectedAtIndex, not the entry matching the
     * name.
     */
    private void confirmRemoveAt(final String title) {
        new AlertDialog.Builder(this)
                .setTitle(
                        getString(R.string.XNW_AddQuickLogActivity_42) + title
                                + "\"")
                .setPositiveButton(
                        getString(R.string.XNW_AddQuickLogActivity_4),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog,
                                                final int which) {
                                removeSelectedAtName();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(
                        getString(R.string.XNW_AddAllFriendActivity_5),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog,
                                                final int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Sets the address to an empty string rather than null, restores the placeholder text and
     * hides the delete icon.
     */
    private void clearAddress() {
        address = "";
        addressText.setText(getString(R.string.XNW_AddQuickLogActivity_62));
        addressDeleteView.setVisibility(View.GONE);
    }

    /**
     * Only posts RENEW_EXPRESSION to the handler, so the page rebuild itself still happens on the
     * main thread.
     */
    private class ExpressionThread extends Thread {
        @Override
        public void run() {
            handler.sendEmptyMessage(RENEW_EXPRESSION);
        }
    }

    /**
     * 表情被单击后处理的事件.
     */
    private final AdapterView.OnItemClickListener expressItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view,
                                final int position, final long id) {

            final int count = emotionData.getEmotionCount(WriteContentActivity.this);
            // count / 21 is integer division before the ceil, so the ceil does not change the
            // result: 45 emotions give pages = 2, the index of the last page.
            int pages = (int) Math.ceil(count / 21);
            // 当前页的表情格数，最后一格为删除键
            int lastGridCount;
            // On the last page the number of used cells is (count + pages + 1) % 21, which counts
            // one delete cell per page. For example, 45 emotions on page 2 give (45 + 2 + 1) % 21
            // = 6. A result of 0 means the page is full, with 21 cells.
            if (expressPage == pages) {
                lastGridCount = (count + pages + 1) % 21;
                if (lastGridCount == 0) {
                    lastGridCount = 21;
                }
            } else {
                lastGridCount = 21;
            }
            final EmotionControl emotionController = new EmotionControl(
                    WriteContentActivity.this, emotionData);
            // 加载表情
            if (position < lastGridCount - 1) {
                // Each page holds 20 emotions plus a delete cell, so the emotion index is page *
                // 21 + position - page. For example, page 2, position 3 gives 42 + 3 - 2 = 43.
                final SpannableString ss = emotionController
                        .getEmotionSpan(expressPage * 21 + position - expressPage);

                // The span is inserted at the selection start, so the emotion lands at the caret
                // rather than at the end.
                final int cursor = contentEdit.getSelectionStart();
                contentEdit.getText().insert(cursor, ss);
            } else {
                // The last used cell of a page, and any cell past it, acts as delete.
                EmotionControl.deleteEmotion(contentEdit);
            }
        }
    };

    /**
     * Wires a rebuilt emotion pager to this screen. Screen changes update expressPage, which the
     * item listener uses to map cells to emotions, and they also move the dot indicator. The
     * data-load callback does nothing.
     */
    private class ExpressDataLoading {
        public void bindToLayout(final ScrollLayout scrollLayout) {
            scrollLayout
                    .setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {

                        @Override
                        public void onScreenChange(final int whichScreen) {
                            expressPage = whichScreen;
                            expressPageControl.setCurrentPage(whichScreen);
                        }
                    });
            scrollLayout
                    .setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
                        @Override
                        public void onDataLoad(final int position) {
                        }
                    });
        }
    }

    private void buildExpressionPages() {
        final int count = emotionData.getEmotionCount(this);
        int pages = 0;
        // pages is again the last page index. count / 21 is integer division, so result equals
        // pages and the rounding step adds nothing. With 21 or fewer emotions pages stays 0 and
        // one grid is built; 45 emotions give pages = 2 and grids 0, 1 and 2.
        if (count > 21) {
            final float result = count / 21;
            pages = (int) result;
            if (result > pages) {
                pages += 1;
            }
        }

        // Cleared before refilling so that a repeated RENEW_EXPRESSION does not stack duplicate
        // pages.
        if (expressionContainer != null) {
            // 清除内容
            expressionContainer.removeAllViews();
        }

        // 生成表情页
        for (int i = 0; i <= pages; i++) {
            // Each page is a seven-column grid whose adapter receives the page index i, so it can
            // select that page's emotions.
            final GridView gridview = new GridView(this);
            gridview.setNumColumns(7);
            gridview.setLayoutParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));
            gridview.setHorizontalSpacing(0);
            gridview.setVerticalSpacing(0);
            gridview.setPadding(0, 0, 0, 0);
            gridview.setSelector(R.color.gray_light);
            gridview.setOnItemClickListener(expressItemClickListener);
            gridview.setGravity(Gravity.CENTER_VERTICAL);

            final EmotionAdapter emotionAdapter = new EmotionAdapter(this,
                    emotionData, i);
            gridview.setAdapter(emotionAdapter);

            expressionContainer.addView(gridview);
            expressionContainer.setPadding(0, 0, 0, 0);
        }
        // The indicator and the screen listener are rebound after every rebuild, because the
        // container's children were replaced.
        expressPageControl.bindScrollLayout(expressionContainer);

        expressDataLoading.bindToLayout(expressionContainer);
    }

    private void updateCountText(Message msg) {
        // msg.obj is an optional Boolean; a null value, as sent by sendEmptyMessage, means no
        // forced reload.
        final boolean isReset = msg.obj!=null && (Boolean) msg.obj;
        updatePictureGrid(isReset);
        picturePageControl.setCount(pictureGridAdapter.getPageCount());
        picturePageControl.setCurrentPage(pictureGrid.getCurrentPage());
        // The title is a resource prefix, the picture count and a closing ')', or '/1)' in single
        // mode; for example, 3 pictures end in '3)'.
        String count = getString(R.string.XNW_AddQuickLogActivity_6)
                + OrderedImageList.getOrCreate().getImages().size()
                + (isSingleMode() ? "/1)" : ")");
        countText.setText(count);
    }

    /**
     * Builds the bottom popup that lists picked files. It is focusable and has a transparent
     * background drawable, and clicks on its list go to this activity's onItemClick.
     */
    private void initAtPopup() {
        // 初始化@PopupWindow
        final View atPopupView = LayoutInflater.from(this).inflate(
                R.layout.atname_popupwindow, null);
        atPopupWindow = new PopupWindow(atPopupView,
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        atPopupWindow.setFocusable(true);
        atPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        atTitleText = (TextView) atPopupView
                .findViewById(R.id.tv_atnametitle_popupwindow);
        final ListView atNameListView = (ListView) atPopupView
                .findViewById(R.id.atname_listview);
        atNameListView.setDivider(ContextCompat.getDrawable(
                this, R.drawable.listview_line_2));
        atNameListView.setOnItemClickListener(this);

        atNameAdapter = new AtNameAdapter(this);
        atNameListView.setAdapter(atNameAdapter);
    }

    /**
     * Lists picked files for the popup. It shows rows only while bottomMode is 4; in any other
     * mode the list is empty.
     */
    private class AtNameAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public AtNameAdapter(final Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // In mode 4 there is one row per file plus a trailing add row, capped at 9 rows. For
            // example, 3 files give 4 rows, 8 files give 9, and 9 or more files give 9 file rows
            // with no add row.
            switch (bottomMode) {
                case 4:
                    final int n = atNames.size();
                    if (n >= 9) {
                        return 9;
                    }
                    return n + 1;
                default:
                    return 0;
            }

        }

        @Override
        public Object getItem(final int position) {
            switch (bottomMode) {
                case 4:
                    return atNames.get(position);
                default:
                    return null;
            }
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {

            // Recycled rows are reused; the text is set below for rows shown in mode 4.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.atname_item, null);
            }

            final TextView atNameText = (TextView) convertView
                    .findViewById(R.id.tv_atname);

               if (bottomMode == 4) {
                // The row just past the files is the add entry.
                if (position >= atNames.size()) {
                    atNameText.setText(R.string.XNW_AddQuickLogActivity_76);
                } else {
                    final String atname = atNames.get(position);
                    // An entry starting with '{' is parsed as JSON and its orig_filename field is
                    // shown. If parsing fails, the exception is printed and the row keeps its
                    // previous text.
                    if (atname.startsWith("{")) {
                        try {
                            final JSONObject o = new JSONObject(atname);
                            final String filename = o.getString("orig_filename");
                            atNameText.setText(filename);
                        } catch ( NullPointerException| JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Plain paths show only the part after the last '/', so /sdcard/a/b.pdf
                        // shows b.pdf; a name without a slash is shown whole.
                        final int p = atname.lastIndexOf('/');
                        if (p >= 0) {
                            atNameText.setText(atname.substring(p + 1));
                        } else {
                            atNameText.setText(atname);
                        }
                    }
                }
            }

            return convertView;
        }

    }

    /**
     * Routes a bottom-bar choice: the three panel types toggle their own panel and hide the other
     * two, while FILE, AT and NONE hide all three panels.
     */
    protected void switchBottomView(final Enum<BottomViewEnum> type) {
        // 图片面板
        if (BottomViewEnum.PICTURE == type) {
            togglePanel(picturePanel, expressPanel, videoPanel);
        }
        // 表情面板
        else if (BottomViewEnum.EXPRESS == type) {
            togglePanel(expressPanel, picturePanel, videoPanel);
        }
        // 视频面板
        else if (BottomViewEnum.VIDEO == type) {
            togglePanel(videoPanel, expressPanel, picturePanel);
        } else if (BottomViewEnum.FILE == type || BottomViewEnum.AT == type
                || BottomViewEnum.NONE == type) {
            picturePanel.setVisibility(View.GONE);
            videoPanel.setVisibility(View.GONE);
            expressPanel.setVisibility(View.GONE);

            // After 100 ms, NONE shows the keyboard if it is not already up, FILE hides it, and AT
            // leaves it as it is.
            contentEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BottomViewEnum.NONE == type
                            && !BaseAsyncSrvActivity
                            .isSoftInputShown(WriteContentActivity.this)) {
                        BaseActivity.showSoftInput(
                                WriteContentActivity.this,
                                contentEdit);
                    } else if (BottomViewEnum.FILE == type) {
                        BaseActivity.hideSoftInput(
                                WriteContentActivity.this,
                                contentEdit);
                    }
                }
            }, 100);
        }
    }

    /**
     * Creates and attaches the adapter on the first call. Later calls reload items and pages only
     * when a reload is forced or the picture panel is on screen, so a hidden panel skips the work.
     */
    private void updatePictureGrid(final boolean refresh) {
        if (pictureGridAdapter == null) {
            pictureGridAdapter = new WeiboEditPagedDragDropGridAdapter(this,
                    pictureGrid);
            pictureGrid.setAdapter(pictureGridAdapter);
        }

        if (refresh || (picturePanel != null && picturePanel.isShown())) {
            pictureGridAdapter.reloadItems();
            pictureGrid.reloadPages();
            pictureGrid.refreshCurrentPage();
        }
    }

    private void onFileChosen() {
        hasContent = true;
        updateCounts();
    }

    /**
     * Picture picker results and the pictures-updated broadcast both end here.
     */
    private void onPicturesChanged() {
        refreshAfterUpdate();
    }

    private void playVideo(final String path) {
        try {
            // A null or empty path does nothing.
            if (!EmptyCheckUtil.isNotEmpty(path)) {
                return;
            }

            final Intent i = new Intent(Intent.ACTION_VIEW);

            // A path starting with '{' is JSON, and its url field is played. Any other path is a
            // local file: when DbSending.isVideo accepts it, DbSending.getVideoPath supplies the
            // file. The file is then opened through a URI from OpenFileUtils.
            if (path.startsWith("{")) {
                final JSONObject json = new JSONObject(path);
                final String url = JsonUtil.optString(json, "url");
                i.setDataAndType(Uri.parse(url), "video/*");
            } else {
                String new_path;
                if (DbSending.isVideo(path)) {
                    new_path = DbSending.getVideoPath(path);
                } else {
                    new_path = path;
                }

                i.setDataAndType(OpenFileUtils.getUriForFile(new File(
                        new_path)), "video/*");
            }

            startActivity(i);
            PushDataMgr.onOpenExternalApp();
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击图片层，视频层加号，文件层等等加号弹出菜单操作
     */
    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.btn_top_left:
                // Sending needs both the typed-content flag and an item that is actually present;
                // otherwise a toast is shown and nothing is sent.
                if (!hasContent || !hasUnsavedContent()) {
                    Toast.makeText(WriteContentActivity.this,
                            getString(R.string.XNW_AddQuickLogActivity_52),
                            Toast.LENGTH_SHORT).show();
                } else {
                    BaseActivity.hideSoftInput(this);
                    submitContent();
                }
                break;
            case R.id.iv_rizhi_address_delete:
                clearAddress();
                break;
            case R.id.tv_address_current:
                // The location picker starts only when requestLocationPermission returns true, and
                // its result arrives under LOCATIONNAVIGATE.
                if (RequestPermission.requestLocationPermission(this)) {
                    final Intent intent =new Intent(this, LocationActivity.class);
                    intent.putExtra("navigate",
                            -14);
                    startActivityForResult(intent, LOCATIONNAVIGATE);
                }
                break;
            case R.id.iv_rizhi_pic:
                // Each media action returns early, without touching any state, when external
                // storage is not mounted.
                if (!DevMountUtils.isSdCardMounted(this)){
                    return;
                }
                // bottomMode 2 marks this picture path; only the values 3 and 4 are read, by the
                // file popup and by onItemClick.
                bottomMode = 2;
                final String title = getString(R.string.XNW_AddQuickLogActivity_56) + ")";
                countText.setText(title);
                final int size = OrderedImageList.getOrCreate().getImages().size();
                // 若未选择图片，则跳转至图片选择界面
                if (size == 0) {
                    pickingPicture = true;
                    pickImages();
                } else {
                    // Visibility is sampled before toggling. If the panel was hidden, it is forced
                    // visible at once and a reloading UPDATEPICTURES is queued, because the toggle
                    // alone would show the panel only after 100 ms.
                    final boolean visibility = !picturePanel.isShown();
                    switchBottomView(BottomViewEnum.PICTURE);
                    if (visibility) {
                        picturePanel.setVisibility(View.VISIBLE);
                        handler.sendMessage(handler.obtainMessage(UPDATEPICTURES, Boolean.TRUE));
                    }
                }
                break;
            case R.id.iv_rizhi_audio:
                if (!DevMountUtils.isSdCardMounted(this)){
                    return;
                }
                // The recording screen (type 10000 = for result under that code) returns the list as "audioList".
                StartActivityUtils.openRecording(this,0L, audioList,GETAUDIOSLISTMODE,AUDIOPICKACTIVITY);

                break;
            case R.id.iv_rizhi_video:
                if (!DevMountUtils.isSdCardMounted(this)){
                    return;
                }

                // With no video yet the video picker opens; once a video is set, the click toggles
                // the video panel instead.
                if (!EmptyCheckUtil.isNotEmpty(videoPath)) {
                    pickingPicture = false;
                    pickImages();

                } else {
                    switchBottomView(BottomViewEnum.VIDEO);
                }
                break;
            case R.id.iv_rizhi_at:
                switchBottomView(BottomViewEnum.AT);
                // Starts the account picker under request code 5, which onActivityResult handles
                // as BACKFROMATACTITIVITYMODE.
                startActivityForResult(new Intent(this, AtListActivity.class), 5);
                break;
            case R.id.iv_rizhi_file:
                BaseActivity.hideSoftInput(this);
                if (!DevMountUtils.isSdCardMounted(this)){
                    return;
                }
                // Mode 4 makes the adapter show file rows. The list is invalidated and the popup
                // then opens at the bottom of rootView.
                bottomMode = 4;
                atNameAdapter.notifyDataSetInvalidated();
                atTitleText
                        .setText(getString(R.string.XNW_AddQuickLogActivity_61));
                atPopupWindow.setFocusable(true);
                atPopupWindow
                        .showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // 隐藏各个面板
                hidePanels();
                break;
            case R.id.iv_rizhi_brow:
                switchBottomView(BottomViewEnum.EXPRESS);
                bottomMode = 3;
                // The thread only posts RENEW_EXPRESSION, so the pages are rebuilt on the main
                // thread after the panel toggle has been scheduled.
                new ExpressionThread().start();
                break;

            case R.id.vw_write_content:
                hidePanels();

                bottomViewToggled = !bottomViewToggled;

                // Tapping the text dismisses the file popup and makes the field focusable in touch
                // mode, so the tap can focus it.
                if (atPopupWindow != null) {
                    atPopupWindow.setFocusable(false);
                    atPopupWindow.dismiss();
                }
                if (!contentEdit.hasFocusable()) {
                    contentEdit.setFocusable(true);
                }
                if (!contentEdit.hasFocus()) {
                    contentEdit.setFocusable(true);
                    contentEdit.setFocusableInTouchMode(true);
                }
                break;
            case R.id.btn_notify_tpl:
                // 选择模板
                startActivityForResult(new Intent(this,
                        TempletListActivity.class), TEMPLETLIST);
                break;
            case R.id.iv_video_thumb:
                if (EmptyCheckUtil.isNotEmpty(videoPath)) {
                    // Off Wi-Fi a dialog asks before playing; on Wi-Fi playback starts directly.
                    if (!NetCheck.isWifi()) {
                        new AlertDialog.Builder(this)
                                .setTitle(
                                        getString(R.string.video_network_title))
                                .setMessage(
                                        getString(R.string.video_network_content))
                                .setNegativeButton(
                                        getString(R.string.XNW_AddQuickLogActivity_59),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    final DialogInterface dialog,
                                                    final int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton(
                                        getString(R.string.XNW_AddQuickLogActivity_60),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    final DialogInterface dialog,
                                                    final int which) {
                                                playVideo(videoPath);
                                            }
                                        }).create().show();
                    } else {
                        playVideo(videoPath);
                    }
                } else {
                    // With no video set, tapping the thumbnail opens the video picker instead of
                    // playing.
                    bottomMode = 3;

                    pickingPicture = false;
                    pickImages();
                }
                break;
            case R.id.iv_video_delete:
                // Clearing videoPath lets updateCounts drop the video badge to 0, and the
                // thumbnail returns to the add image.
                videoPath = null;
                videoDeleteView.setVisibility(View.GONE);
                videoRemoveView.setVisibility(View.GONE);
                videoInfoView.setVisibility(View.GONE);
                videoThumb
                        .setImageResource(R.drawable.weibo_edit_video_add);
                videoThumb.setClickable(true);
                updateCounts();
                break;
            default:
                break;
        }
    }

    /**
     * Marks content as present, refreshes the badges and queues a grid refresh without a forced
     * reload, so the grid reloads only if its panel is visible.
     */
    private void refreshAfterUpdate() {
        hasContent = true;
        updateCounts();
        handler.sendEmptyMessage(UPDATEPICTURES);
    }

    private void removeSelectedAtName() {
        // Removes only when selectedAtIndex is in range, so -1 or a stale index leaves the list
        // alone; the badges are refreshed either way.
        if (selectedAtIndex >= 0 && selectedAtIndex < atNames.size()) {
            atNames.remove(selectedAtIndex);
            selectedAtIndex = -1;

            atNameAdapter.notifyDataSetChanged();
        }
        updateCounts();
    }

    final void removePicture(final int index) {
        try {
            final ArrayList<ImageItem> files = OrderedImageList.getOrCreate().getImages();
            // The title is rebuilt from files.size() after removeAt, and a reloading
            // UPDATEPICTURES follows so the grid redraws without the removed cell.
            OrderedImageList.getOrCreate().removeAt(index);
            String imageTitle = getString(R.string.XNW_AddQuickLogActivity_6)
                    + files.size()
                    + (isSingleMode() ? "/1)" : ")");
            countText.setText(imageTitle);

            updateCounts();
            handler.sendMessage(handler.obtainMessage(UPDATEPICTURES, Boolean.TRUE));
        } catch (Exception e) {
            // Any failure during removal is printed and ignored.
            e.printStackTrace();
        }

    }

    /**
     * Returns false, so the title never takes the '/1)' form and the one-file limit in onItemClick
     * is not applied.
     */
    private boolean isSingleMode() {
        return false;
    }

    /**
     * Subclass hook called once in onCreate; its result is passed to CheckWriteSize.checkAndSend
     * on every submit.
     */
    protected abstract CheckWriteSize.IDoSend createSendCallback();

    /**
     * Null or empty means there is no video. It is set only through setVideoPath, which
     * chooseCompressType calls with a DbSending.FILE_DECLARE_VIDEO prefix.
     */
    private String videoPath = null;

    // 进入图片选择前的图片列表备份
    private OrderedImageList imageListBackup;

    // 设置视频并显示缩略图
    private void setVideoPath(final String videoPath) {
        // Empty input shows a toast and hides the video views; it does not clear a path that is
        // already stored.
        if (EmptyCheckUtil.isNotEmpty(videoPath)) {
            hasContent = true;
            this.videoPath = videoPath;

            updateCounts();

            // Only non-JSON paths get a frame thumbnail. Kind 1 asks ThumbnailUtils for the mini
            // size, and a null bitmap falls back to video_bg.
            if (!videoPath.startsWith("{")) {
                final Bitmap bm = ThumbnailUtils.createVideoThumbnail(videoPath,
                        1);

                if (bm != null) {
                    this.videoThumb.setImageBitmap(bm);
                } else {
                    this.videoThumb.setImageResource(R.drawable.video_bg);
                }
            } else {
                this.videoThumb.setImageResource(R.drawable.video_bg);
            }
            // The original-quality box is checked only when videoMode is 1.
            originalCheckBox.setChecked(videoMode == 1);
            videoRemoveView.setVisibility(View.VISIBLE);
            videoInfoView.setVisibility(View.VISIBLE);
            videoDeleteView.setVisibility(View.VISIBLE);
            videoLengthText.setVisibility(View.VISIBLE);
            videoRemoveView.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this,
                    getString(R.string.XNW_AddQuickLogActivity_69),
                    Toast.LENGTH_SHORT).show();
            this.videoRemoveView.setVisibility(View.GONE);
            videoInfoView.setVisibility(View.GONE);
            videoDeleteView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a picked file path without checking for duplicates, then refreshes the popup list
     * and the badges.
     */
    private void addAtName(String name) {
        hasContent = true;
        atNames.add(name);
        if (atNameAdapter != null) {
            atNameAdapter.notifyDataSetChanged();
        }
        updateCounts();
    }

    /**
     * 收集图片list<ImageItem>转换成string集合
     *
     * @return the result
     */
    private ArrayList<String> collectImagePaths() {
        // Each image becomes its toValue string, kept in list order; if one conversion throws, the
        // paths gathered so far are returned.
        ArrayList<ImageItem> images =OrderedImageList.getOrCreate().getImages();
        ArrayList<String> paths = new ArrayList<String>();
        try {
            for (ImageItem ii : images) {
                paths.add(ii.toValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return paths;
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result with a null intent is ignored entirely, including returns from the
        // picture picker.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case GETAUDIOSLISTMODE:
                    // Replaces the whole audio list with the returned one. A missing extra yields
                    // null, which counts as no audio.
                    audioList = data.getParcelableArrayListExtra("audioList");
                    updateCounts();
                    break;
                // Only the address string is kept; an empty one restores the placeholder through
                // clearAddress.
                case LOCATIONNAVIGATE:
                    String sss = "" + data.getDoubleExtra("address_lat", 0);
                    sss = "" + data.getDoubleExtra("address_lng", 0);
                    address = data.getStringExtra("address");
                    if (EmptyCheckUtil.isNotEmpty(address)) {
                        addressText.setText(address);
                        addressDeleteView.setVisibility(View.VISIBLE);
                    } else {
                        clearAddress();
                    }
                    break;
                case TEMPLETLIST:
                    // 选择模板后的逻辑处理
                    final String templet = data.getStringExtra("templet");
                    // 获得当前焦点位置
                    final int cursor = contentEdit.getSelectionStart();
                    // 在焦点位置插入文字
                    contentEdit.getEditableText().insert(cursor, templet);
                    // The caret moves past the inserted template; for example, inserting 10
                    // characters at 4 leaves it at 14.
                    cursorPos = cursor + templet.length();
                    contentEdit.setSelection(cursorPos);
                    break;
                // 30 is the request code used by openStorageBrowser; a non-empty path from the
                // returned URI is added to the file list.
                case 30:
                    // ExDialog returns the picked file as the result's data URI.
                    final String path=data.getData() == null ? null : data.getData().getPath();
                    if (EmptyCheckUtil.isNotEmpty(path)){
                        addAtName(path);
                    }
                    break;
                // Pictures already live in OrderedImageList, so only a refresh is needed. Setting
                // finishOnResult to 0 stops a later cancel from closing the screen.
                case BACKFROMPICACTITIVITYMODE:
                    onPicturesChanged();
                    finishOnResult = 0;// 不再退出
                    break;
                case BACKFROMATACTITIVITYMODE:
                    // Inserts '@', the account and a trailing space at the caret. For example,
                    // account 'abc' at 0 inserts '@abc ' and leaves the caret at 5.
                    final String accountName = "@" + data.getStringExtra("account")
                            + " ";
                    final int position = contentEdit.getSelectionStart();
                    contentEdit.getEditableText().insert(position, accountName);
                    cursorPos = position + accountName.length();
                    contentEdit.setSelection(cursorPos);
                    break;
                // Request code 4 queries the image data column for the returned URI and marks a
                // file as chosen when both a row and the column exist.
                case 4:
                    try {
                        final Uri uri = data.getData();
                        final String[] proj = {MediaStore.Images.Media.DATA};
                        final Cursor cursor1 = getContentResolver()
                                .query(uri, proj, null, null, null);
                        if (cursor1 != null) {
                            try {
                                final int column_index = cursor1
                                        .getColumnIndex(proj[0]);
                                if (cursor1.moveToFirst() && column_index >= 0) {
                                    cursor1.getString(column_index);
                                    onFileChosen();
                                }
                            } finally {
                                // Closed in finally, so the cursor is released even when moving or
                                // reading fails.
                                cursor1.close();
                            }
                        }

                    } catch ( NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                // Request code 3 is the video picker result: it shows the length and the formatted
                // size, then asks how to compress before the path is stored.
                case 3:
                    try {
                        final String videoPath = data
                                .getStringExtra("video_path");
                        final String videoLength = data
                                .getStringExtra("video_length");

                        if (EmptyCheckUtil.isNotEmpty(videoPath)) {
                            String size = FFMpegUtils
                                    .formatVideoSize((int) new File(
                                            videoPath).length());
                            // 设置视频长度
                            videoLengthText.setText(videoLength);
                            // 设置视频大小
                            videoSizeText.setText(size);

                            videoLengthText.setVisibility( View.VISIBLE);
                            videoInfoView.setVisibility(View.VISIBLE);
                            videoRemoveView.setVisibility(
                                    View.VISIBLE);
                        } else {
                            videoInfoView.setVisibility(View.GONE);
                        }
                        chooseCompressType(videoPath);

                        finishOnResult = 0;
                    } catch ( NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case BACKFROMPICACTITIVITYMODE:
                    // Cancelling the picture picker restores the snapshot taken in pickImages,
                    // which undoes any changes made inside the picker.
                    OrderedImageList.Companion.setInstance(imageListBackup);
                    if (finishOnResult == 1) {
                        finish();
                    }
                    break;
                case 3:
                    if (finishOnResult == 3) {
                        finish();
                    }
                    break;
                // A cancelled location pick may still return an address to display; a null intent
                // is absorbed by the catch.
                case LOCATIONNAVIGATE:
                    try {
                        String sss = "" + data.getDoubleExtra("address_lat", 0);
                        sss = "" + data.getDoubleExtra("address_lng", 0);
                        final String canceledAddress = data.getStringExtra("address");
                        addressText.setText(!EmptyCheckUtil.isNotEmpty(canceledAddress) ? getString(
                                R.string.XNW_AddQuickLogActivity_62)
                                : canceledAddress);
                    } catch ( NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 选择视频压缩方式
    private void chooseCompressType(final String videoPath) {
        // When FFMpegUtils.isSupported is false, the path is stored with declaration 0 and no
        // dialog is shown.
        if (!FFMpegUtils.isSupported()) {
            setVideoPath(DbSending.FILE_DECLARE_VIDEO[0]
                    + videoPath);
        } else {
            final File file = new File(videoPath);
            // The three options show estimated sizes of the file length divided by 25, divided by
            // 12, and unchanged; for example, a 50 MB file lists 2 MB, about 4.2 MB and 50 MB. The
            // fourth item is cancel.
            final String[] items = new String[]{
                    String.format(getResources().getStringArray(
                            R.array.compress_type)[0],
                            TextUtil.formatFileSize(file.length() / 25)),
                    String.format(getResources().getStringArray(
                            R.array.compress_type)[1],
                            TextUtil.formatFileSize(file.length() / 12)),
                    String.format(getResources().getStringArray(
                            R.array.compress_type)[2],
                            TextUtil.formatFileSize(file.length())),
                    getResources().getString(R.string.cancel)
            };
            final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(
                    WriteContentActivity.this);
            builder.setItems(items,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                final DialogInterface dialog,
                                final int position) {
                            if (position == 0 || position == 1
                                    || position == 2) {
                                // Option i maps to declaration (i + 1) % 3, so 0 becomes 1, 1
                                // becomes 2 and 2 becomes 0; choosing cancel stores nothing.
                                final int pos = (position + 1) % 3;
                                setVideoPath(DbSending.FILE_DECLARE_VIDEO[pos]
                                        + videoPath);
                            }
                        }
                    });
            builder.create().showDialog();
        }
    }

    /**
     * Central refresh after any attachment change: the send button first, then the badges. Video
     * and audio count as 0 or 1 regardless of their size.
     */
    protected void updateCounts() {
        updateSendButton();
        TextUtil.setCount(pictureCountText,OrderedImageList.getOrCreate().getImages().size());
        TextUtil.setCount(videoCountText,EmptyCheckUtil.isNotEmpty(videoPath) ?1:0);
        TextUtil.setCount(audioCountText,EmptyCheckUtil.hasItems(audioList) ?1:0);
        TextUtil.setCount(fileCountText, atNames.size());
    }

    /**
     * Subclass hook called after every text change and on every count refresh.
     */
    protected abstract void updateSendButton();

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // All panels close on a configuration change, but only when the picture panel was visible.
        if (picturePanel.getVisibility() == View.VISIBLE) {
            hidePanels();
        }
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // When the content field gains focus the panels close; when it loses focus the keyboard is
        // hidden.
        if (v.getId() == R.id.vw_write_content) {
            if (hasFocus) {
                hidePanels();

                bottomViewToggled = !bottomViewToggled;
            } else {
                BaseActivity.hideSoftInput(this, contentEdit);
            }
        }
    }

    /**
     * Current bottom mode, package-visible so the grid click handlers can set it; the values 3 and
     * 4 change how the popup list behaves.
     */
    int bottomMode = 0;

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        switch (parent.getId()) {
            case R.id.atname_listview:
                switch (bottomMode) {
                    case 3:
                        // In mode 3 the row position indexes the emotion text list, and the text
                        // is appended at the end of the field rather than at the caret.
                        final String emotionPth = app.lavaData.getEmotionText(position);
                        contentEdit.append(emotionPth);
                        break;
                    case 4:
                        // The row past the files opens the storage browser, unless single mode
                        // already holds a file.
                        if (position >= atNames.size()) {
                            if (isSingleMode() && atNames.size() >= 1) {
                                Toast.makeText(app,
                                        getString(R.string.XNW_AddQuickLogActivity_75), Toast.LENGTH_LONG).show();
                                return;
                            }
                            openStorageBrowser();
                        } else {
                            // Remembers the row so the confirm dialog can remove it; the name
                            // shown in the dialog is read back from the row's TextView.
                            selectedAtIndex = position;
                            final TextView tv = (TextView) view
                                    .findViewById(R.id.tv_atname);
                            final String atName = (tv != null) ? (String) tv
                                    .getText() : "";
                            confirmRemoveAt(atName);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the file browser at the external storage root under request code 30; the chosen file's
     * path is added in onActivityResult.
     */
    private void openStorageBrowser() {
        // The file browser starts at the directory given as the intent's data.
        final Intent intent = new Intent(this, ExDialog.class);
        intent.setDataAndType(Uri.fromFile(Environment.getExternalStorageDirectory()), "*/*");
        startActivityForResult(intent, 30);
    }

    /**
     * Acts on two of the four registered actions: pictures-updated refreshes the grid, and
     * reset-state clears the static receiverActive flag when it is set.
     */
    protected class ContentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (action.equals(Constants.ACTION_PICTURES_UPDATED)) {
                onPicturesChanged();
            } else if (action.equals(Constants.ACTION_RESET_STATE)
                    && receiverActive) {
                receiverActive = false;
            }
        }
    }

    final void pickImages() {
        if (pickingPicture) {
            // Snapshots the image list so that a cancelled picker can restore it. The picker may
            // add up to 300 minus the current count, for example 280 when 20 pictures are held.
            imageListBackup = OrderedImageList.getOrCreate().clone();
            int max = 300 - OrderedImageList.getOrCreate().getImages().size();
            PhotoSelectorActivity.startForResult(this, max, 1, false);
        } else {
            // The video picker returns video_path and video_length (read under request code 3).
            startActivityForResult(new Intent(this, VideoSelectorActivity.class), 3);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        final int childId = view.getId();
        // The content field and the scroll view share the same pull logic, each with its own start
        // y.
        if (childId == R.id.vw_write_content) {
            int scrollY = scrollView.getScrollY();
            float y1, y2;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 手指按下
                    y1 = event.getY();
                    pullStartTextY = y1;
                    Log.i("et_weibocontent", "ACTION_DOWN>et_y1=" + y1);
                    break;
                case MotionEvent.ACTION_MOVE:// 手指移动
                    y2 = event.getY();
                    float distance = y2 - pullStartTextY;
                    int height = pullLayout.getHeight();
                    // A downward drag of more than 30 px while at the scroll top sets pullLayout's
                    // top margin to 0, which shows it. An upward drag of more than 30 px sets the
                    // margin to minus its height, sliding it out of view. Drags within 30 px
                    // either way change nothing.
                    if (scrollY == 0 && distance > 30) {
                        Log.i("et_weibocontent", "ACTION_MOVE>scrollY1="
                                + scrollY);
                        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        marginParams.setMargins(0, 0, 0, 0);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                marginParams);
                        pullLayout.setLayoutParams(layoutParams);
                    } else if (distance < -30) {
                        Log.i("et_weibocontent", "ACTION_MOVE>scrollY1="
                                + scrollY + "#height=" + height);
                        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        marginParams.setMargins(0, -(height), 0, 0);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                marginParams);
                        pullLayout.setLayoutParams(layoutParams);
                    }
                    break;
                case MotionEvent.ACTION_UP:// 手指抬起
                    // Reset on release, so the next drag measures from its own down point.
                    pullStartTextY = 0;
                    Log.i("et_weibocontent", "ACTION_UP>");
                    break;
            }
        } else if (childId == R.id.sl_pullScrollView) {
            int scrollY = scrollView.getScrollY();
            float y1, y2;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 手指按下
                    y1 = event.getY();
                    pullStartY = y1;
                    Log.i("psl_pullScrollView", "ACTION_DOWN>y1=" + y1);
                    break;
                case MotionEvent.ACTION_MOVE:// 手指移动
                    y2 = event.getY();
                    float distance = y2 - pullStartY;
                    int height = pullLayout.getHeight();
                    // Same 30 px thresholds and margins as the content-field branch, measured from
                    // pullStartY.
                    if (scrollY == 0 && distance > 30) {
                        Log.i("psl_pullScrollView", "ACTION_MOVE>scrollY1="
                                + scrollY);
                        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        marginParams.setMargins(0, 0, 0, 0);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                marginParams);
                        pullLayout.setLayoutParams(layoutParams);
                    } else if (distance < -30) {
                        Log.i("psl_pullScrollView", "ACTION_MOVE>scrollY1="
                                + scrollY + "#height=" + height);
                        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        marginParams.setMargins(0, -(height), 0, 0);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                marginParams);
                        pullLayout.setLayoutParams(layoutParams);
                    }
                    break;
                case MotionEvent.ACTION_UP:// 手指抬起
                    pullStartY = 0;
                    Log.i("psl_pullScrollView", "ACTION_UP>");
                    break;
            }
        }
        // Returns false so the views still handle the touch themselves, for scrolling and caret
        // placement.
        return false;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed in stages. It first hides a visible countText. Next, when the
            // window's softInputMode is 0, it sets the hidden state and resets the mode. Otherwise
            // the screen finishes only if nothing was entered, and the key is passed on.
            if (countText.isShown()) {
                countText.setVisibility(View.GONE);
                return true;
            } else if (getWindow().getAttributes().softInputMode == 0) {
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
                return true;
            } else if (!hasContent) {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hidePanels();
        try {
            // The text is trimmed only to test for emptiness. Emotion tags are converted in place,
            // and when any text is present the caret moves to the end.
            final String s = contentEdit.getText().toString().trim();
            EmotionControl.convertEmotionTags(contentEdit, this);
            if (EmptyCheckUtil.isNotEmpty(s)) {
                final Editable etext = contentEdit.getText();
                if (etext != null) {
                    Selection.setSelection(etext, etext.length());
                }
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    protected void submitContent() {
        // Passes the text length, audio list, video path, image paths and picked files to
        // CheckWriteSize together with sendCallback, which continues the send.
        int content_len = contentEdit.getText().length();
        CheckWriteSize.checkAndSend(this, sendCallback, content_len, audioList, videoPath,
                collectImagePaths(), atNames);
    }

    protected boolean hasUnsavedContent() {
        final String content = contentEdit.getText().toString();
        // True when any of text, pictures, files, video or audio is present; onClick requires this
        // together with hasContent before it submits.
        if (EmptyCheckUtil.isNotEmpty(content) || !OrderedImageList.getOrCreate().getImages().isEmpty()
                || !atNames.isEmpty() || EmptyCheckUtil.isNotEmpty(videoPath)
                || EmptyCheckUtil.hasItems(audioList)) {
            return true;
        }

        return false;
    }
}
