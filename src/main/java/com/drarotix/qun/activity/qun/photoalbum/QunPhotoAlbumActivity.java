/*
 * Shows one group album's pictures in a pull-to-refresh multi-column list, with a cover banner
 * header and a loading footer, and lets owners change the cover, edit or delete the album. Input
 * arrives as a parcelable extra from launch or launchFromCard, and readIntentInput copies it into
 * fields. onCreate then builds the views, registers a broadcast receiver and starts two requests:
 * channel details through GetChannelTask and the first picture page through GetPictureListTask.
 * Page responses go to workflowListener, which merges the JSON into picturesArray off the main
 * thread and then copies the merged pictures into pictureList, the list the adapter holds. Channel
 * details overwrite readonly, writeLevel, forbidRt, isOwner and the cover, and updateVisibility
 * recomputes which controls show. Broadcasts from other screens trigger reloads.
 */
package com.drarotix.qun.activity.qun.photoalbum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.photo.ImageBucketActivity;
import com.drarotix.qun.activity.photo.ImageDisplayOfPhotoWallActivity;
import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.activity.photo.model.OrderedImageList;
import com.drarotix.qun.activity.qun.task.GetPictureListTask;
import com.drarotix.qun.activity.weibo.WriteWeiboActivity;
import com.drarotix.qun.adapter.ChannelPictureAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.PicturesOfWeiboArray;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.model.AppStatic;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.listviewforpath.AnimationHeader;
import com.drarotix.qun.view.listviewforpath.AnimationHeaderMultiColumnListView;
import com.drarotix.qun.view.waterfall.internal.PLA_AbsListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Implements the list's scroll listener to drive the footer and paging, and the header's pull-down
 * listener to drive refresh.
 */
public final class QunPhotoAlbumActivity extends BaseActivity implements PLA_AbsListView.OnScrollListener, AnimationHeader.OnPullDownRefreshListener {

    /**
     * Album id held as decimal text, because every request and extra built here takes it as a
     * string.
     */
    private String        channelId;
    private String        qid;
    /**
     * When 1, an empty album shows the "no pictures" image; it must be 0 for uploading to be
     * allowed. GetChannelTask replaces the value passed in.
     */
    private int           readonly;
    /**
     * Upload rule from the channel response: 0 or 1 lets anyone upload, and 2 lets only the group
     * master upload. It stays 0 until GetChannelTask sets it.
     */
    private int           writeLevel;
    private AnimationHeaderMultiColumnListView listView;
    private View          progressBar;
    private ImageView     progressImage;
    private XnwProgressDialog progressDialog;
    private LinearLayout  transferLayout;
    private ImageView     noPhotoImage;
    private LinearLayout  modifyAlbumLayout, deleteAlbumLayout;
    private TextView      titleText;
    private TextView      rightText;
    private ImageView     rightIcon;
    private LinearLayout  channelLayout;

    private ImageView     headerImage;
    private TextView      detailText;
    private LinearLayout  uploadLayout;
    private ImageView     footerProgress;
    private TextView      footerText;

    private PicturesOfWeiboArray picturesArray;

    /**
     * While true, tapping a picture previews it as the cover instead of opening the viewer, and
     * the back key leaves the mode instead of closing the screen.
     */
    private boolean selectMode;
    /**
     * Any nonzero value disables the transfer button in the header.
     */
    private int forbidRt;
    /**
     * Highest first-plus-visible count seen while scrolling, so the footer is only updated as the
     * user scrolls further down; reloadFirstPage resets it to 0.
     */
    private int     lastVisibleEnd;
    private boolean isQunMaster, isOwner;
    private String qunName, albumName;
    private String description, coverUrl;
    /**
     * A value above zero puts the screen in forwarded mode: upload is hidden, the edit menu and
     * cover chooser are off, and the viewer opens read-only.
     */
    private long forwardWeiboId;
    private String channelNameParent;
    /**
     * Index into pictureList of the picture chosen in select mode; -1 means none.
     */
    private int selectedIndex = -1;
    private ChannelPictureAdapter adapter;
    private BroadcastReceiver receiver;

    /**
     * 30 pictures per request on large screens, 12 otherwise.
     */
    private final int pageSize = BaseActivityUtils.isLargeScreenMode() ? 30 : 12;
    /**
     * Cleared once the loaded count reaches the server total or a page comes back empty, and
     * loadNextPage does nothing while it is false.
     */
    private       boolean        hasMore      = true;

    /**
     * Raw list of JSONObject pictures that the adapter also holds; each successful page replaces
     * its whole content.
     */
    private final ArrayList pictureList = new ArrayList();
    private final int initFlag = 0;


    /**
     * Packs the input under "param", which is the key readIntentInput reads back.
     */
    public static void launch(Context context, QunAlbumInput input) {
        Intent intent = new Intent(context, QunPhotoAlbumActivity.class);
        intent.putExtra("param", input);
        context.startActivity(intent);
    }

    /**
     * Builds the screen input from a shared album card. Nothing is launched when the JSON has no
     * "content_card". The card's "byid" becomes the forward id, so the screen opens in forwarded
     * mode whenever that id is positive.
     */
    public static void launchFromCard(Context context, JSONObject json) {
        int forbid_rt = SJ.getInt(json, "forbid_rt", 0);
        JSONObject card = json.optJSONObject("content_card");
        if (card == null) {
            return;
        }

        long forwardWeiboId = SJ.getLong(json, "byid");
        int channel_id = SJ.getInt(card, "channel_id", 0);
        String custom_name = SJ.getString(card, "custom_name");
        String description = SJ.getString(card, "description");
        String cover_url = SJ.getString(card, "pic_list");

        JSONObject q = card.optJSONObject("qun");
        int qid = SJ.getInt(q, "id", 0);
        String full_name = SJ.getString(q, "full_name");

        // The parent name is the text before the first slash, so "Family/Trip" gives "Family", and
        // a name without a slash is used whole.
        int index = custom_name.indexOf("/");
        String parentName = index >= 0 ? custom_name.substring(0, index) : custom_name;

        launch(context, new QunAlbumInput(channel_id, custom_name, qid, full_name, false, false,
                parentName, description, cover_url, forbid_rt, 1, forwardWeiboId));
    }

    /**
     * Finishes the activity when the intent or its "param" extra is missing. Ids are stored as
     * strings, and qid is parsed back with Long.parseLong wherever a request needs a number.
     */
    private void readIntentInput() {
        Intent intent = getIntent();
        if (intent == null)  {
            finish();
            return;
        }

        QunAlbumInput input = intent.getParcelableExtra("param");
        if (input == null)  {
            finish();
            return;
        }

        channelId = String.valueOf(input.getAlbumId());
        albumName = input.getAlbumName();

        qunName = input.getQunName();
        qid = String.valueOf(input.getQunId());
        channelNameParent = input.getParentName();
        isQunMaster = input.isQunMaster();
        isOwner = input.isCreator();
        description = input.getDescription();

        forbidRt = input.getForbidRt();

        readonly = input.getReadonly();
        coverUrl = input.getCoverUrl();
        forwardWeiboId = input.getFwId();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qun_photo_album);
        // The receiver is registered before any loading starts, so changes broadcast during the
        // first load are still caught; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_UPLOAD_RESULT);
        filter.addAction(Constants.ACTION_ALBUM_PICTURES_CHANGED);
        filter.addAction(Constants.ACTION_ALBUM_CHANGED);
        filter.addAction(Constants.ACTION_CHANNEL_INFO_CHANGED);
        receiver = new MyReceiver();
        registerReceiver(receiver, filter);

        // This order matters. initListView reads description and forbidRt, initTitleBar reads
        // albumName, and updateVisibility uses the popup views that initTitleBar creates.
        readIntentInput();
        initListView();
        initTitleBar();
        loadCoverImage(coverUrl);
        updateVisibility();

        // updateLoadState dismisses this dialog when the first page request succeeds or fails.
        showLoadingDialog();
        new GetChannelTask(this).execute();
        requestPictureList(0);
        disableAutoFit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In select mode the back key only leaves select mode and is consumed, so the activity
        // stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && selectMode) {
            setSelectMode(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Only in large-screen mode, the header height is set to 150/720 of the screen width; for
     * example, a 1440 px wide screen gives 1440 * 150 / 720 = 300 px.
     */
    private void adjustHeaderHeight() {
        if (BaseActivityUtils.isLargeScreenMode() && headerImage != null) {
            ViewGroup.LayoutParams params = headerImage.getLayoutParams();
            params.height = ScreenUtils.getScreenWidth(QunPhotoAlbumActivity.this) * 150 / 720;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            headerImage.setLayoutParams(params);
        }
    }

    private void initListView() {
        listView = findViewById(R.id.lvp_qunItemList);
        // The spread length is one eighth of the screen height, for example 1920 / 8 = 240 px.
        int spreadLength = ScreenUtils.getScreenHeight(QunPhotoAlbumActivity.this) / 8;
        listView.setSpreadLength(spreadLength);

        View headerView = LayoutInflater.from(this).inflate(R.layout.header_banner_album, null);
        listView.addHeaderView(headerView);

        headerImage = headerView.findViewById(R.id.qun_home_icon);
        adjustHeaderHeight();
        headerImage.setOnClickListener(this::onHeaderClick);

        detailText = headerView.findViewById(R.id.tv_detail);
        detailText.setOnClickListener(this::onDetailClick);

        transferLayout = headerView.findViewById(R.id.llayout_transfer);
        transferLayout.setOnClickListener(this::onTransferClick);

        uploadLayout = headerView.findViewById(R.id.llayout_upload);
        uploadLayout.setOnClickListener(this::onUploadClick);

        if (T.isNotEmpty(description))
            detailText.setText(description);
        else
            detailText.setVisibility(View.GONE);

        progressBar = headerView.findViewById(R.id.pb_progressBar);
        progressImage = headerView.findViewById(R.id.iv_progress);
        noPhotoImage = headerView.findViewById(R.id.iv_no_photo);
        channelLayout = headerView.findViewById(R.id.ll_channel);
        transferLayout.setEnabled(forbidRt == 0);

        picturesArray = new PicturesOfWeiboArray(0);
        // AppStatic holds the shared picture array only through a weak reference, so that
        // reference alone does not keep the array alive.
        AppStatic.setWeakPicturesOfWeiboArray(new WeakReference(picturesArray));

        View footerView = LayoutInflater.from(this).inflate(R.layout.view_footer, null);
        footerProgress = footerView.findViewById(R.id.pb_footer);
        footerText = footerView.findViewById(R.id.tv_footer);
        listView.setFooterDividersEnabled(false);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.VISIBLE);
        listView.setPullDownRefreshListener(this);
        listView.setOnScrollListener(this);

        // The header layout's own wf_list view is hidden, so only the outer list shows pictures.
        headerView.findViewById(R.id.wf_list).setVisibility(View.GONE);

        // The adapter gets this same pictureList instance, so clearing and refilling the list and
        // then calling notifyDataSetChanged updates the grid.
        adapter = new ChannelPictureAdapter(pictureList, this::onPictureClick);
        listView.setAdapter(adapter);
    }

    private void initTitleBar() {
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        titleText.setText(albumName);
        rightText.setVisibility(View.INVISIBLE);
        rightIcon = findViewById(R.id.iv_right);
        rightIcon.setVisibility(View.INVISIBLE);
        RelativeLayout re = findViewById(R.id.rl_right);
        re.setVisibility(View.VISIBLE);
        re.setOnClickListener(this::onRightClick);

        // The album menu popup is built once and reused, because mPopupWindowMenu is only created
        // while it is still null.
        if (mPopupWindowMenu == null) {
            View top = View.inflate(this, R.layout.popup_window_album, null);
            modifyAlbumLayout = (LinearLayout) top.findViewById(R.id.ll_modify_album);
            modifyAlbumLayout.setOnClickListener(this::onModifyClick);
            deleteAlbumLayout = (LinearLayout) top.findViewById(R.id.ll_delete_album);
            deleteAlbumLayout.setOnClickListener(this::onDeleteClick);

            mPopupWindowMenu = new PopupWindow(top, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindowMenu.setAnimationStyle(R.style.mypopwindow_anim_style);
            mPopupWindowMenu.setBackgroundDrawable(new ColorDrawable());
            mPopupWindowMenu.setFocusable(true);
            mPopupWindowMenu.setOutsideTouchable(false);
        }
    }

    /**
     * canUpload is true only when readonly is 0 and the write level is 0 or 1, or the level is 2
     * and the user is group master. For example, readonly 0, level 2 and not master gives a
     * disabled upload button.
     */
    private void updateVisibility() {
        boolean canUpload = false;
        if (readonly == 0) {
            if (writeLevel == 1 || writeLevel == 0)
                canUpload = true;
            else if (writeLevel == 2 && isQunMaster)
                canUpload = true;
        }

        boolean isMy = false;
        // The edit and delete menu shows only for an album that is not forwarded and whose user is
        // group master or creator.
        if (forwardWeiboId <=0 && (isQunMaster || isOwner)) {
            isMy = true;
        }

        modifyAlbumLayout.setVisibility(isMy ? View.VISIBLE : View.GONE);
        deleteAlbumLayout.setVisibility(isMy ? View.VISIBLE : View.GONE);
        rightText.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        rightIcon.setVisibility(isMy?View.VISIBLE : View.GONE) ;
        // In forwarded mode the upload button is made INVISIBLE rather than GONE, so it keeps its
        // space in the header.
        uploadLayout.setVisibility(forwardWeiboId > 0 ? View.INVISIBLE : View.VISIBLE);
        uploadLayout.setEnabled(canUpload);
        transferLayout.setEnabled(forbidRt==0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the code openImageBucket passes to the picker, and the upload
        // starts only when the picker reports "pick_ok".
        if (resultCode == RESULT_OK && requestCode == 0 && data.getBooleanExtra("pick_ok", false)) {
            uploadSelectedImages();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs 300 ms later rather than at once; refreshAfterConfigChange then reapplies the
        // column width from the current screen width and resizes the header.
        if (adapter != null) {
            listView.postDelayed(this::refreshAfterConfigChange, 300);
        }
    }

    /**
     * Encodes each picked image with its path and rotation degree. It hands the list to an
     * AutoSend folder job for this group and album, and opens the upload screen with the image
     * count. It then clears the shared picked list so the next pick starts empty.
     */
    private void uploadSelectedImages() {
        OrderedImageList imageList = OrderedImageList.getOrCreate();
        ArrayList<ImageItem> items = imageList.getImages();
        ArrayList<String> jsons = new ArrayList<String>();
        for (int i = 0; i < items.size(); ++i) {
            final ImageItem child = items.get(i);
            jsons.add(XImageData.encodeWithRaw(child.getImagePath(), child.getDegree(), false));
        }
        StartActivityUtils.openPhotoUpload(this, AutoSend.addFolderSend(Long.parseLong(qid), qunName, channelId, albumName, jsons), jsons.size());
        OrderedImageList.getOrCreate().clear();
    }

    @Override
    public void onRefresh() {
        progressImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        reloadFirstPage();
    }

    /**
     * The dialog cannot be cancelled, and its only button finishes the activity. It is shown when
     * a page request fails with errcode -11.
     */
    private void showExitDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_QunLabel3StatusActivity_3));
        builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4),  this::onExitConfirmed);
        final MyAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Confirming removes the album on the server through RemoveQunChannelTask; cancelling only
     * closes the dialog.
     */
    private void showDeleteDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
        builder.setMessage(getString(R.string.XNW_QunLabel3StatusActivity_1));
        builder.setPositiveButton(R.string.str_ok, this::onDeleteConfirmed);
        builder.setNegativeButton(R.string.str_cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        final MyAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        new RemoveQunChannelTask(QunPhotoAlbumActivity.this).execute();
    }

    /**
     * The cover chooser opens from the banner only for an album that is not forwarded and whose
     * user is master or creator.
     */
    private void onHeaderClick(View view) {
        if (forwardWeiboId <= 0 && (isQunMaster || isOwner)) {
            showPhotoChooser();
        }
    }

    /**
     * Only forwarded mode is checked here; showPhotoChooser then checks the master or creator rule
     * itself.
     */
    private void onDetailClick(View view) {
        if (forwardWeiboId <= 0) {
            showPhotoChooser();
        }
    }

    private void onTransferClick(View view) {
        openWeiboEditor();
    }

    private void onUploadClick(View view) {
        openImageBucket();
    }

    /**
     * The tapped view's parent carries the adapter Holder as its tag, and the Holder's position
     * indexes pictureList. In select mode the picture's "big" image is only previewed in the
     * header and nothing is saved. Otherwise the viewer opens at that index, read-only in
     * forwarded mode.
     */
    private void onPictureClick(View view) {
        View wrapper = (View) view.getParent();
        ChannelPictureAdapter.Holder holder = (ChannelPictureAdapter.Holder) wrapper.getTag();
        if (selectMode) {
            selectedIndex = holder.position;
            String big = ((JSONObject) pictureList.get(selectedIndex)).optString("big");
            loadCoverImage(big);
        } else {
            Intent it = new Intent(QunPhotoAlbumActivity.this, ImageDisplayOfPhotoWallActivity.class);
            it.putExtra("index", holder.position);
            it.putExtra("readonly", forwardWeiboId > 0);
            it.putExtra("onlypic", forwardWeiboId > 0);
            startActivity(it);
        }
    }

    private void onModifyClick(View view) {
        mPopupWindowMenu.dismiss();
        openModifyAlbum();
    }

    private void onDeleteClick(View view) {
        mPopupWindowMenu.dismiss();
        showDeleteDialog();
    }

    private void refreshAfterConfigChange() {
        refreshPictureList(false);
        adjustHeaderHeight();
        headerImage.postInvalidate();
    }

    /**
     * Item 0 enters select mode and hides the menu icon. Item 1 is offered only when
     * PathUtil.isGenymotionOrDevFlag is true.
     */
    private void onSelectDialogClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                setSelectMode(true);
                rightIcon.setVisibility(View.GONE);
                dialog.dismiss();
                break;
            case 1:
                // Toggles between one column and the list's default two.
                listView.setColumnNumber(listView.getColumnNumber() == 1 ? 2 : 1);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                break;
        }
    }

    /**
     * coverUrl is matched against both the "big" and "medium" URLs, because the channel response
     * sets it from "medium" while ModifyCoverTask sets it from "big". It returns -1 when nothing
     * matches, including when the list is empty.
     */
    private int findCoverIndex() {
        for (int i = 0; i < pictureList.size(); i++) {
            if (coverUrl.equals(((JSONObject) pictureList.get(i)).optString("big"))
                    || coverUrl.equals(((JSONObject) pictureList.get(i)).optString("medium"))) {
                return i;
            }
        }
        return -1;
    }

    private void openModifyAlbum() {
        Intent it = new Intent();
        it.setClass(this, CreateModifyPhotoAlbumActivity.class);
        it.putExtra("from", 1);
        it.putExtra("qid", qid);
        it.putExtra("channel_id", channelId);
         startActivity(it);
    }

    /**
     * Recomputes the column width from the column count and screen width, then redraws. With clear
     * set to true the empty-state image is left unchanged; the album-changed broadcast uses this
     * right after emptying the list. With an empty list, readonly 1 shows the "no pictures" image
     * and any other value shows the "not exist" image.
     */
    synchronized private void refreshPictureList(boolean clear) {
        adapter.updateColumnWidth(listView.getColumnNumber(), ScreenUtils.getScreenWidth(QunPhotoAlbumActivity.this));
        adapter.notifyDataSetChanged();
        if (!clear) {
            if (!T.isNonEmptyArrayList(pictureList)) {
                if (readonly == 1) {
                    noPhotoImage.setImageResource(R.drawable.img_no_pictures);
                    noPhotoImage.setVisibility(View.VISIBLE);
                } else {
                    noPhotoImage.setImageResource(R.drawable.img_no_exist);
                    noPhotoImage.setVisibility(View.VISIBLE);
                }
            } else {
                noPhotoImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In select mode, choosing the picture that already is the cover just leaves the mode; this
     * includes -1 == -1 when no picture is chosen and none matches. Otherwise the cover change is
     * sent only for a positive picture id. Outside select mode, the menu drops down from the right
     * edge of the button's parent, but only while the menu icon is shown.
     */
    private void onRightClick(View view) {
        if (selectMode) {
            if (selectedIndex == findCoverIndex()) {
                setSelectMode(false);
            } else {
                long pictureId = SJ.getLong((JSONObject) pictureList.get(selectedIndex), "id");
                if (pictureId > 0) {
                    new ModifyCoverTask(QunPhotoAlbumActivity.this, qid, channelId, pictureId + "").execute();
                }
            }
        } else if (rightIcon.isShown()) {
            View vv = (View) view.getParent();
            int width = vv.getWidth();
            mPopupWindowMenu.showAsDropDown(vv, width - 1, 0);
        }
    }

    /**
     * The paging cursor is the id of the last loaded picture. It is 0 when nothing is loaded,
     * which requests the first page.
     */
    private void loadNextPage() {
        if (!hasMore)
            return;

        long lastId = 0;
        if (T.isNonEmptyArrayList(pictureList)) {
            JSONObject last = (JSONObject) pictureList.get(pictureList.size() - 1);
            lastId = last.optLong("id");
        }
        requestPictureList(lastId);
    }

    /**
     * Resets the merged array, the more-pages flag and the scroll marker. pictureList itself is
     * replaced only when the new response arrives, so the old grid stays visible until then.
     */
    private void reloadFirstPage() {
        picturesArray.clear();
        hasMore = true;
        lastVisibleEnd = 0;
        requestPictureList(0);
    }

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getId() == R.id.lvp_qunItemList) {
            try {
                // The footer spinner shows when the last visible item reaches the end and more
                // pages may exist. For example, first 10 and visible 8 gives 18; with a total of
                // 18 the spinner shows. Requests are started only when scrolling stops.
                if (lastVisibleEnd < (firstVisibleItem + visibleItemCount)) {
                    lastVisibleEnd = (firstVisibleItem + visibleItemCount);
                    boolean fullScreen = hasMore && lastVisibleEnd == totalItemCount && totalItemCount > 0;
                    showFooterLoading(fullScreen);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // 0: scrolling stopped
        if (scrollState == 0) {
            try {
                if (!hasMore) {
                    showFooterLoading(false);
                } else {
                    loadNextPage();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    @Override
    public void onPullUp() {

    }

    private void openImageBucket() {
        ImageBucketActivity.launch(this, 0);
    }

    /**
     * Does nothing in select mode or for users who are neither master nor creator. It needs at
     * least one picture, and otherwise only writes a debug log.
     */
    private void showPhotoChooser() {
        if (selectMode)
            return;
        if (isQunMaster || isOwner) {
            if (adapter.getCount() > 0) {
                String[] items = new String[]{getString(R.string.XNW_QunPhotoAlbumActivity_1)};
                if (PathUtil.isGenymotionOrDevFlag()) {
                    items = new String[]{getString(R.string.XNW_QunPhotoAlbumActivity_1), getString(R.string.XNW_QunPhotoAlbumActivity_2)};
                }

                new MyAlertDialog.Builder(this)
                        .setItems(items, this::onSelectDialogClick).create().show();
            } else {
                BaseActivityUtils.logDebugWithTag(QunPhotoAlbumActivity.this, "请先上传照片。");
            }
        }
    }

    /**
     * Skips creating a new dialog while one is already showing, so repeated calls do not stack
     * dialogs.
     */
    private void showLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) return;
        progressDialog = new XnwProgressDialog(this, "");
        progressDialog.show();
    }

    /**
     * nextId 0 asks for the first page. The forward id and page size go with every request, and
     * the results arrive in workflowListener.
     */
    private void requestPictureList(long nextId) {
        GetPictureListTask task = new GetPictureListTask(this, workflowListener, Long.parseLong(qid), channelId, forwardWeiboId, nextId, pageSize);
        task.execute();
    }

    /**
     * A successful upload (errcode 0; a missing value counts as -1) reloads the pictures and the
     * channel. An album change first empties the grid before reloading. A picture change reloads
     * both, and a channel info change fetches only the channel details.
     */
    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Objects.equals(action, Constants.ACTION_UPLOAD_RESULT)) {
                int errcode = intent.getIntExtra("errcode", -1);
                if (errcode == 0) {
                    reloadFirstPage();
                    new GetChannelTask(context).execute();
                }
            } else if (Objects.equals(action, Constants.ACTION_ALBUM_CHANGED)) {
                pictureList.clear();
                refreshPictureList(true);
                reloadFirstPage();
                new GetChannelTask(context).execute();
            } else if (Objects.equals(action, Constants.ACTION_ALBUM_PICTURES_CHANGED)) {
                reloadFirstPage();
                new GetChannelTask(context).execute();
            } else if (Objects.equals(action, Constants.ACTION_CHANNEL_INFO_CHANGED)) {
                new GetChannelTask(context).execute();
            }
        }
    }

    /**
     * An empty URL shows the default banner drawable. On success the header switches to center
     * crop, and returning false lets Glide set the bitmap. Returning true for a null bitmap stops
     * Glide from setting it.
     */
    private void loadCoverImage(String coverUrl) {
        if (T.isNotEmpty(coverUrl))
            Glide.with(this)
                    .asBitmap()
                    .load(coverUrl)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (bitmap == null)
                                return true;
                            headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    })
                    .into(headerImage);
        else
            headerImage.setImageResource(R.drawable.bg_album_header);
    }

    /**
     * Hides every progress indicator first, whatever the outcome. On failure a null message stays
     * silent, and an empty one shows the generic network tip. hasMore is updated only on success.
     */
    private void updateLoadState(boolean success, String msg, boolean hasMoreOne) {
        try {
            listView.hideHeader();
            progressBar.setVisibility(View.GONE);
            progressImage.setVisibility(View.GONE);
            showFooterLoading(false);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!success) {
                if (null == msg) {
                    return;
                }
                AppUtils.showToast(this, !T.isNotEmpty(msg) ? getResources().getString(R.string.net_status_tip) : msg, true);
            } else {
                hasMore = hasMoreOne;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * While loading, the text is made INVISIBLE rather than GONE, so the footer keeps its height.
     */
    public void showFooterLoading(boolean isLoading) {
        footerProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        footerText.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Entering the mode preselects the current cover and previews its "big" image. Leaving
     * restores the saved coverUrl, which discards any preview that was not saved.
     */
    private void setSelectMode(boolean enabled) {
        selectMode = enabled;
        rightText.setText(selectMode?getResources().getString(R.string.str_ok) : "");
        rightText.setVisibility(selectMode ? View.VISIBLE : View.INVISIBLE);
        rightIcon.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
        channelLayout.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
        if (selectMode) {
            selectedIndex = findCoverIndex();
            if (selectedIndex >= 0 && selectedIndex < pictureList.size()) {
                String big = ((JSONObject) pictureList.get(selectedIndex)).optString("big");
                loadCoverImage(big);
            }
        } else {
            loadCoverImage(coverUrl);
        }
    }

    @Override
    public void onPullCancelled() {
        // The pull arrow image is hidden when a pull is cancelled and shown again once the pull
        // passes the refresh point.
        progressImage.setVisibility(View.GONE);
    }

    @Override
    public void onPullReady() {
        progressImage.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the results of every GetPictureListTask started by requestPictureList.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errcode, String errmsg) {
            super.onFailedInUiThread(json, errcode, errmsg);
            // A failure keeps the current hasMore value; errcode -11 also shows the exit dialog.
            updateLoadState(false, errmsg, hasMore);
            if (errcode == -11) {
                showExitDialog();
            }
        }

        @Override
        public void onSuccessInBackground(JSONObject json) {
            super.onSuccessInBackground(json);
            // Runs off the main thread and merges the page into picturesArray. A Long tag above
            // zero passes mode 1, and anything else passes 0.
            long tagId = getTagId();
            picturesArray.updateFromResponse(json, tagId, tagId > 0 ? 1 : 0);
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Paging stops when the merged count reaches the total or the page's "pic_list" is
            // empty. For example, with a total of 25, two pages of 12 give 24 and keep going, and
            // the third page brings it to 25 and stops.
            if (picturesArray.getPictures().size() >= picturesArray.getTotal()
                    || !T.isNonEmptyJsonArray(json.optJSONArray("pic_list"))) {
                hasMore = false;
            }
            if (!hasMore && picturesArray.getPictures().size() > 0) {
                // Once everything is loaded and at least one picture exists, the footer shows a
                // resource string followed by the current time as MM-dd HH:mm; otherwise it is
                // blank.
                final String s = getString(R.string.XNW_QunLabel3StatusActivity_2) + TimeUtil.formatTime(System.currentTimeMillis(), "MM-dd HH:mm");
                footerText.setText(s);
            } else {
                footerText.setText(" ");
            }
            updateLoadState(true, "", hasMore);
            // The grid is rebuilt from the merged array, so pictures loaded by earlier pages stay
            // in order.
            pictureList.clear();
            pictureList.addAll(picturesArray.getPictures());
            refreshPictureList(false);
        }

        private long getTagId() {
            long tagId = 0;// 上拉刷新标记
            final Object tag = getTag();
            if (tag instanceof Long) {
                tagId = (Long) tag;
            }
            return tagId;
        }

    };

    /**
     * Fetches the channel details and applies them to fields and views on the main thread.
     */
    private final class GetChannelTask extends CC.AsyncQueryTask {

        public GetChannelTask(Context context) {
            super(context, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String url = WeiBoData.setChannelEnabled(qid, channelId, null, "/v1/weibo/get_channel");
            return get(url);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only result 0 applies the response; any other result leaves the fields unchanged.
            if (result == 0) {
                JSONObject channel = mJson.optJSONObject("channel");
                description = SJ.getString(channel, "description");
                forbidRt = SJ.getInt(channel, "forbid_rt");
                if (forbidRt == 0) {
                    int access = SJ.getInt(channel, "accessibility");
                    // Accessibility 3 also disables transfer, even when the server's forbid_rt is
                    // 0.
                    if (3 == access) {
                        forbidRt = 1;
                    }
                }
                readonly = SJ.getInt(channel, "readonly");
                writeLevel = SJ.getInt(channel, "write_level");
                String title = SJ.getString(channel, "custom_name");
                // The title drops everything up to the first slash, so "Family/Trip" shows "Trip".
                // A name without a slash gives indexOf -1, plus 1 is 0, and the whole name shows.
                titleText.setText(title.substring(title.indexOf("/") + 1));
                String description = SJ.getString(channel, "description");
                if (T.isNotEmpty(description)) {
                    detailText.setText(description);
                    detailText.setVisibility(View.VISIBLE);
                } else
                    detailText.setVisibility(View.GONE);
                if (channel != null) {
                    JSONObject user = channel.optJSONObject("user");
                    long creatorId = SJ.getLong(user, "id");
                    // Creator status is recomputed by comparing the channel user's id with the
                    // current user id, and overrides the value from the intent.
                    isOwner = AppUtils.getCurrentUid() == creatorId;
                    AppUtils.logInfo(QunPhotoAlbumActivity.class.getSimpleName(), "mIsCreator=" + isOwner);
                    JSONObject picList = channel.optJSONObject("pic_list");
                    // The cover is taken from the "medium" URL, which is why findCoverIndex also
                    // checks "medium".
                    coverUrl = SJ.getString(picList, "medium");
                    loadCoverImage(coverUrl);
                }
                updateVisibility();
            }
        }
    }


    /**
     * Its own qid and channelId fields shadow the activity's fields and take the constructor's
     * values.
     */
    private final class ModifyCoverTask extends CC.QueryTask {

        private String qid;
        private String channelId;
        private String coverId;

        public ModifyCoverTask(Context context, String id, String cid, String coverId) {
            super(context, "", true);
            qid = id;
            channelId = cid;
            this.coverId = coverId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String url = WeiBoData.createQunChannel(qid, channelId, null, null, null, coverId, null, null, "/v1/weibo/modify_qun_channel");
            return get(url);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                // On success the cover becomes the chosen picture's "big" URL. The broadcast also
                // reaches this activity's own receiver, which reloads the grid and the channel
                // details.
                coverUrl = SJ.getString((JSONObject) pictureList.get(selectedIndex), "big");
                setSelectMode(false);
                sendBroadcast(new Intent(Constants.ACTION_ALBUM_CHANGED));
            }
        }
    }

    /**
     * Deletes the album on the server. On success it broadcasts ACTION_CHANNEL_REMOVED with the
     * parent name and closes the screen; on failure the screen stays open.
     */
    private final class RemoveQunChannelTask extends CC.QueryTask {

        public RemoveQunChannelTask(Context context) {
            super(context, "", true);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String url = WeiBoData.setChannelEnabled(qid, channelId, null, "/v1/weibo/remove_qun_channel");
            return get(url);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                Intent intent = new Intent();
                intent.putExtra("channel_name_parent", channelNameParent);
                intent.setAction(Constants.ACTION_CHANNEL_REMOVED);
                sendBroadcast(intent);
                finish();
            }
        }
    }

    /**
     * Opens the post editor with this album's details for a card post. The channel id goes under
     * both "channel_id" and "channel", and the forward ids are added only in forwarded mode.
     */
    private void openWeiboEditor() {
        Intent it = new Intent(this, WriteWeiboActivity.class);
        it.putExtra("isAlbumCard", true);
        it.putExtra("channel_id", channelId);
        it.putExtra("channel", channelId);
        it.putExtra("albumName", albumName);
        it.putExtra("qunName", qunName);
        it.putExtra("qid", Long.parseLong(qid));
        it.putExtra("is_qunmaster", isQunMaster);
        it.putExtra("isOwner", isOwner);
        it.putExtra("description", description);
        it.putExtra("cover_url", coverUrl);
        if (forwardWeiboId > 0) {
            it.putExtra("fwid", forwardWeiboId);
            it.putExtra("wid", forwardWeiboId);
        }
        it.putExtra("channel_name_parent", channelNameParent);
        it.putExtra("operation_type", 2);
        it.putExtra("weibo_type", 5);
        startActivity(it);
    }
}
