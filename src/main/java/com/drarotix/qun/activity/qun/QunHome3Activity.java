/*
 * Runs one home screen in the entry mode that parseIntentExtras picks from the intent extras:
 * NORMAL, MY_HOME, OTHER_HOME or FRIENDS_CIRCLE. The entry decides the layout, the header, the
 * title and which list request goes out. onCreate parses the extras, builds the views, picks an
 * adapter, registers MyReceiver and ends with loadQunBase. That starts GetQunBaseWorkflow, whose
 * UI-thread success runs applyQunInfo for permissions and channels, then selects a channel.
 * switchChannel resets the shared lists and calls setListStyle, which chooses an adapter and leads
 * to refreshWeiboList. refreshWeiboList starts GetQunWeiboListWorkflow or GetPicListWorkflow, and
 * their callbacks fill cachedWeiboList, weiboList and picList before calling finishLoading and the
 * adapter notify helpers. The banner download, the banner/icon crop-and-upload chain and the
 * proximity audio switch share the same fields.
 */
package com.drarotix.qun.activity.qun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drarotix.qun.R;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.activity.friends.AddAllFriendActivity;
import com.drarotix.qun.activity.myinfo.MyInfoActivity;
import com.drarotix.qun.activity.qun.others.QunRelation2Activity;
import com.drarotix.qun.activity.qun.set.QunSetActivity;
import com.drarotix.qun.activity.set.PrivacyActiveSetActivity;
import com.drarotix.qun.activity.weibolist.SendingActivity;
import com.drarotix.qun.adapter.ChannelListAdapter;
import com.drarotix.qun.adapter.ChannelPictureAdapter;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.adapter.QuickLogAdapter;
import com.drarotix.qun.adapter.QunAlbumAdapter;
import com.drarotix.qun.adapter.QunCommonAdapter;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.ChannelState;
import com.drarotix.qun.datadefine.PicturesOfWeiboArray;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.domain.ImagePathWithDegree;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DevMountUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.QunFamilyUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.listviewforpath.AnimationHeader;
import com.drarotix.qun.view.listviewforpath.AnimationHeaderListView;
import com.drarotix.qun.view.waterfall.DebugUtil;
import com.drarotix.qun.view.waterfall.MultiColumnView;
import com.drarotix.qun.view.waterfall.internal.PLA_AbsListView;
import com.drarotix.qun.weiboviewholder.WeiboItemTitleModeAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page of a qun, of the user's own home, of another user's home or of the friends circle.
 */
public class QunHome3Activity extends MultiStyleActivity implements
        View.OnClickListener, SensorEventListener, AdapterView.OnItemClickListener {

    /**
     * The current uid is appended once, when the class is initialised. onItemClick writes each
     * opened text-mode item's id into this preferences file, using the id as both key and value.
     */
    public static final String READED_WEIBO_PREFS = "PREFS_READED_WEIBO"
            + Xnw.getCurrentUid();

    /**
     * Request codes that onActivityResult switches on. A join result can reload the qun base, and
     * a settings result can finish this screen.
     */
    private static final int REQUEST_JOINQUN = 100;
    private static final int REQUEST_QUNSET = 101;

    /**
     * Codes for the image chain: gallery or capture results lead to the crop screen, and the crop
     * result starts the upload. REQUEST_CREATE is handed to AddUserTask, and an OK result for it
     * refetches the qun base.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAPTURE = 2;
    private static final int REQUEST_CROP = 3;
    private static final int REQUEST_CREATE = 201;

    /**
     * Created lazily in setListStyle over cachedWeiboList and used for list style 2.
     */
    private WeiboItemTitleModeAdapter textModeAdapter;
    /**
     * Created in GetQunBaseWorkflow once qid and qunName are known. switchChannel gives it to the
     * list for album channels.
     */
    private QunAlbumAdapter albumAdapter;

    /**
     * audioManager and proximitySensor are read by onSensorChanged and switchAudioRoute to move
     * voice playback between the speaker and the earpiece.
     */
    private AudioManager audioManager;
    private Sensor proximitySensor;

    /**
     * entry is set once in parseIntentExtras and consulted almost everywhere. chaoQun is rebuilt
     * from every qun payload in applyQunInfo and passed to QunSetActivity.
     */
    private QunFamilyUtil.Entry entry;
    private ChaoQun chaoQun;

    private String qunName;
    /**
     * Computed in applyQunInfo for OTHER_HOME from FriendsContentProvider. showPopupMenu uses it
     * to choose between the add-friend and delete-friend menu items.
     */
    private boolean isFriend;

    /**
     * Taken from chaoQun in applyBannerUrl. loadBanner and LoadBannerRunnable both read it, and it
     * keys the banner cache file.
     */
    private String bannerUrl;

    private AsyncImageView headIcon;

    private TextView footerText;
    private TextView joinText;
    /**
     * Owner uid from the qun payload. The delete-friend action sends DelFollowUserWorkflow only
     * when this is above 0.
     */
    private long uid;

    /**
     * Set by an ACTION_CHANNEL_CHANGED broadcast. GetQunBaseWorkflow then selects the channel with
     * this name, and switchChannel clears it afterwards.
     */
    private String channelNameParent;
    private TextView chatNumText;

    private RelativeLayout netWarnLayout;
    private TextView warnText;
    private TextView channelPathText;

    private TextView joinTextView;

    /**
     * The rows weiboAdapter displays: the server items copied from cachedWeiboList, plus local
     * sending items that mergeSendingItems puts in front.
     */
    private final List<JSONObject> weiboList = new ArrayList<>();

    /**
     * Pictures shown by picAdapter. GetPicListWorkflow replaces the contents with picArray's list,
     * and loadFriendsCircleCache may fill it from cache.
     */
    private final ArrayList<JSONObject> picList = new ArrayList<>();

    private final List<JSONObject> albumList = new ArrayList<>();

    /**
     * Accumulated server pages of the current channel, free of local sending items. Text mode
     * lists it directly, and syncWeiboFromCache copies it into weiboList.
     */
    private final List<JSONObject> cachedWeiboList = new ArrayList<>();

    /**
     * Replaced by an empty instance on every switchChannel. GetPicListWorkflow parses each picture
     * page into it on the background thread.
     */
    private PicturesOfWeiboArray picArray;

    private FilteredAdapter weiboAdapter;

    private ChannelPictureAdapter picAdapter;

    private ImageView noPhotoView;

    private RelativeLayout searchLayout;
    private RelativeLayout mainLayout;
    private EditText searchEditText;

    private ImageView moreButton;
    private ImageView textModeButton;
    private ImageView normalModeButton;
    private ImageView imageModeButton;

    /**
     * True while DbSending returned pending items for this qun. It selects the sending warning in
     * updateNetWarning and makes the warning header open SendingActivity.
     */
    private boolean hasSending;
    private ImageView blockAccessView;
    private Button chatButton;

    private RelativeLayout listContainer;
    private FloatingActionButton fab;
    /**
     * Read from the intent only when OTHER_HOME has no serialized chaoQun. The first
     * GetQunBaseWorkflow success selects it and then clears it, so it applies once.
     */
    private String pendingChannelId = null;
    private TextView titleText;

    /**
     * Time of the last header tap that opened SendingActivity, used for the 5-second throttle in
     * onClick.
     */
    private long lastSendClickTime = 0L;
    /**
     * captureFile holds the photo or gallery path that goes to the crop screen.
     * onSaveInstanceState keeps it because the camera, gallery and crop round trips end in
     * onActivityResult, possibly on a recreated instance.
     */
    private String captureFile;
    private MyReceiver receiver;
    /**
     * Transfer ids returned by AutoSend.uploadImage. ACTION_UPLOAD_DONE compares its trid against
     * them to move the two-step upload chain forward.
     */
    private int originalTrid;
    private int bannerTrid;
    /**
     * largeId is the large_id reported for the first upload (originalTrid). It is later sent to
     * ModifyBannerWorkflow as the picture id.
     */
    private String largeId;
    private String cropFilePath;
    /**
     * Chooses between the banner path (true: 94:30 crop, cropped file uploaded first) and the icon
     * path (false: free crop, compressed capture uploaded first).
     */
    private boolean isHomeIcon;

    /**
     * At most one dialog is tracked. dismissProgressDialog nulls the field so the next
     * showProgressDialog builds a fresh one.
     */
    private XnwProgressDialog progressDialog = null;

    /**
     * Created on the thread that constructs the activity, so handleMessage runs there.
     * loadBanner's worker thread posts decoded banners through it.
     */
    private final MyHandler handler = new MyHandler(this);
    /**
     * Pull-down calls a forced refresh, which can show the progress dialog when the list is empty.
     * Scrolling to the end calls loadMoreData. The other callbacks do nothing.
     */
    private final AnimationHeader.OnPullDownRefreshListener refreshListener = new AnimationHeader.OnPullDownRefreshListener() {

        @Override
        public void onRefresh() {
            refreshWeiboList(true);
        }

        @Override
        public void onLoadMore() {
            loadMoreData();
        }

        @Override
        public void onPullEnd() {
        }

        @Override
        public void onRefreshDone() {
        }

        @Override
        public void onPullStart() {

        }
    };

    /**
     * Page number of the last weibo request. refreshWeiboList resets it to 1, and loadMoreData
     * increments it before asking for the next page.
     */
    private int pageNumber = 0;

    private QunPermission permission = new QunPermission();

    /**
     * Updated by finishLoading from each successful page: the weibo workflow passes whether its
     * page was non-empty, the picture workflow whether pic_list had items. Guests keep the old
     * value, because finishLoading returns before updating it.
     */
    private boolean hasMore = true;

    /**
     * Id of the last channel chosen through onChannelSelected (not a filter). onItemClick attaches
     * it to the opened item as current_channel_id.
     */
    private String channelType = "weibo";

    /**
     * Message what 1 carries a decoded banner Bitmap in obj and sets it as the list header image.
     * Every other message is ignored.
     */
    public static class MyHandler extends Handler {

        private final QunHome3Activity activity;

        public MyHandler(QunHome3Activity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    activity.listView.setHeadIconImage(bitmap);
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * 加载更多
     */
    private void loadMoreData() {
        // Stops paging once finishLoading has recorded that the last successful page came back
        // empty.
        if (!hasMore)
            return;

        listView.startLoadMore();

        // Picture mode (style 3) pages by the id of the last picture shown. maxPicId stays 0
        // unless the T.hasItems check on picList passes. Weibo modes page by number instead.
        if (currentChannel.style == 3) {
            long maxPicId = 0;
            if (T.hasItems(picList))
                maxPicId = picList.get(picList.size() - 1).optLong("id");
            new GetPicListWorkflow(this, maxPicId).execute();
        } else {
            DebugUtil.log("onMoreData mPageNumber=" + pageNumber);
            // Incremented before the request, so the first load-more after a refresh (pageNumber
            // 1) asks for page 2. Mode 2 sends the response down the append branch of
            // GetQunWeiboListWorkflow.
            pageNumber++;
            new GetQunWeiboListWorkflow(this, pageNumber, entry).loadWeiboList(2);
        }
    }

    /**
     * Empties the weibo rows only for styles other than 1 and 2. setListStyle uses it when
     * switching to picture mode so the weibo adapter shows nothing.
     */
    private synchronized void clearWeiboList() {
        switch (currentChannel.style) {
            case 1:
                break;
            case 2:
                break;
            default:
                weiboList.clear();
                weiboAdapter.resetFilter();
                weiboAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * The counterpart of clearWeiboList: it replaces weiboList only in styles 1 and 2, and a null
     * list is ignored. setListStyle passes cachedWeiboList here to show cached pages without a
     * request.
     */
    private synchronized void setWeiboList(final List<JSONObject> list) {
        if (list == null)
            return;
        switch (currentChannel.style) {
            case 1:
            case 2: {
                weiboList.clear();
                weiboList.addAll(list);
                weiboAdapter.resetFilter();
                weiboAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Non-forced refresh: refreshWeiboList(false) may keep the current rows and only re-merge
     * sending items.
     */
    private void reloadWeiboList() {
        refreshWeiboList(false);
    }

    /**
     * flag true means a forced refresh, as from a pull-down. Without a qid, or in NORMAL mode with
     * no channels, it only stops the loading indicators, and the null message in finishLoading
     * means no toast.
     */
    private void refreshWeiboList(boolean flag) {
        if (!T.hasText(qid) || (entry == QunFamilyUtil.Entry.NORMAL && channelList.size() == 0)) {
            finishLoading(false, null, false);
            return;
        }
        // The dialog appears only for a forced refresh of an empty list. Otherwise the existing
        // rows stay visible while the request runs.
        if (isCurrentListEmpty() && flag)
            showProgressDialog();
        // Every refresh restarts paging: hasMore is set true and the page counter goes back to 1.
        hasMore = true;
        pageNumber = 1;

        // Picture mode loads the first picture page (startId 0) and skips all weibo logic below.
        if (currentChannel != null && currentChannel.style == 3) {
            new GetPicListWorkflow(this).execute();
            return;
        }
        int unreadWeiboNum = UnreadMgr.getWeiboUnread(this, Long.parseLong(qid));

        // A non-forced refresh with rows already shown fetches again only when needed. With no
        // unread count and the weibo channel not flagged new, it just re-merges sending items, and
        // it requests page 1 only if that merge cleared the last pending item (hasSending went
        // from true to false). Unread items or a new flag always fetch page 1.
        if (!flag && T.isNotEmpty(weiboList)) {
            if (unreadWeiboNum <= 0
                    && !ChannelState.isNew(Xnw.getCurrentUid(), Long.parseLong(qid), "weibo")) {
                boolean hadSending = hasSending;
                mergeSendingItems(true);
                if (hadSending && !hasSending) {
                    new GetQunWeiboListWorkflow(this).loadWeiboList(1);
                }
            } else {
                new GetQunWeiboListWorkflow(this).loadWeiboList(1);
            }
        } else {
            new GetQunWeiboListWorkflow(this, 1, entry).loadWeiboList(1);
        }

        // Repaints immediately with whatever the merge step left in weiboList, before any response
        // arrives.
        weiboAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches qun info and applies it through applyQunInfo. skipChannelSelect true, used by the
     * ACTION_QUN_BIND broadcast, refreshes the info without re-selecting a channel.
     */
    public static class GetQunBaseWorkflow extends GetQunInfoWorkflow {

        private final boolean skipChannelSelect;

        public GetQunBaseWorkflow(BaseActivity activity, long qid, boolean skipChannelSelect) {
            super(qid, null, false, activity);
            this.skipChannelSelect = skipChannelSelect;
        }

        @Override
        protected void onSuccessInUiThread(@NonNull JSONObject json)
                throws NullPointerException {
            super.onSuccessInUiThread(json);
            final QunHome3Activity activity = (QunHome3Activity) getLiveActivity();
            if (activity == null)
                return;

            // A missing id, full_name or nested qun object is only logged. applyQunInfo still runs
            // on the same json and handles its own parse failure.
            try {
                JSONObject qunBase = json.getJSONObject("qun");
                activity.qid = qunBase.getString("id");
                activity.qunName = qunBase.getString("full_name");
                activity.setQunTitle(qunBase.optString("name"), SJ.getString(qunBase, "icon"));
                activity.uid = qunBase.optLong("uid");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // applyQunInfo can already select the first channel when none is current. The
            // selections below can switch again, but switchChannel returns early when the same
            // channel is picked unforced.
            activity.applyQunInfo(json);
            if (activity.albumAdapter == null) {
                activity.albumAdapter = new QunAlbumAdapter(activity, activity.albumList, activity.qid, activity.qunName);
            }
            if (skipChannelSelect)
                return;
            // Selection precedence: the pending channel id from the intent, then a channel whose
            // name equals channelNameParent, then the first channel if nothing is selected yet.
            if (activity.pendingChannelId != null) {
                for (int i = 0; i < activity.channelList.size(); i++) {
                    String id = activity.channelList.get(i).id;
                    if (activity.pendingChannelId.equals(id)) {
                        activity.selectChannel(activity.channelList.get(i));
                        break;
                    }
                }
                activity.pendingChannelId = null;
            }

            if (activity.channelNameParent != null) {
                int size = activity.channelList.size();
                for (int i = 0; i < size; i++) {
                    String name = activity.channelList.get(i).name;
                    if (activity.channelNameParent.equals(name)) {
                        activity.selectChannel(activity.channelList.get(i));
                        break;
                    }
                }
            }
            if (activity.currentChannel == null && activity.channelList.size() > 0) {
                ChannelData first = activity.channelList.get(0);
                activity.selectChannel(first);
            }
        }
    }

    /**
     * Sets the title from the entry mode and refreshes the chat unread badge. Long.parseLong(qid)
     * needs qid to be numeric here.
     */
    private void updateTitle() {
        switch (entry) {
            case NORMAL:
                titleText.setText(qunName);
                break;
            case MY_HOME:
                titleText.setText(mLava.getNickname());
                break;
            case FRIENDS_CIRCLE:
                titleText.setText(getString(R.string.XNW_QunHome3Activity_5));
                // The friends circle title is stretched over its parent and centred in it, unlike
                // the other modes.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                titleText.setLayoutParams(params);
                break;
            case OTHER_HOME:
                String name = getIntent().getStringExtra("username");
                if (name != null) {
                    titleText.setText(name);
                }
                break;
            default:
                break;
        }
        TextUtil.setUnreadText(chatNumText, UnreadMgr
                .getChatUnread(this, Long.parseLong(qid)));
    }

    /**
     * Works in two stages off the main thread. A worker tries the cached file for the current
     * screen width and posts a hit to handler as message 1. On a miss it starts
     * LoadBannerRunnable, which calls loadBanner again on the UI thread after RequestServerUtil.q
     * returns true.
     */
    private void loadBanner() {
        if (!T.hasText(bannerUrl))
            return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                String localPath = getBannerCachePath(bannerUrl);
                Bitmap bitmap = ImageUtils.loadBitmap(localPath);
                if (bitmap != null) {
                    handler.
                            sendMessage(handler.obtainMessage(1, bitmap));
                } else {
                    new Thread(new LoadBannerRunnable(QunHome3Activity.this)).start();
                }
            }
        }).start();
    }

    /**
     * A dialog that is already showing is reused, so repeated refreshes do not stack dialogs.
     */
    private void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new XnwProgressDialog(this, "");
            progressDialog.show();
        }
    }

    /**
     * Holds the activity through a WeakReference, so a slow network read does not keep a finished
     * activity reachable.
     */
    private static class LoadBannerRunnable implements Runnable {

        private final WeakReference<QunHome3Activity> activityRef;

        public LoadBannerRunnable(QunHome3Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream in = null;
            try {
                String url = activityRef.get().bannerUrl;
                URL mUrl = new URL(url);
                conn = (HttpURLConnection) mUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                in = conn.getInputStream();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first request decodes only the bounds, so no bitmap memory is allocated and
                // just outWidth and outHeight are read. A width of 0 or less ends the run.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
                if (options.outWidth <= 0)
                    return;
                // Scales the height so the width matches the screen while keeping the aspect
                // ratio. For example, a 1200x400 banner on a 1080-pixel screen gives h =
                // 400*1080/1200 = 360, and .../abc.jpg becomes .../s:1080x360/abc.jpg.
                int w = BaseActivity.mScreenWidth;
                int h = options.outHeight * w / options.outWidth;
                int i = url.lastIndexOf('/');
                String sizedUrl = url.substring(0, i) + "/s:" + w + "x" + h
                        + url.substring(i);

                // The bounds stream and connection are released before the second request. The
                // finally block closes them again on every path, including exceptions.
                in.close();
                conn.disconnect();
                // The key is built from the unsized url, the same key loadBanner reads, so the
                // next loadBanner call looks at this path.
                String localPath = getBannerCachePath(url);
                if (RequestServerUtil.q(sizedUrl, localPath)) {
                    final QunHome3Activity activity = activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadBanner();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * The cache name plus the screen width forms the file name, so banners fetched for different
     * mScreenWidth values are stored apart.
     */
    private static String getBannerCachePath(String url) {
        return CacheImages.getCacheName(url) + BaseActivity.mScreenWidth
                + ".png";
    }

    /**
     * Registers one receiver for all the actions MyReceiver handles. OTHER_HOME also registers it
     * with FriendsManager, so friend list changes reach the same onReceive.
     */
    private void initReceiver() {
        IntentFilter itF = new IntentFilter(Constants.ACTION_UNREAD_CHANGED);
        itF.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        itF.addAction(Constants.ACTION_QUN_BIND);
        itF.addAction(Constants.ACTION_WEIBO_CHANGED);
        itF.addAction(Constants.ACTION_WEIBO_CACHE_CLEAR);
        itF.addAction(Constants.ACTION_SEND_RESULT);
        itF.addAction(Constants.ACTION_WEIBO_RELOAD);
        itF.addAction(Constants.ACTION_CHANNEL_CHANGED);
        itF.addAction(Constants.ACTION_UPLOAD_DONE);
        itF.addAction(Constants.ACTION_ICON_CHANGED);
        itF.addAction(Constants.ACTION_PRAISE_CHANGED);
        itF.addAction(Constants.ACTION_APPLY_CHANGED);
        itF.addAction(Constants.ACTION_SENDING_CHANGED);
        itF.addAction(Constants.ACTION_QUN_HOME_REFRESH);
        itF.addAction(Constants.ACTION_QUN_INFO_CHANGED);
        receiver = new MyReceiver();
        registerReceiver(receiver, itF);
        if (entry == QunFamilyUtil.Entry.OTHER_HOME)
            FriendsManager.registerFriendsReceiver(this, receiver);
    }

    private static final String STATE_KEY_CAPTURE_FILE = "mCaptureFile";
    private static final String STATE_KEY_HOME_ICON = "mIsHomeIcon";

    /**
     * Saves captureFile and isHomeIcon so that after a camera or gallery round trip,
     * onActivityResult can still find the image and the chosen banner/icon mode.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_KEY_CAPTURE_FILE, captureFile);
        outState.putBoolean(STATE_KEY_HOME_ICON, isHomeIcon);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        captureFile = savedInstanceState.getString(STATE_KEY_CAPTURE_FILE);
        isHomeIcon = savedInstanceState.getBoolean(STATE_KEY_HOME_ICON);
    }

    /**
     * Dispatches on the broadcast action. Every action is ignored while Xnw.isExiting() is true.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Xnw.isExiting())
                return;
            String action = intent.getAction();
            // Channel changes are ignored in the friends circle. Elsewhere they remember the
            // requested parent name and refetch qun info, which selects the channel with that
            // name.
            if (Constants.ACTION_CHANNEL_CHANGED.equals(action)) {
                if (entry == QunFamilyUtil.Entry.FRIENDS_CIRCLE) {
                    return;
                }
                channelNameParent = intent.getStringExtra("channel_name_parent");
                new GetQunBaseWorkflow(QunHome3Activity.this, Long.parseLong(qid), false).execute();
                return;
            }
            if (Constants.ACTION_QUN_INFO_CHANGED.equals(action)) {
                new GetQunBaseWorkflow(QunHome3Activity.this, Long.parseLong(qid), false).execute();
                return;
            }

            // For another user's home, a friends change reloads the weibo list while logged in and
            // online. This check runs before the action-text check.
            if (entry == QunFamilyUtil.Entry.OTHER_HOME && FriendsManager.isFriendsChanged(intent)) {
                refreshIfOnline();
                return;
            }
            if (!T.hasText(action)) {
                return;
            }

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                updateNetWarning(QunHome3Activity.this);
            } else if (action.equals(Constants.ACTION_SEND_RESULT)) {
                // A successful send with no sends left pending clears hasSending and forces a
                // refresh to fetch the server copy. Otherwise the local sending rows are just
                // re-merged in front.
                if (intent.getIntExtra("errcode", -1) == 0
                        && AutoSend.getSendingCount() == 0L) {
                    hasSending = false;
                    updateNetWarning(context);
                    refreshWeiboList(true);
                } else {
                    mergeSendingItems(false);
                    weiboAdapter.notifyDataSetChanged();
                }
                updateNetWarning(QunHome3Activity.this);
            } else if (action.equals(Constants.ACTION_SENDING_CHANGED)) {
                mergeSendingItems(false);
                updateNetWarning(QunHome3Activity.this);
                weiboAdapter.notifyDataSetChanged();
            } else if (action.equals(Constants.ACTION_UNREAD_CHANGED)) {
                if (currentChannel != null) {
                    updateNetWarning(QunHome3Activity.this);
                }
            } else if (action.equals(Constants.ACTION_WEIBO_CACHE_CLEAR)) {
                // Overwrites the weibo cache entry of the current channel with a single space. A
                // NullPointerException, such as from no current channel, skips the overwrite, but
                // the reload still happens.
                try {
                    String cacheKey = buildCacheFileName("" + qid,
                            currentChannel.id, true);
                    CacheData.overwrite(Xnw.getCurrentUid(), cacheKey, " ");
                } catch (NullPointerException e) {
                }
                refreshIfOnline();
            } else if (action.equals(Constants.ACTION_WEIBO_RELOAD)) {
                refreshIfOnline();
            } else if (action.equals(Constants.ACTION_QUN_HOME_REFRESH)) {
                refreshIfOnline();
            } else if (action.equals(Constants.ACTION_QUN_BIND)) {
                // Waits 500 ms, then refetches qun info with skipChannelSelect true, keeping the
                // current channel.
                listContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new GetQunBaseWorkflow(QunHome3Activity.this, Long.parseLong(qid), true).execute();
                    }
                }, 500);
            } else if (action.equals(Constants.ACTION_WEIBO_CHANGED)) {
                if (weiboAdapter != null)
                    weiboAdapter.notifyDataSetChanged();
            } else if (Constants.ACTION_UPLOAD_DONE.equals(action)) {
                // Two-step upload chain. When the first upload (originalTrid) finishes, its
                // large_id is kept and the cropped file is uploaded, giving bannerTrid. When that
                // one finishes, the dialog is closed and, for a banner, ModifyBannerWorkflow is
                // sent.
                int trid = intent.getIntExtra("trid", -1);
                String newLargeId = intent.getStringExtra("large_id");
                if (originalTrid == trid) {
                    largeId = newLargeId;
                    bannerTrid = AutoSend.uploadImage(cropFilePath);
                }
                if (bannerTrid == trid) {
                    dismissProgressDialog();
                    if (isHomeIcon) {
                        Rect rect = ImageUtils.getSize(cropFilePath);
                        if (rect != null && rect.right > 0 && rect.bottom > 0) {
                            // Both values are derived from the cropped image size. For example, a
                            // 940x300 crop gives size "940x300" and crop area "0,0,940,300", which
                            // is the whole image.
                            String size = rect.right + "x" + rect.bottom;
                            String cropArea = "0,0," + rect.right + "," + rect.bottom;
                            new ModifyBannerWorkflow(QunHome3Activity.this, qid, largeId, newLargeId, size, cropArea)
                                    .execute();
                        }
                    }
                }
            } else if (Constants.ACTION_ICON_CHANGED.equals(action)) {
                // Only the views of the user's own home and the friends circle show the current
                // user's icon, so only they reload it.
                switch (entry) {
                    case FRIENDS_CIRCLE:
                    case MY_HOME:
                        headIcon.setPicture(mLava.getIcon(), R.drawable.user_default);
                        break;
                    default:
                        break;
                }
            } else if (Constants.ACTION_PRAISE_CHANGED.equals(action)) {
                // Each row whose id matches wid gets the new yizan and up values, and the list is
                // repainted.
                int yizan = intent.getIntExtra("yizan", 0);
                int up = intent.getIntExtra("praised", 0);
                long wid = intent.getLongExtra("wid", 0);
                try {
                    for (int i = 0; i < weiboList.size(); i++) {
                        if (weiboList.get(i).optInt("id") == wid) {
                            weiboList.get(i).put("yizan", yizan);
                            weiboList.get(i).put("up", up);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                weiboAdapter.notifyDataSetChanged();
            } else if (Constants.ACTION_FAV_CHANGED.equals(action)) {
                // Updates is_fav on the matching rows but does not repaint. The value shows the
                // next time the adapter redraws.
                int is_fav = intent.getIntExtra("is_fav", 0);
                long wid = intent.getLongExtra("wid", 0);
                try {
                    for (int i = 0; i < weiboList.size(); i++) {
                        if (weiboList.get(i).optInt("id") == wid) {
                            weiboList.get(i).put("is_fav", is_fav);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (Constants.ACTION_APPLY_CHANGED.equals(action)) {
                // Updates applied_total and applied on the matching rows, then repaints.
                int jiaru_count = intent.getIntExtra("applied_total", 0);
                int isJoin = intent.getIntExtra("applied", 0);
                long wid = intent.getLongExtra("wid", 0);
                try {
                    for (int i = 0; i < weiboList.size(); i++) {
                        if (weiboList.get(i).optInt("id") == wid) {
                            weiboList.get(i).put("applied_total", jiaru_count);
                            weiboList.get(i).put("applied", isJoin);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                weiboAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Looks up the views for the layout chosen in parseIntentExtras, so it must run after
     * parseIntentExtras. Any exception is logged and leaves the remaining fields unset.
     */
    private void initView() {
        // The channel menu entries close the menu first, then open qun settings, the search view
        // or the qun relation screen for qid.
        channelMenuListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.rl_qun:
                        hideChannelMenu();
                        openQunSetActivity();
                        break;
                    case R.id.rl_search:
                        hideChannelMenu();
                        showSearchView();
                        break;
                    case R.id.ll_qunhome_relation:
                        hideChannelMenu();
                        startActivity(new Intent(QunHome3Activity.this, QunRelation2Activity.class).putExtra("qid", qid));
                        break;
                }
            }
        };
        try {
            listContainer = findViewById(R.id.rl_channel_weibo);
            listContainer.setClickable(true);
            titleText = findViewById(R.id.channel_title);
            chatNumText = findViewById(R.id.tv_num_chat);
            listView = findViewById(R.id.lvp_qunItemList);
            listView.setOnItemClickListener(this);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Sets the list's spread length to one eighth of the screen height, for example 1920
            // px gives 240 px.
            listView.setSpreadLength(dm.heightPixels / 8);

            joinTextView = (TextView) findViewById(R.id.tv_join);
            if (joinTextView != null) {
                joinTextView.setOnClickListener(this);
            }

            Button btnToDrawer = findViewById(R.id.btn_to_drawer);
            if (btnToDrawer != null) {
                // The drawer and chat buttons only work in NORMAL mode. The other modes hide them.
                if (entry == QunFamilyUtil.Entry.NORMAL) {
                    btnToDrawer.setOnClickListener(this);
                } else {
                    btnToDrawer.setVisibility(View.INVISIBLE);
                }
            }
            chatButton = findViewById(R.id.btn_to_chat);
            if (chatButton != null) {
                if (entry == QunFamilyUtil.Entry.NORMAL) {
                    chatButton.setOnClickListener(this);
                } else {
                    chatButton.setVisibility(View.GONE);
                }
            }
            moreButton = findViewById(R.id.iv_more);
            moreButton.setOnClickListener(this);
            // If the layout has no R.id.fab, the NullPointerException is swallowed and fab stays
            // null. Otherwise the button starts invisible until switchChannel decides.
            try {
                fab = findViewById(R.id.fab);
                fab.setOnClickListener(this);
                fab.setVisibility(View.INVISIBLE);
            } catch (NullPointerException e) {
            }
            searchLayout = findViewById(R.id.rl_qun_home_search);
            mainLayout = findViewById(R.id.rl_qun_home_main);
            findViewById(R.id.btn_qun_close).setOnClickListener(this);
            findViewById(R.id.tv_search_cancle).setOnClickListener(this);

            searchEditText = findViewById(R.id.et_search_text);
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.setHint(R.string.search_str);
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId,
                                              KeyEvent event) {
                    // Handles the editor actions 0 (unspecified) and 2 through 6 (go, search,
                    // send, next, done). It restores the list screen, then opens the qun search
                    // with the typed key. It returns false so the default key handling still runs.
                    if (actionId >= 2 && actionId <= 6 || actionId == 0) {
                        listContainer.setVisibility(View.VISIBLE);
                        boolean isVisible = QunFamilyUtil.isFabVisible(entry, currentChannel, permission);
                        fab.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                        searchLayout.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.GONE);
                        listView.setHeaderViewStatus(View.VISIBLE);

                        String key = searchEditText.getText().toString();
                        StartActivityUtils.startQunSearch(
                                QunHome3Activity.this, Long.parseLong(qid), key);
                    }
                    return false;
                }
            });

            // NORMAL gets the qun header. The user's own home and the friends circle get the
            // personal header with a clickable own icon. OTHER_HOME uses the personal header with
            // the icon and name from the intent, and the fab is hidden.
            View headerView = null;
            switch (entry) {
                case NORMAL:
                    headerView = LayoutInflater.from(this).inflate(R.layout.qunhome_header_new, null);
                    break;
                case MY_HOME:
                case FRIENDS_CIRCLE:
                    headerView = LayoutInflater.from(this).inflate(R.layout.qunhome_header_my_home, null);
                    ((ImageView) headerView.findViewById(R.id.qun_home_icon)).setOnClickListener(this);
                    headIcon = headerView.findViewById(R.id.iv_my_icon);
                    headIcon.setPicture(mLava.getIcon(), R.drawable.user_default);
                    headIcon.setOnClickListener(this);
                    break;
                case OTHER_HOME:
                    headerView = LayoutInflater.from(this).inflate(R.layout.qunhome_header_my_home, null);
                    headIcon = headerView.findViewById(R.id.iv_my_icon);
                    headIcon.setOnClickListener(this);
                    qunName = getIntent().getStringExtra("username");
                    headIcon.setPicture(getIntent().getStringExtra("usericon"), R.drawable.user_default);
                    fab.setVisibility(View.GONE);
                    break;
            }

            // An entry that inflates no header leaves the header-based views below null.
            if (headerView == null)
                return;
            netWarnLayout = headerView.findViewById(R.id.rl_header_net);
            netWarnLayout.setOnClickListener(this);
            warnText = headerView.findViewById(R.id.tv_warn);
            listView.addHeaderView(headerView);
            // The picture wall sits inside the list header, and its parent stays hidden until a
            // picture style is shown.
            picWallView = (MultiColumnView) headerView.findViewById(R.id.wf_list);
            picWallView.setDrawingCacheEnabled(false);
            picWallLayout = (View) picWallView.getParent();
            picWallLayout.setVisibility(View.GONE);

            picAdapter = new ChannelPictureAdapter(this, picList);
            int columnNumber = picWallView.getColumnNumber();
            // Gives the adapter the wall's column count and the screen width for sizing its cells.
            picAdapter.setColumn(columnNumber, BaseActivity.mScreenWidth);
            picWallView.setAdapter(picAdapter);

            noPhotoView = headerView.findViewById(R.id.iv_no_photo);
            noPhotoView.setImageResource(R.drawable.album_is_null);

            picWallView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
                private int lastVisibleItem = 0;

                @Override
                public void onScrollStateChanged(int scrollState) {
                }

                @Override
                public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (lastVisibleItem >= firstVisibleItem + visibleItemCount)
                        return;
                    lastVisibleItem = firstVisibleItem + visibleItemCount;
                }
            });

            // The footer starts hidden and load-more starts stopped. finishLoading stops load-more
            // again after each request.
            View footerVIew = LayoutInflater.from(this).inflate(R.layout.view_footer, null);
            footerVIew.setOnClickListener(this);
            footerText = footerVIew.findViewById(R.id.tv_footer);
            joinText = footerVIew.findViewById(R.id.lv_foot_join);
            listView.setFooterDividersEnabled(false);
            listView.addFooterView(footerVIew);
            listView.stopLoadMore();
            footerVIew.setVisibility(View.GONE);
            channelPathText = headerView.findViewById(R.id.tv_channel_path);
            channelPathText.setOnClickListener(this);
            textModeButton = headerView.findViewById(R.id.iv_weibo_text_mode);
            normalModeButton = headerView.findViewById(R.id.iv_weibo_normal_mode);
            imageModeButton = headerView.findViewById(R.id.iv_weibo_image_mode);
            textModeButton.setOnClickListener(this);
            normalModeButton.setOnClickListener(this);
            // Normal mode is preselected to match style 1, the default set by setListStyle.
            normalModeButton.setSelected(true);
            imageModeButton.setOnClickListener(this);

            blockAccessView = findViewById(R.id.iv_block_access);
            // Outside NORMAL mode, the mode switcher bar and the channel path row are hidden.
            if (entry != QunFamilyUtil.Entry.NORMAL) {
                ((View) textModeButton.getParent()).setVisibility(View.GONE);
                ((View) channelPathText.getParent()).setVisibility(View.GONE);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds cache keys. For example, qid "12", channel "c3" and b true give "qun12wb_c3.json",
     * and b false gives "qun12pic_c3.json" as used by GetPicListWorkflow.
     */
    private static String buildCacheFileName(String qid, String n, boolean b) {
        return "qun" + qid + (b ? "wb" : "pic") + "_" + n + ".json";
    }

    /**
     * The mode switcher is shown only when no filter is active and a NORMAL-mode channel is
     * current that is neither a notify nor a work channel.
     */
    private void updateMenuVisibility() {
        boolean isSubChannel = hasChannelFilter();
        boolean isChannelOwner = currentChannel != null && !isNotifyChannel() && !isWorkChannel()
                && entry == QunFamilyUtil.Entry.NORMAL;
        int visibility = (isSubChannel || !isChannelOwner) ? View.GONE : View.VISIBLE;
        ((View) textModeButton.getParent()).setVisibility(visibility);

    }

    /**
     * Maps the channel style to the highlighted mode button: 2 is text, 3 and 6 are image, and
     * anything else is normal.
     */
    private void updateModeSelection() {
        if (currentChannel == null)
            return;
        switch (currentChannel.style) {
            case 2:
                selectModeView(textModeButton);
                break;
            case 3:
            case 6:
                selectModeView(imageModeButton);
                break;
            default:
                selectModeView(normalModeButton);
                break;
        }
    }

    private void selectModeView(ImageView chooseView) {
        textModeButton.setSelected(chooseView == textModeButton);
        normalModeButton.setSelected(chooseView == normalModeButton);
        imageModeButton.setSelected(chooseView == imageModeButton);
    }

    /**
     * Reloads only while logged in and connected, so broadcasts received offline do not start
     * requests.
     */
    private void refreshIfOnline() {
        if (mLava.isLogin() && NetCheck.isConnected()) {
            reloadWeiboList();
        }
    }


    /**
     * Hides the list and fab, shows the search panel and locks the channel menu. Focus and the
     * soft keyboard are posted so they run after the visibility change.
     */
    private void showSearchView() {
        setChannelMenuEnabled(false);
        listContainer.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        listView.setHeaderViewStatus(View.GONE);
        searchEditText.setText("");

        searchEditText.post(new Runnable() {
            @Override
            public void run() {
                searchEditText.requestFocus();
                ((InputMethodManager) getApplicationContext()
                        .getSystemService(
                                Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(searchEditText, 0);
            }
        });
    }

    /**
     * Picks one warning in priority order: no network, then pending sends, then unread weibo count
     * for qid. Any exception in the last branch, such as a non-numeric qid, hides the warning.
     */
    private void updateNetWarning(Context context) {
        if(!Xnw.isNetworkAvailable(context)){
            warnText.setText(getResources().getString(
                    R.string.warn_no_net));
            if(!netWarnLayout.isShown()){
                netWarnLayout.setVisibility(View.VISIBLE);
            }
        } else if (hasSending) {
            warnText.setText(getResources().getString(
                    R.string.warn_has_sending));
            if(!netWarnLayout.isShown()){
                netWarnLayout.setVisibility(View.VISIBLE);
            }
        } else{
            try {
                int unreadMessageCount = UnreadMgr.getWeiboUnread(QunHome3Activity.this, Long.parseLong(qid));
                if(unreadMessageCount>0){
                    warnText.setText(getString(R.string.XNW_QunHome3Activity_9));
                    if(!netWarnLayout.isShown()){
                        netWarnLayout.setVisibility(View.VISIBLE);
                    }
                } else if(netWarnLayout != null && netWarnLayout.isShown()){
                    netWarnLayout.setVisibility(View.GONE);
                }
            }catch (Exception e){
                if(netWarnLayout != null && netWarnLayout.isShown()){
                    netWarnLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * flag marks success, s is an error message and b is the new hasMore. The loading indicators
     * and dialog are stopped on every call. Guests return before hasMore is touched, success sets
     * hasMore, and a failure with a non-null message shows a toast. A message failing T.hasText is
     * replaced by net_status_tip.
     */
    private void finishLoading(boolean flag, String s, boolean b) {
        try {
            listView.stopRefresh();
            listView.stopLoadMore();
            dismissProgressDialog();
            if (permission.isGuest) {
                return;
            }
            if (flag) {
                hasMore = b;
                return;
            }
            if (s != null) {
                if (!T.hasText(s)) {
                    s = getResources().getString(R.string.net_status_tip);
                }

                Xnw.showToast(this, s, true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the server pages into the displayed list and drops any local sending rows. Callers
     * merge those back through notifyCurrentAdapter.
     */
    private void syncWeiboFromCache() {
        weiboList.clear();
        weiboList.addAll(cachedWeiboList);
    }

    /**
     * Acts only in a weibo channel shown in style 1. With HasClearItems, successful records are
     * cleared from DbSending first. Leading rows with a positive localid are stripped so repeated
     * merges do not duplicate them.
     */
    private void mergeSendingItems(boolean HasClearItems) {
        boolean isWeiboChannel = isWeiboChannel() && currentChannel.style == 1;
        if (!isWeiboChannel) {
            return;
        }
        long lastCtime = 0;
        DbSending db = new DbSending();
        if (HasClearItems) {
            db.clearSuccessData();
        }
        while (weiboList.size() > 0) {
            JSONObject json = weiboList.get(0);
            if (json != null && json.optLong("localid") > 0) {
                weiboList.remove(0);
            } else {
                break;
            }
        }
        // The ctime of the first server row, or 0 when the list is empty, is passed to
        // queryByChannel. For example, [local, local, server ctime 1000] is stripped to the server
        // row and queries with 1000.
        if (weiboList.size() > 0) {
            JSONObject first = weiboList.get(0);
            if (first != null) {
                lastCtime = first.optLong("ctime");
            }
        }
        if (!T.hasText(qid)) {
            return;
        }
        // Whatever rows come back are put in front of weiboList, and hasSending plus the warning
        // banner follow from them.
        ArrayList<JSONObject> sendingItems = db.queryByChannel(Long.parseLong(qid), lastCtime);
        hasSending = T.hasItems(sendingItems);
        updateNetWarning(this);
        if (T.hasItems(sendingItems)) {
            weiboList.addAll(0, sendingItems);
        }
    }

    /**
     * Repaints the wall and shows the empty-album image while the T.hasItems check on picList
     * fails.
     */
    private synchronized void refreshPicAdapter() {
        picAdapter.notifyDataSetChanged();
        noPhotoView.setVisibility(T.hasItems(picList) ? View.GONE : View.VISIBLE);
    }

    /**
     * Repaints the adapter for the current style. Style 1 also re-merges sending rows and clears
     * successful ones. A null channel or an adapter not yet created throws a NullPointerException,
     * which is logged.
     */
    private synchronized void notifyCurrentAdapter() {
        try {
            switch (currentChannel.style) {
                case 2:
                    textModeAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    mergeSendingItems(true);
                    weiboAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    refreshPicAdapter();
                    break;
                case 6:
                    albumAdapter.notifyDataSetChanged();
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * One click handler for all the views that registered this activity. The mode buttons map to
     * list styles 2 (text), 1 (normal) and 3 (image).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                dismissMenu();
                openQunChat();
                break;
            case R.id.btn_qun_close:
                searchEditText.setText("");
                break;
            case R.id.tv_search_cancle:
                hideSearchView();
                break;
            case R.id.iv_weibo_text_mode:
                setListStyle(2);
                break;
            case R.id.iv_weibo_normal_mode:
                setListStyle(1);
                break;
            case R.id.iv_weibo_image_mode:
                setListStyle(3);
                break;
            case R.id.tv_channel_path:
                // The channel menu opens when chat is enabled or any channel exists. Otherwise a
                // toast is shown.
                if (chatEnabled || !channelList.isEmpty()) {
                    showChannelMenu();
                } else {
                    Xnw.showToast(this, getString(R.string.XNW_QunHome3Activity_8), false);
                }
                break;
            case R.id.qun_home_icon:
                showEditImageDialog(true);
                break;
            case R.id.ll_qunhome_set:
                dismissMenu();
                switch (entry) {
                    case MY_HOME:
                    case FRIENDS_CIRCLE:
                        startActivity(new Intent(this, PrivacyActiveSetActivity.class));
                        break;
                    default:
                        openQunSetActivity();
                        break;
                }
                break;
            case R.id.ll_qunhome_search:
                dismissMenu();
                showSearchView();
                break;
            case R.id.ll_qunhome_to_my_home:
                dismissMenu();
                startActivity(new Intent(this, QunHome3Activity.class).putExtra("my_home", true));
                break;
            case R.id.ll_qunhome_add_friend:
                dismissMenu();
                if (entry == QunFamilyUtil.Entry.OTHER_HOME) {
                    String userId = getIntent().getStringExtra("userid");
                    new AddUserTask(this, userId, mLava).execute();
                } else {
                    startActivity(new Intent(this, AddAllFriendActivity.class));
                }
                break;
            case R.id.ll_qunhome_del_friend:
                dismissMenu();
                if (uid > 0)
                    new DelFollowUserWorkflow(this, uid + "").execute();
                break;
            case R.id.iv_more:
                moreButton.setSelected(true);
                // The more button does nothing in NORMAL mode, opens chat in the friends circle,
                // and shows the popup menu below its parent in the two home modes.
                switch (entry) {
                    case NORMAL:
                        break;
                    case FRIENDS_CIRCLE:
                        openQunChat();
                        break;
                    case MY_HOME:
                    case OTHER_HOME:
                        mPopupWindowMenu.showAsDropDown((View) v.getParent());
                        break;
                }
                break;
            case R.id.iv_my_icon:
                switch (entry) {
                    case NORMAL:
                        break;
                    case FRIENDS_CIRCLE:
                        startActivity(new Intent(this, QunHome3Activity.class).putExtra("my_home", true));
                        break;
                    case MY_HOME:
                        startActivity(new Intent(this, MyInfoActivity.class));
                        break;
                    case OTHER_HOME:
                        String userid = getIntent().getStringExtra("userid");
                        StartActivityUtils.startUserCard(this, userid);
                        break;
                }
                break;
            case R.id.rl_header_net:
                // Opens the sending list only while items are pending, at most once per 5000 ms.
                // For example, a second tap 3 seconds after the first is ignored.
                if (hasSending && (lastSendClickTime + 5000L) < System.currentTimeMillis()) {
                    lastSendClickTime = System.currentTimeMillis();
                    startActivity(new Intent(this, SendingActivity.class));
                }
                break;
        }
    }

    /**
     * Reverses showSearchView: the fab visibility is recomputed from entry, the current channel
     * and permission, and the channel menu is re-enabled.
     */
    private void hideSearchView() {
        listContainer.setVisibility(View.VISIBLE);
        boolean isVisible = QunFamilyUtil.isFabVisible(entry, currentChannel, permission);
        fab.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        listView.setHeaderViewStatus(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        setChannelMenuEnabled(true);
    }

    /**
     * Opens qun settings for a result. A dismiss_qun_flag of 1 in that result finishes this
     * screen.
     */
    private void openQunSetActivity() {
        Intent intent = new Intent(QunHome3Activity.this, QunSetActivity.class);
        intent.putExtra("isQunHome", true);
        intent.putExtra("chaoQun", chaoQun);
        startActivityForResult(intent, REQUEST_QUNSET);
    }

    /**
     * A null channel or a non-numeric qid throws, and the exception is logged, so no chat opens.
     */
    private void openQunChat() {
        try {
            long qunId = Long.parseLong(qid);
            StartActivityUtils.startQunChat(this, qunId, currentChannel.id, currentChannel.name);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CREATE:
                    new GetQunBaseWorkflow(this, Long.parseLong(qid), false).execute();
                    break;
                case REQUEST_JOINQUN:
                    int flag = i.getIntExtra("join_qun_flag", 0);
                    if (flag == 1) {
                        // After joining, a broadcast tells others, the footer icon is cleared and
                        // the qun base is reloaded, which recomputes the guest permissions.
                        Intent qunBaseIntent = new Intent(Constants.ACTION_QUN_JOINED);
                        sendBroadcast(qunBaseIntent);
                        footerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        loadQunBase();
                    }
                    break;
                case REQUEST_QUNSET:
                    int dismissFlag = i.getIntExtra("dismiss_qun_flag", 0);
                    if (dismissFlag == 1) {
                        finish();
                    }
                    break;
                case REQUEST_GALLERY:
                    try {
                        // Resolves the picked image to a file path through the MediaStore DATA
                        // column. No row or no column leaves path null and ends the handling.
                        Uri uri = i.getData();
                        String[] columns = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, columns,
                                null, null, null);
                        if (cursor != null) {
                            String path = null;
                            try {
                                int columnIndex = cursor.getColumnIndex(columns[0]);
                                if (columnIndex >= 0 && cursor.moveToFirst()) {
                                    path = cursor.getString(columnIndex);
                                }
                            } finally {
                                cursor.close();
                            }
                            if (path == null)
                                return;
                            captureFile = path;
                            cropCapturedImage();
                        }
                    } catch (NullPointerException e) {
                    }
                    break;
                case REQUEST_CAPTURE:
                    // captureFile was set before the camera started and may come from
                    // onRestoreInstanceState.
                    cropCapturedImage();
                    break;
                case REQUEST_CROP:
                    try {
                        // The cropped file is renamed per qun and mode before anything else.
                        // Without a network, the chain stops after a toast.
                        cropFilePath = i.getExtras().getString("croppedPath");
                        renameCroppedFile(!isHomeIcon);
                        if (!Xnw.isNetworkAvailable(this)) {
                            Xnw.showToastRes(this, R.string.net_status_tip, false);
                            return;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The banner uploads the cropped file first. The icon first
                                // uploads a compressed copy of the original capture. The returned
                                // trid is matched later in the ACTION_UPLOAD_DONE handler.
                                String imagePath = isHomeIcon ? cropFilePath
                                        : ImageUtils.compress(ImagePathWithDegree.create(captureFile, 0),
                                                12);
                                originalTrid = AutoSend.uploadImage(imagePath);
                            }
                        }).start();
                        showProgressDialog();
                    } catch (NullPointerException e) {
                    }
                    break;
            }
        }
    }

    /**
     * Also nulls the reference, so showProgressDialog builds a new dialog next time.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * For example, cropFilePath "/x/crop" with qid "12" becomes "/x/crop12qh.png" for a banner
     * (called with !isHomeIcon, so false) or "/x/crop12qi.png" for an icon. An existing target is
     * deleted first because File.renameTo onto an existing file depends on the platform.
     */
    private void renameCroppedFile(boolean isIcn) {
        String newFilePath = cropFilePath + qid + (isIcn ? "qi" : "qh") + ".png";
        File file = new File(newFilePath);
        if (file.exists()) {
            file.delete();
        }
        new File(cropFilePath).renameTo(file);
        cropFilePath = newFilePath;
    }

    /**
     * Only masters and admins get the dialog. The flag is stored before the camera or gallery
     * opens, so the crop and upload steps know which image is being edited.
     */
    private void showEditImageDialog(boolean isIcn) {
        if (permission != null && (permission.isMaster || permission.isAdmin)) {
            this.isHomeIcon = isIcn;
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(
                    this);
            builder.setTitle(isIcn ? R.string.qun_edit_image : R.string.qun_edit_icon);
            builder.setItems(R.array.set_items,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            switch (which) {
                                case 0:
                                    // The camera is started only when
                                    // RequestPermission.requestCamera returns true. Otherwise the
                                    // tap does nothing.
                                    if (!RequestPermission.requestCamera(QunHome3Activity.this)) {
                                        return;
                                    }
                                    Intent capture = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    captureFile = getCaptureFilePath();
                                    Uri uri = OpenFileUtils.getFileUri(new File(captureFile));
                                    capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    startActivityForResult(capture, REQUEST_CAPTURE);
                                    break;
                                case 1:
                                    StartActivityUtils.startPickImage(QunHome3Activity.this, REQUEST_GALLERY);
                                    break;
                            }
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Prefers the app directory on writable external storage and falls back to internal files. The
     * name is fixed, so each capture replaces the previous one.
     */
    private String getCaptureFilePath() {
        File extDir = Environment.getExternalStorageDirectory();
        String captureFile;
        if (extDir.canWrite()) {
            captureFile = extDir.getAbsolutePath() + Constants.APP_DIR + "/capture.png";
        } else {
            captureFile = getFilesDir().getAbsoluteFile()
                    + "/capture.png";
        }
        return captureFile;
    }

    /**
     * Needs captureFile to be set and to point at an existing file. The banner crop uses the ratio
     * arguments 94 and 30, and the icon crop is free.
     */
    private void cropCapturedImage() {
        System.gc();
        if (!T.hasText(captureFile)) {
            log2sd("cropImage mCaptureFile is null");
            return;
        }
        File file = new File(captureFile);
        if (!file.exists()) {
            return;
        }
        if (isHomeIcon) {
            CropImageActivity.startCropWithRatio(this, 94, 30,
                    captureFile, REQUEST_CROP);
        } else {
            CropImageActivity.startCrop(this, captureFile, REQUEST_CROP);
        }
    }

    /**
     * Sends the banner change with the first upload's large id as picId and the second upload's id
     * as largeIdNew. On success it reloads the banner and the qun info.
     */
    private static class ModifyBannerWorkflow extends ApiWorkflow {

        private final String qid;

        private final String picId;

        private final String largeIdNew;

        private final String size;

        private final String cropArea;

        public ModifyBannerWorkflow(Context context, String qid, String picId, String largeIdNew,
                                    String size, String cropArea) {
            super("", true, (BaseActivity) context);
            this.qid = qid;
            this.largeIdNew = largeIdNew;
            this.picId = picId;
            this.size = size;
            this.cropArea = cropArea;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.modifyBanner(mCallback, Long.parseLong(qid), picId,
                    largeIdNew, size, cropArea));
        }

        @Override
        protected void onSuccessInUiThread(@NonNull JSONObject json) {
            super.onSuccessInUiThread(json);
            QunHome3Activity activity = (QunHome3Activity) getLiveActivity();
            if (activity != null) {
                activity.loadBanner();
                activity.loadQunBase();
            }
        }
    }

    /**
     * Snapshots entry, qid and the current channel at construction, so a response that arrives
     * after a channel switch is not applied to the new channel.
     */
    private static class GetQunWeiboListWorkflow extends ApiWorkflow {

        private final QunFamilyUtil.Entry entry;
        private final String requestQid;

        private final ChannelData requestChannel;
        private final String channelId;
        private final int requestPage;
        private final int pageSize;

        private int requestMode;

        /**
         * A page-1 request with activity.entry and a null channelId. The other constructor takes
         * the page and entry and uses an empty channelId.
         */
        public GetQunWeiboListWorkflow(QunHome3Activity activity) {
            super(null, false, activity);
            entry = activity.entry;
            requestQid = activity.qid;
            requestChannel = activity.currentChannel;
            requestPage = 1;
            pageSize = 20;
            channelId = null;
        }

        public GetQunWeiboListWorkflow(QunHome3Activity activity, int requestPage, QunFamilyUtil.Entry entry) {
            super(null, false, activity);
            this.entry = entry;
            requestQid = activity.qid;
            requestChannel = activity.currentChannel;
            this.requestPage = requestPage;
            pageSize = 20;
            channelId = "";
        }

        /**
         * initFlag 1 replaces the cached pages and 2 appends to them. The friends circle uses its
         * own endpoint, and when requestQid fails T.hasText no call is pushed.
         */
        public void loadWeiboList(int initFlag) {
            super.execute();
            requestMode = initFlag;
            if (entry == QunFamilyUtil.Entry.FRIENDS_CIRCLE) {
                pushCall(ApiEnqueue.getFriendsCircle(mCallback, requestPage, pageSize, channelId));
            } else if (T.hasText(requestQid)) {
                pushCall(ApiEnqueue.getQunWeiboList(mCallback, Long.parseLong(requestQid),
                        "weibo", requestPage, pageSize));
            }
        }

        @Override
        protected void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
            super.onFailedInUiThread(json, errCode, errMsg);
            QunHome3Activity activity = (QunHome3Activity) getLiveActivity();
            if (activity != null) {
                activity.finishLoading(false, errMsg, true);
            }
        }

        /**
         * A first-load friends circle response is written to friendscircle.json when channelId
         * fails T.hasText. loadFriendsCircleCache reads it back on the next channel switch.
         */
        @Override
        protected void onSuccessInBackground(@NonNull JSONObject json) {
            super.onSuccessInBackground(json);
            if (requestMode == 1) {
                switch (entry) {
                    case FRIENDS_CIRCLE:
                        if (!T.hasText(channelId)) {
                            String cacheKey = "friendscircle.json";
                            CacheData.write(Xnw.getCurrentUid(), cacheKey, json.toString());
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        protected void onSuccessInUiThread(@NonNull JSONObject json) {
            super.onSuccessInUiThread(json);
            List<JSONObject> weiboList = CqObjectUtils.getList(json, "weibo_list");
            QunHome3Activity activity = (QunHome3Activity) getLiveActivity();
            if (activity == null)
                return;
            // hasMore follows whether this page had any rows, so an empty page stops further
            // load-more calls.
            activity.finishLoading(true, "", !weiboList.isEmpty());
            switch (activity.entry) {
                case FRIENDS_CIRCLE:
                    UnreadMgr.clearFriendsCircle(activity);
                    UnreadMgr.setFriendsCircleNew(activity, false);
                    break;
                default:
                    break;
            }
            ChannelData channelData = activity.currentChannel;
            // Applies only when no channel is current, or the same channel is still current and
            // not in picture style. An empty page changes nothing.
            if ((channelData == null)
                    || (requestChannel == channelData && channelData.style != 3)) {
                if (weiboList.isEmpty())
                    return;
                if (requestMode == 1) {
                    activity.cachedWeiboList.clear();
                    activity.cachedWeiboList.addAll(weiboList);
                    ServerDataManager.getInstance().clear();
                } else {
                    // Before appending page 2, the cache is cut back to its first 20 rows, the
                    // page size. For example, 35 cached rows become 20, then page 2's 20 rows give
                    // 40, so repeated page-2 loads do not pile up.
                    if (requestPage == 2
                            && activity.cachedWeiboList.size() > 20) {
                        while (activity.cachedWeiboList.size() > 20) {
                            activity.cachedWeiboList.remove(20);
                        }
                    }
                    activity.cachedWeiboList.addAll(weiboList);
                }
                // After the lists are updated, the shown rows are resynced. The unread or new flag
                // is cleared for the channel kind (weibo, notify or work), and the weibo channel
                // also refreshes the warning banner.
                ServerDataManager.getInstance().update(activity, weiboList);
                activity.syncWeiboFromCache();
                activity.notifyCurrentAdapter();
                if (activity.isWeiboChannel()) {
                    UnreadMgr.clearWeiboUnread(activity, Long.parseLong(requestQid));
                    UnreadMgr.notifyUnreadChanged(activity);
                    ChannelState.setNew(Xnw.getCurrentUid(), Long.parseLong(requestQid),
                            "weibo", false);
                    activity.updateNetWarning(activity);
                } else if (activity.isNotifyChannel()) {
                    ChannelState.setNew(Xnw.getCurrentUid(), Long.parseLong(requestQid),
                            "notify", false);
                } else if (activity.isWorkChannel()) {
                    ChannelState.setNew(Xnw.getCurrentUid(), Long.parseLong(requestQid),
                            "work", false);
                }
            }
        }
    }

    /**
     * Pages pictures by start id: 0 requests the first page. The page size is 30 on tablets and 12
     * otherwise.
     */
    private static class GetPicListWorkflow extends ApiWorkflow {

        private final int pageSize = BaseActivity.isTablet() ? 30 : 12;
        private final String qid;
        private final ChannelData channel;
        private final long startId;

        public GetPicListWorkflow(QunHome3Activity activity) {
            super(null, false, activity);
            qid = activity.qid;
            channel = activity.currentChannel;
            startId = 0L;
        }

        public GetPicListWorkflow(QunHome3Activity activity, long startId) {
            super(null, false, activity);
            qid = activity.qid;
            channel = activity.currentChannel;
            this.startId = startId;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.getPicList(mCallback, qid, channel.id,
                    startId, pageSize, -1));
        }

        @Override
        protected void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
            super.onFailedInUiThread(json, errCode, errMsg);
            QunHome3Activity activity = (QunHome3Activity) getLiveActivity();
            if (activity != null) {
                activity.finishLoading(false, errMsg, true);
            }
        }

        /**
         * The first page is cached under the pic key. Parsing into picArray runs here, off the UI
         * thread, with mode 1 for later pages and 0 for the first.
         */
        @Override
        protected void onSuccessInBackground(@NonNull JSONObject json) {
            super.onSuccessInBackground(json);
            if (startId == 0) {
                String cacheKey = buildCacheFileName(qid,
                        channel.id, false);
                CacheData.write(Xnw.getCurrentUid(), cacheKey, json.toString());
            }
            QunHome3Activity activity = (QunHome3Activity) getLiveActivity();
            if (activity != null) {
                activity.picArray.parse(json, startId, startId > 0 ? 1 : 0);
            }
        }

        @Override
        protected void onSuccessInUiThread(@NonNull JSONObject json) {
            super.onSuccessInUiThread(json);
            QunHome3Activity activity = (QunHome3Activity) getLiveActivity();
            if (activity == null)
                return;
            activity.finishLoading(true, "",
                    T.hasArrayItems(json.optJSONArray("pic_list")));
            // Applied only while the requested channel is still current. If the new list is
            // shorter than the shown one, for example after a refresh from 36 pictures down to 12,
            // the wall layout is reset before the copy.
            if (channel != null && channel.equals(activity.currentChannel)) {
                if (activity.picList.size() > activity.picArray.getList().size()) {
                    activity.picWallView.resetLayout();
                    activity.picWallView.forceLayout();
                    activity.picWallView.postInvalidate();
                }
                activity.picList.clear();
                activity.picList.addAll(activity.picArray.getList());
                activity.refreshPicAdapter();
            }
        }
    }

    /**
     * NORMAL mode parses the channels from the qun payload. Other modes get a single non-custom
     * channel with id "weibo". The channel panel is then marked with the current channel, or the
     * first one when none is current.
     */
    private void updateChannelList(JSONObject qunBase) {
        try {
            channelList.clear();
            if (entry == QunFamilyUtil.Entry.NORMAL) {
                List<ChannelData> list = ChannelData.parseList(qunBase);
                for (ChannelData ch : list) {
                    for (ChannelData of : channelList) {
                        if (ch.id.equals(of.id)) {
                            ch.style = of.style;
                            break;
                        }
                    }
                }
                channelList.addAll(list);
            } else {
                ChannelData ch = new ChannelData();
                ch.id = "weibo";
                ch.custom = false;
                channelList.add(ch);
            }
            ChannelListAdapter.SelectedParam param = new ChannelListAdapter.SelectedParam();
            param.item = null;
            if (currentChannel != null) {
                param.item = new ChannelListAdapter.ItemState(currentChannel);
            } else if (channelList.size() > 0) {
                param.item = new ChannelListAdapter.ItemState(channelList.get(0));
            }
            param.chatEnabled = chatEnabled;
            setSelectedChannel(param);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Precedence is friends_circle, then my_home, then other_home, and anything else stays NORMAL.
     * The first two use the home qun id. The layout is chosen here, so initView must run after
     * this.
     */
    private void parseIntentExtras() {
        Intent intent = getIntent();
        entry = QunFamilyUtil.Entry.NORMAL;
        if (intent.getBooleanExtra("friends_circle", false)) {
            entry = QunFamilyUtil.Entry.FRIENDS_CIRCLE;
            qid = mLava.getHomeQunId() + "";
        } else {
            if (intent.getBooleanExtra("my_home", false)) {
                entry = QunFamilyUtil.Entry.MY_HOME;
                qid = mLava.getHomeQunId() + "";
            } else if (intent.getBooleanExtra("other_home", false)) {
                entry = QunFamilyUtil.Entry.OTHER_HOME;
                chaoQun = (ChaoQun) intent.getSerializableExtra("chaoQun");
                // Without a serialized chaoQun, one is built from the id, full_name and icon
                // extras, and channel_id is remembered for the first channel selection.
                if (chaoQun == null) {
                    chaoQun = new ChaoQun();
                    chaoQun.setId(intent.getStringExtra("id"));
                    qunName = intent.getStringExtra("full_name");
                    chaoQun.setName(qunName);
                    chaoQun.setIcon(intent.getStringExtra("icon"));
                    pendingChannelId = intent.getStringExtra("channel_id");
                }
                qid = chaoQun.getId();
            }
        }
        int layout = R.layout.qunhomepage_4;
        switch (entry) {
            default:
            case NORMAL:
                break;
            case MY_HOME:
            case OTHER_HOME:
            case FRIENDS_CIRCLE:
                layout = R.layout.qunhomepage_4m;
                break;
        }
        setContentView(layout);
    }

    /**
     * The friends circle with home qun id "0" skips the info request and loads the list directly.
     * Without a qid, a toast is shown and the screen closes.
     */
    private void loadQunBase() {
        if (isFriendsCircle() && "0".equals(qid)) {
            reloadWeiboList();
        } else {
            if (T.hasText(qid)) {
                new GetQunBaseWorkflow(this, Long.parseLong(qid), false).execute();
            } else {
                Xnw.showToast(mLava, getString(R.string.XNW_QunHome3Activity_4), false);
                finish();
            }
        }
    }

    /**
     * Unfollows the given uid. In the background callback it reloads the follow list and calls
     * loadQunBase, which recomputes isFriend through applyQunInfo.
     */
    private static class DelFollowUserWorkflow extends ApiWorkflow {

        private final String followUid;

        public DelFollowUserWorkflow(BaseActivity activity, String fid) {
            super("", true, activity);
            followUid = fid;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.delFollow(mCallback, followUid));
        }

        @Override
        protected void onSuccessInBackground(@NonNull JSONObject json) {
            super.onSuccessInBackground(json);
            FriendsManager.reloadFollows(Xnw.getApp(), OnlineData.getUid());
            QunHome3Activity activity = (QunHome3Activity) getLiveActivity();
            if (activity != null) {
                activity.loadQunBase();
            }
        }
    }

    /**
     * Passes REQUEST_CREATE, the code that onActivityResult answers by refetching the qun base.
     */
    private static class AddUserTask extends FriendsManager.AddFriendWorkflow {

        public AddUserTask(BaseActivity activity, String uid, Xnw app) {
            super(activity, uid, "", app, REQUEST_CREATE);
        }
    }

    /**
     * Applies a qun payload in a fixed order: title, friendship, permission, chat switch,
     * channels, then the views that depend on the channel count. A NullPointerException is
     * swallowed silently, and JSON errors are logged.
     */
    private void applyQunInfo(JSONObject qunBase) {
        try {
            JSONObject qunbase = qunBase.getJSONObject("qun");
            qunName = qunbase.getString("full_name");
            updateTitle();
            if (entry == QunFamilyUtil.Entry.OTHER_HOME) {
                isFriend = false;
                String r_uid = getIntent().getStringExtra("userid");
                try {
                    isFriend = FriendsContentProvider.isFriend(this, mLava.getUid(), Long.parseLong(r_uid));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            permission = QunSrcUtil.getPermission(Xnw.getCurrentUid(), qunbase);
            // Chat is on unless the user is a guest or disable_qun_chat equals 1.
            chatEnabled = !permission.isGuest && SJ.getInt(qunbase, "disable_qun_chat") != 1;
            if (chatButton != null && entry == QunFamilyUtil.Entry.NORMAL) {
                chatButton.setVisibility(chatEnabled && !permission.isGuest ? View.VISIBLE : View.GONE);
            }
            updateChannelList(qunbase);
            // An empty channel list shows the blocked-access image. The channel menu needs more
            // than one channel and a mode other than the friends circle.
            blockAccessView.setVisibility(channelList.size() == 0 ? View.VISIBLE : View.GONE);
            setChannelMenuEnabled(channelList.size() > 1
                    && entry != QunFamilyUtil.Entry.FRIENDS_CIRCLE);
            // The footer join hint shows only for a guest with no visible channels, a positive
            // joinState and a mode other than OTHER_HOME.
            joinText.setVisibility(!T.hasItems(channelList) && permission.isGuest && permission.joinState > 0
                    && entry != QunFamilyUtil.Entry.OTHER_HOME ? View.VISIBLE : View.GONE);

            if (permission.isGuest && entry != QunFamilyUtil.Entry.OTHER_HOME) {
                if (joinTextView != null) {
                    // joinState 0 hides the join button, and 1 and 2 show it with different texts.
                    // Non-guests and OTHER_HOME always hide it.
                    switch (permission.joinState) {
                        case 0:
                            joinTextView.setVisibility(View.GONE);
                            break;
                        case 1:
                            joinTextView.setText(getString(R.string.XNW_QunHome3Activity_6));
                            joinTextView.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            joinTextView.setText(getString(R.string.XNW_QunHome3Activity_7));
                            joinTextView.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            } else {
                joinTextView.setVisibility(View.GONE);
            }

            chaoQun = CqObjectUtils.toChaoQun(qunbase);
            applyBannerUrl(chaoQun);
            // With no channel selected, the first channel is picked, or its first child when it
            // has children. In OTHER_HOME with a channel already selected, the rows are cleared
            // instead.
            if (T.hasItems(channelList) && currentChannel == null) {
                ChannelData first = channelList.get(0);
                if (T.hasItems(first.children)) {
                    first = first.children.get(0);
                }
                selectChannel(first);
            } else if (entry == QunFamilyUtil.Entry.OTHER_HOME) {
                weiboList.clear();
                weiboAdapter.resetFilter();
                weiboAdapter.notifyDataSetChanged();
            }
            setPostEnabled(!permission.isGuest);
            showPopupMenu();
        } catch (NullPointerException e) {

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void applyBannerUrl(ChaoQun chaoQun) {
        bannerUrl = chaoQun.getBanner();
        loadBanner();
    }

    /**
     * Rebuilds the popup every time the qun info is applied, so the friend items follow the latest
     * isFriend. The composing and upload items are always hidden here.
     */
    private synchronized void showPopupMenu() {
        dismissMenu();

        View view = View.inflate(this, R.layout.qunhome_pop_menu, null);
        LinearLayout qunSetLayout = view.findViewById(R.id.ll_qunhome_set);
        if (entry == QunFamilyUtil.Entry.NORMAL) {
            qunSetLayout.setVisibility(View.GONE);
        } else {
            qunSetLayout.setOnClickListener(this);
        }
        LinearLayout searchLayout = view
                .findViewById(R.id.ll_qunhome_search);
        if (entry == QunFamilyUtil.Entry.NORMAL) {
            searchLayout.setVisibility(View.GONE);
        } else {
            searchLayout.setOnClickListener(this);
        }
        LinearLayout toMyHomeLayout = view
                .findViewById(R.id.ll_qunhome_to_my_home);
        toMyHomeLayout.setOnClickListener(this);
        LinearLayout addFriendLayout = view
                .findViewById(R.id.ll_qunhome_add_friend);
        addFriendLayout.setOnClickListener(this);
        LinearLayout delFriendLayout = view
                .findViewById(R.id.ll_qunhome_del_friend);
        delFriendLayout.setOnClickListener(this);
        view.findViewById(R.id.ll_qunhome_write).setVisibility(View.GONE);// 写文档
        view.findViewById(R.id.ll_qunhome_new_notice)
                .setVisibility(View.GONE);// 发通知
        view.findViewById(R.id.ll_qunhome_new_homework).setVisibility(
                View.GONE);// 发作业
        view.findViewById(R.id.ll_sponsor_activities)
                .setVisibility(View.GONE);// 发起活动
        view.findViewById(R.id.ll_qunhome_create_album).setVisibility(
                View.GONE);// 创建相册
        view.findViewById(R.id.ll_qunhome_upload_picture).setVisibility(
                View.GONE);// 上传图片

        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.setOutsideTouchable(false);
        // 设置此参数获得焦点，否则无法点击
        pop.setFocusable(true);
        // Closing the popup in any way clears the more button's selected state, which the click
        // set.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                moreButton.setSelected(false);
            }
        });

        mPopupWindowMenu = pop;
        // OTHER_HOME shows either add-friend or delete-friend depending on isFriend. The friends
        // circle hides settings and search and shows the my-home and add-friend items.
        switch (entry) {
            case MY_HOME:
                TextView tv = view.findViewById(R.id.tv_qunhome_set);
                tv.setText(getString(R.string.XNW_QunHome3Activity_3));
                break;
            case OTHER_HOME:
                qunSetLayout.setVisibility(View.GONE);
                addFriendLayout.setVisibility(isFriend ? View.GONE : View.VISIBLE);
                delFriendLayout.setVisibility(isFriend ? View.VISIBLE : View.GONE);
                break;
            case FRIENDS_CIRCLE:
                qunSetLayout.setVisibility(View.GONE);
                view.findViewById(R.id.ll_qunhome_search).setVisibility(View.GONE);
                toMyHomeLayout.setVisibility(View.VISIBLE);
                addFriendLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Parent items with children are ignored unless they are albums. A filter item keeps the first
     * channel and shows only rows tagged with that name. Any other item switches channels after
     * 300 ms.
     */
    @Override
    protected void onChannelSelected(final ChannelListAdapter.ItemState itemState) {
        if (itemState.children != null && !itemState.isAlbum()) {
            return;
        }
        filterNames.clear();
        if (itemState.isFilter){
            filterNames.add(itemState.name);
            selectSingleChannel(itemState);
            ChannelListAdapter.SelectedParam param = new ChannelListAdapter.SelectedParam();
            param.item = itemState;
            param.chatEnabled = chatEnabled;
            setSelectedChannel(param);
        }  else {
            channelType = itemState.id;
            channelPathText.setText(itemState.name);
            channelPathText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // hasChannelFilter is read when the delayed runnable runs, 300 ms later, and
                    // decides whether the switch is forced.
                    switchChannel(itemState, hasChannelFilter());
                }
            }, 300);
        }
    }

    /**
     * Position 0 is the list header, so position 1 opens index 0. Text mode indexes
     * cachedWeiboList because textModeAdapter lists it. Album channels and rows still sending do
     * not open.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (currentChannel.isAlbum()) {
                return;
            }
            List<JSONObject> data;
            if (currentChannel.style == 2) {
                data = cachedWeiboList;
            } else {
                data = weiboList;
            }
            if (position < 1 || position > data.size()) {
                return;
            }
            int index = position - 1;
            if (currentChannel.style == 2) {
                // Records the opened item as read in READED_WEIBO_PREFS, so the text-mode adapter
                // can mark it after the repaint.
                SharedPreferences preferences = getSharedPreferences(
                        READED_WEIBO_PREFS, MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                String weiboId = data.get(index).getString("id");
                editor.putString(weiboId, weiboId);
                editor.apply();
                textModeAdapter.notifyDataSetChanged();
            }
            JSONObject weibo = data.get(index);
            if (DbSending.isSending(weibo)) {
                return;
            }
            if(T.hasText(channelType)){
                weibo.put("current_channel_id",channelType);
            }
            if(T.hasArrayItems(tagList)){
                weibo.put("tag_list",tagList);
            }
            StartActivityUtils.startWeiboDetail(this, weibo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notify and work channels are forced to style 1. Styles 3 and 6 are stored as 3 and switch to
     * pictures through a forced refresh. Any other value becomes 1 and shows the cached pages, or
     * reloads when there are none.
     */
    @Override
    protected void setListStyle(int position) {
        if (currentChannel == null) {
            return;
        }
        super.setListStyle(position);
        // Creates the adapters on first use, so switchChannel can reach here before anything else
        // has built them.
        if (weiboAdapter == null) {
            weiboAdapter = new QunCommonAdapter(this, weiboList, Xnw.getCurrentUid(), entry == QunFamilyUtil.Entry.FRIENDS_CIRCLE);
        }
        if (textModeAdapter == null) {
            textModeAdapter = new WeiboItemTitleModeAdapter(this, cachedWeiboList);
        }
        int channelStyle = isNotifyChannel() || isWorkChannel() ?
                1 : position;
        switch (channelStyle) {
            case 2:
                currentChannel.style = 2;
                updateMenuVisibility();
                listView.setAdapter(textModeAdapter);
                textModeAdapter.notifyDataSetChanged();
                break;
            case 3:
            case 6:
                listView.setAdapter(weiboAdapter);
                currentChannel.style = 3;
                updateMenuVisibility();
                clearWeiboList();
                refreshWeiboList(true);
                break;
            default:
                listView.setAdapter(weiboAdapter);
                currentChannel.style = 1;
                updateMenuVisibility();
                if (cachedWeiboList.size() > 0) {
                    setWeiboList(cachedWeiboList);
                } else {
                    reloadWeiboList();
                }
                break;
        }
        updateModeSelection();
    }


    /**
     * No channels counts as not empty, so refreshWeiboList does not show a dialog. A null current
     * channel also returns false, after logging.
     */
    private boolean isCurrentListEmpty() {
        if(channelList.size() <= 0) {
            return false;
        }
        try {
            switch (currentChannel.style) {
                case 2:
                    return cachedWeiboList.isEmpty();
                case 3:
                    return picList.isEmpty();
                case 6:
                    return albumList.isEmpty();
                default:
                    return weiboList.isEmpty();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isFriendsCircle() {
        return entry == QunFamilyUtil.Entry.FRIENDS_CIRCLE;
    }

    private boolean isNotifyChannel() {
        return currentChannel != null && currentChannel.isNotify();
    }


    private boolean isWeiboChannel() {
        return currentChannel != null && currentChannel.isWeibo();
    }

    /**
     * filterNames is filled only for filter items in onChannelSelected, so a non-empty list means
     * a filtered view.
     */
    private boolean hasChannelFilter() {
        return !this.filterNames.isEmpty();
    }

    private boolean isWorkChannel() {
        return currentChannel != null && currentChannel.isWork();
    }

    /**
     * Ordering matters. parseIntentExtras sets the layout before initView looks up views. Adapters
     * and the receiver exist before loadQunBase starts the first request, whose callbacks use
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntentExtras();
        initView();
        initChannelPanel();
        currentChannel = null;
        if (entry == QunFamilyUtil.Entry.FRIENDS_CIRCLE) {
            updateTitle();
        } else if (entry == QunFamilyUtil.Entry.MY_HOME) {
            titleText.setText(mLava.getNickname());
        } else if (entry == QunFamilyUtil.Entry.OTHER_HOME) {
            titleText.setText(chaoQun.getName());
        }
        switch (entry) {
            case MY_HOME:
            case OTHER_HOME:
                // The two home modes use the quick-log adapter. Every other mode uses the common
                // adapter with the friends circle flag set to true.
                weiboAdapter = new QuickLogAdapter(this, null, weiboList, false);
                break;
            default:
                weiboAdapter = new QunCommonAdapter(this, weiboList, Xnw.getCurrentUid(), true);
                break;
        }

        listView.setAdapter(weiboAdapter);
        listView.setPullDownRefreshListener(refreshListener);
        listView.setOnItemClickListener(this);
        initReceiver();

        // Starts from no pending sends, so the first warning shown is only about the network or
        // unread items.
        hasSending = false;
        updateNetWarning(this);

        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        SensorManager s_m = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = s_m.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        DevMountUtils.init(this);

        setupChannelDrawer();
        disableAutoFit();

        loadQunBase();

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * A reading below the sensor's maximum range counts as near. For example, with a maximum of
     * 5.0, 0.0 is near and 5.0 is far.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float distance = event.values[0];
        boolean flag = false;
        if (distance < proximitySensor.getMaximumRange()) {
            flag = true;
        }
        switchAudioRoute(flag);
    }

    /**
     * A filter view keeps the first channel, clears both lists and reloads in normal style, while
     * the filter name waits in filterNames.
     */
    private void selectSingleChannel(ChannelListAdapter.ItemState itemState) {
        VoicePlayManager.stopAll();
        currentChannel = channelList.get(0);
        cachedWeiboList.clear();
        weiboList.clear();
        updateChannelPathVisibility();
        channelPathText.setText(itemState.name);
        setListStyle(1);
        listView.setAdapter(weiboAdapter);
        reloadWeiboList();
    }

    /**
     * An unforced switch, so selecting the channel that is already current changes nothing.
     */
    private void selectChannel(ChannelData ch) {
        switchChannel(ch, false);
    }

    /**
     * Unless forced, re-selecting the current channel is ignored. Otherwise it stops voice
     * playback, clears every list and picArray, recomputes the fab and more-button visibility, and
     * reloads the friends circle cache.
     */
    private void switchChannel(ChannelData ch, boolean forceSwitch) {
        if (ch == null) {
            return;
        }
        if (!forceSwitch && currentChannel != null && currentChannel.equals(ch)) {
            return;
        }
        VoicePlayManager.stopAll();
        currentChannel = ch;
        ChannelListAdapter.SelectedParam param = new ChannelListAdapter.SelectedParam();
        param.item = null;
        if (ch != null) {
            param.item = new ChannelListAdapter.ItemState(ch);
        }
        param.chatEnabled = chatEnabled;
        setSelectedChannel(param);
        cachedWeiboList.clear();
        weiboList.clear();
        picAdapter.setPictures(picArray = new PicturesOfWeiboArray(0));
        updateChannelPathVisibility();

        boolean isVisible = QunFamilyUtil.isFabVisible(entry, currentChannel, permission);
        fab.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        boolean isCreate = QunFamilyUtil.isMoreVisible(entry, permission);
        moreButton.setVisibility(isCreate ? View.VISIBLE : View.GONE);
        channelPathText.setText(ch.getDisplayName());
        loadFriendsCircleCache();
        if (currentChannel != null) {
            // Notify and work channels and all modes other than NORMAL start in style 1. NORMAL
            // channels keep their stored style, which is applied at the end.
            if (isNotifyChannel() || isWorkChannel() || entry != QunFamilyUtil.Entry.NORMAL) {
                setListStyle(1);
            }
        } else {
            setListStyle(1);
        }
        channelNameParent = null;
        // Albums that are not picture channels hide the mode bar and use the album grid. For
        // example, a 1080-pixel screen with a 300-pixel album_height gives 3 columns.
        boolean isAlbum = currentChannel.isAlbum() && !currentChannel.isPicture();
        ((View) textModeButton.getParent()).setVisibility(isAlbum ? View.GONE : View.VISIBLE);
        if (isAlbum) {
            albumList.clear();
            int width = getResources().getDimensionPixelSize(R.dimen.album_height);
            albumAdapter.setColumnCount(BaseActivity.mScreenWidth / width);
            albumAdapter.setEditable(!permission.isGuest);
            listView.setAdapter(albumAdapter);
        } else {
            setListStyle(currentChannel.style);
        }
    }

    /**
     * For NORMAL-mode guests the row is left as it is. Otherwise the channel path shows when there
     * is more than one channel and the mode is not the friends circle.
     */
    private void updateChannelPathVisibility() {
        if (permission != null && permission.isGuest
                && entry == QunFamilyUtil.Entry.NORMAL) {
            return;
        }
        boolean visible = entry != QunFamilyUtil.Entry.FRIENDS_CIRCLE
                && channelList.size() > 1;
        ((View) channelPathText.getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Only for the friends circle: the cached first page is read and parsed off the UI thread,
     * then applied on it. The apply step is skipped if no channel is current by then.
     */
    private void loadFriendsCircleCache() {
        if (entry == QunFamilyUtil.Entry.FRIENDS_CIRCLE) {
            showProgressDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String cacheKey = "friendscircle.json";
                    final String strData = CacheData.read(Xnw.getCurrentUid(), cacheKey);
                    if (T.hasText(strData)) {
                        final List<JSONObject> weibo_list = CqObjectUtils
                                .parseList(strData, "weibo_list");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (currentChannel == null) return;
                                cachedWeiboList.clear();
                                weiboList.clear();
                                picList.clear();
                                // Styles 1 and 2 refill both weibo lists from the cache and reset
                                // paging to page 1. Other styles put the cached rows into picList.
                                switch (currentChannel.style) {
                                    case 2:
                                    case 1:
                                        if (T.isNotEmpty(weibo_list)) {
                                            cachedWeiboList.addAll(weibo_list);
                                            syncWeiboFromCache();
                                        }
                                        notifyCurrentAdapter();
                                        pageNumber = 1;
                                        break;
                                    default:
                                        clearWeiboList();
                                        if (weibo_list != null)
                                            picList.addAll(weibo_list);
                                        refreshPicAdapter();
                                        break;
                                }
                                // Then a refresh runs, forced unless the channel is an album. Its
                                // finishLoading closes the dialog opened above.
                                refreshWeiboList(!currentChannel.isAlbum());
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Dismissing the dialog here keeps a leaked window out of the destroyed activity, and the
     * receiver is unregistered only if initReceiver created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();

        if (receiver != null)
            unregisterReceiver(receiver);
    }

    /**
     * Plays voice through the earpiece and hides the content while the proximity sensor is covered.
     */
    private void switchAudioRoute(boolean flag) {
        try {
            if (flag && VoicePlayManager.isPlaying()) {
                getRootView().setVisibility(View.INVISIBLE);

                audioManager.setMode(AudioManager.MODE_IN_CALL);
                // The volume keys then adjust the call stream while voice plays through the
                // earpiece. A null view or manager is swallowed.
                setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            } else {
                getRootView().setVisibility(View.VISIBLE);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Landscape hides the header layout's parent. Wall and album column counts are recomputed from
     * mScreenWidth, and the banner is reloaded because its cache key includes the width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (picAdapter != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                try {
                    ((View) headerLayout.getParent()).setVisibility(View.INVISIBLE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            int columnNumber = picWallView.getColumnNumber();
            picAdapter.setColumn(columnNumber, BaseActivity.mScreenWidth);
            picAdapter.notifyDataSetChanged();
        }
        if (albumAdapter != null) {
            int width = getResources().getDimensionPixelSize(R.dimen.album_height);
            albumAdapter.setColumnCount(BaseActivity.mScreenWidth / width);
            albumAdapter.notifyDataSetChanged();
        }
        loadBanner();
    }

    /**
     * Walks up the parents from listContainer until one is not a View, and returns the topmost
     * View, which switchAudioRoute hides and shows.
     */
    private View getRootView() {
        View parentView = listContainer;
        for (; ; ) {
            ViewParent temp = parentView.getParent();
            if (temp != null && temp instanceof View) {
                parentView = (View) temp;
            } else {
                break;
            }
        }
        return parentView;
    }

    /**
     * Intents whose text contains mailto, tel or http are dropped silently when no activity
     * resolves them. Any exception from starting an activity is swallowed, so these launches fail
     * without a crash.
     */
    @Override
    public void startActivity(Intent intent) {
        PackageManager packageManager = getPackageManager();
        if (intent.toString().contains("mailto")) {
            // 系统可能没有处理发送邮件Intent的activity
            List<ResolveInfo> resolveInfos = packageManager
                    .queryIntentActivities(intent, 0);
            if (resolveInfos == null || resolveInfos.size() == 0) {
                return;
            }
        }
        if (intent.toString().contains("tel")) {
            // 系统可能没有处理发送电话Intent的activity
            List<ResolveInfo> resolveInfos = packageManager
                    .queryIntentActivities(intent, 0);
            if (resolveInfos == null || resolveInfos.size() == 0) {
                return;
            }
        }
        if (intent.toString().contains("http")) {
            // 系统可能没有处理发送请求Intent的activity
            List<ResolveInfo> resolveInfos = packageManager
                    .queryIntentActivities(intent, 0);
            if (resolveInfos == null || resolveInfos.size() == 0) {
                return;
            }
        }
        try {
            super.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Back closes an open search panel first. Otherwise the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && searchLayout != null && searchLayout.isShown()) {
            hideSearchView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
