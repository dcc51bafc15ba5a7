/*
 * Starts video playback from a tapped or long-pressed video view in a weibo list. setupVideoClicks
 * attaches a shared click and long-click listener. On an event, resolveVideoObject walks up the
 * view tree to find the weibo JSON, and VideoParams checks it. Playback then goes to a locally
 * cached file, an external player via an ACTION_VIEW intent, or VideoPlayActivity. The cache,
 * network and Wi-Fi checks decide which, and a confirmation dialog is shown first on mobile data.
 * The listeners are cached in static weak references, keyed to the Activity or Context they were
 * built for.
 */
package com.drarotix.qun.widget.videoplay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.video.VideoPlayActivity;
import com.drarotix.qun.cache.BlogVideoUtils;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.controller.addWeiboFootprint;
import com.drarotix.qun.engine.push.PushDataMgr;
import com.drarotix.qun.storage.ForeverHelper;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.NotMoreCheckUtil;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 视频播放工具类
 */
public final class VideoPlayUtil {
    /**
     * Activity the cached click listener was built for; a different Activity gets a new listener.
     */
    private static WeakReference activityRef;
    private static WeakReference clickListenerRef;

    /**
     * Context the cached long-click listener was built for, compared by equals in
     * getLongClickListener.
     */
    private static WeakReference longClickContextRef;
    private static WeakReference longClickListenerRef;

    static JSONObject extractVideoObject(View videoView) {
        return resolveVideoObject(videoView);
    }

    static void playVideo(Context ctx, boolean onlineType, String url, String hdUrl, long rtId, long videoId) {
        playVideoOrCache(ctx, onlineType, url, hdUrl, rtId, videoId);
    }

    // Walks up to 9 levels of parents looking for the weibo data kept in a view tag.
    private static JSONObject resolveVideoObject(View clickView) {
        if (clickView == null) {
            return null;
        }
        boolean isRtVideo = false;

        JSONObject weibo = null;
        View view = clickView;
        // Each step moves to the parent only while the parent is a View, so the walk stops at the
        // root as well as at 9 levels.
        for (int i = 0; view != null && i < 9; i++, view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            int id = view.getId();
            // The flag stays set once seen, so a view holder found above the forwarded-video
            // container resolves to the forwarded weibo, not the outer one.
            if (id == R.id.rt_rl_video) {
                isRtVideo = true;
            }
            Object tag = view.getTag();
            // A JSONObject tag is used as is, and the first tagged ancestor ends the search even
            // when it is the outer holder.
            if (tag != null && tag instanceof JSONObject) {
                weibo = (JSONObject) tag;
                break;
            } else if (tag != null && tag instanceof WeiboItem.BaseHolder) {
                long weiboId = ((WeiboItem.BaseHolder) tag).weiboId;
                // A holder without a positive id ends the search with null rather than checking
                // higher ancestors.
                if (weiboId <= 0) {
                    return null;
                }
                if (isRtVideo) {
                    weibo = WeiboItem.getRtWeibo(weiboId);
                } else {
                    weibo = ServerDataManager.getInstance().getCachedWidObject(weiboId);
                }
                break;
            }
        }
        return weibo;
    }

    /**
     * Returns the cached listener only when it is still alive and was built for an equal Activity;
     * otherwise it builds a new one and records this Activity.
     */
    private static View.OnClickListener getClickListener(final Activity activity) {
        if (clickListenerRef != null && clickListenerRef.get() != null) {
            if (activityRef != null && activity.equals(activityRef.get())) {
                return (View.OnClickListener) clickListenerRef.get();
            }
        }
        activityRef = new WeakReference(activity);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores clicks once the captured Activity is finishing, because a dialog or
                // intent started from it would have no window to attach to.
                if (Objects.nonNull(activity) && !activity.isFinishing()) {
                    if (NotMoreCheckUtil.isFastClick()) return;
                    JSONObject weibo = extractVideoObject(view);
                    if (weibo == null) {
                        AppUtils.showToast(view.getContext(), view.getContext().getString(R.string.video_tanslating), false);
                        return;
                    }
                    VideoParams videoParams = new VideoParams(weibo);
                    if (!videoParams.isValid()) return;
                    // A downloaded copy, looked up by weibo id, takes priority over every network
                    // or file-id check below.
                    String filePath = BlogVideoUtils.getCachedVideoPath(weibo.optLong("id"));
                    if (filePath != null) {
                        VideoPlayActivity.startWithUrls(view.getContext(), filePath, null);
                        return;
                    }
                    if (videoParams.isFileIdOnly()) {
                        AppUtils.showToast(view.getContext(), view.getContext().getString(R.string.video_tanslating), false);
                        return;
                    }
                    String playPath = videoParams.getPlayPath();
                    if (!T.isNotEmpty(playPath)) {
                        AppUtils.showToast(view.getContext(), view.getContext().getString(R.string.video_tanslating), false);
                        return;
                    }
                    // Offline playback is allowed only for paths that do not start with http.
                    if (!NetCheck.isNetworkAvailable() && !VideoPlayUtil.isLocalPath(playPath)) {
                        AppUtils.showToast(view.getContext(), view.getContext().getString(R.string.net_status_tip), false);
                        return;
                    }
                    String hdUrl = videoParams.getHdOriginalUrl();
                    String fileName = videoParams.getFileName();
                    boolean onlineType = videoParams.isOnline();
                    // When the file name is empty, the click ends here without any feedback.
                    if (T.isNotEmpty(playPath) && T.isNotEmpty(fileName)) {
                        long rtId = weibo.optLong("rt_wid");
                        long videoId = weibo.optLong("id");
                        // Local paths skip the Wi-Fi prompt; on Wi-Fi remote videos play at once,
                        // and on other networks the user must confirm first.
                        if (VideoPlayUtil.isLocalPath(playPath)) {
                            VideoPlayUtil.playVideoUrl(activity, playPath, rtId, videoId, onlineType);
                        } else if (NetCheck.isWifi()) {
                            VideoPlayUtil.playVideo(activity, onlineType, playPath, hdUrl, rtId, videoId);
                        } else {
                            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
                            builder.setTitle(R.string.video_network_title).setMessage(R.string.video_network_content);
                            builder.setPositiveButton(R.string.continue_play, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog is not cancelable, so only one of the two buttons
                                    // can dismiss it.
                                    if (NotMoreCheckUtil.isFastClick()) return;
                                    VideoPlayUtil.playVideo(activity, onlineType, playPath, hdUrl, rtId, videoId);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(R.string.stop_play, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).setCanceledOnTouchOutside(false).create();
                            builder.show();
                        }
                    }
                }
            }
        };
        // The caller holds the only strong reference once the listener is set on a view; the
        // static field keeps it weakly.
        clickListenerRef = new WeakReference(clickListener);
        return (View.OnClickListener) clickListenerRef.get();
    }

    /**
     * Builds <forever dir>/.download/<fileId>/<displayName>, creating the folder as a side effect
     * and adding .mp4 when missing; for example fileId "7" and name "clip" give
     * .../.download/7/clip.mp4, and an empty name returns "".
     */
    public static String buildDownloadPath(String fileId, String displayName) {
        if (!T.isNotEmpty(displayName)) return "";
        String str = ForeverHelper.getForeverDirectory() + "/.download/" + fileId;
        File path = new File(str);
        if (!path.exists()) {
            path.mkdirs();
        }
        str = str + "/" + displayName;
        if (!displayName.endsWith(".mp4")) {
            str = str + ".mp4";
        }
        return str;
    }

    /**
     * Rebuilds the listener when none is cached, the cached one was collected, or the context
     * differs, then returns the cached instance.
     */
    public static View.OnLongClickListener getLongClickListener(Context context) {
        if (longClickListenerRef == null || longClickListenerRef.get() == null
                || longClickContextRef == null || !context.equals(longClickContextRef.get())) {
            longClickContextRef = new WeakReference(context);
            View.OnLongClickListener listener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false on a fast repeat or unusable data lets the view handle the
                    // long press normally.
                    if (NotMoreCheckUtil.isFastClick()) return false;
                    JSONObject weibo = extractVideoObject(v);
                    if (weibo == null) {
                        return false;
                    }
                    final VideoParams videoParams = new VideoParams(weibo);
                    if (!videoParams.isValid() || videoParams.isFileIdOnly()) {
                        return false;
                    }
                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
                    // Only the first entry of the option list has an action; other choices just
                    // close the dialog.
                    builder.setItems(R.array.video_play_option, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    playVideoUrl(context,
                                            videoParams.getPlayPath(),
                                            SJ.getLong(weibo, "rt_wid"),
                                            SJ.getLong(weibo, "id"),
                                            videoParams.isOnline());
                                    break;
                            }
                        }
                    });
                    builder.create().show();
                    return true;
                }
            };
            longClickListenerRef = new WeakReference(listener);
        }
        return (View.OnLongClickListener) longClickListenerRef.get();
    }

    /**
     * Puts the URI-encoded display name after the file id, and appends "1.mp4" when
     * OpenFileUtils.isVideoFile does not accept the resulting path.
     */
    public static String buildVideoUrl(String fileId, String displayName) {
        String path = "http://cdn.videohost.example/down/f:" + fileId + "/ct:1/";
        path = path + Uri.encode(displayName);
        if (!OpenFileUtils.isVideoFile(path))
            path += "1.mp4";
        return path;
    }

    /**
     * The click listener needs an Activity for its dialog, so it is attached only when the group's
     * context is one; the long-click listener is always attached.
     */
    public static void setupVideoClicks(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        View videoView = viewGroup.findViewById(R.id.weibovideo);
        if (videoView == null) {
            return;
        }
        if (viewGroup.getContext() instanceof Activity) {
            videoView.setOnClickListener(getClickListener((Activity) viewGroup.getContext()));
        }
        videoView.setOnLongClickListener(getLongClickListener(viewGroup.getContext()));
    }

    public static boolean isLocalPath(String path) {
        return path != null && !path.startsWith("http");
    }

    public static void playVideoUrl(Context context, String videoUrl, long rtId, long videoId, boolean onlineType) {
        // An empty string counts as local, so it passes this check and is caught by the empty
        // check next.
        if (!NetCheck.isNetworkAvailable() && !isLocalPath(videoUrl)) {
            AppUtils.showToast(context, context.getString(R.string.net_status_tip), false);
            return;
        }
        if (!T.isNotEmpty(videoUrl)) {
            AppUtils.showToast(context, context.getString(R.string.video_tanslating), false);
            return;
        }
        startVideoIntent(context, videoUrl, onlineType);
        // The footprint is recorded only after the intent is started and only for a positive video
        // id.
        if (videoId > 0) {
            addWeiboFootprint.addFootprint(context, videoId, rtId);
        }
    }

    /**
     * Footprint here is keyed on weiboId being positive and passes weiboId before rtId, the same
     * order as playVideoUrl.
     */
    private static void openVideoPage(Context context, String path, String hdUrl, long weiboId, long rtId) {
        if (!T.isNotEmpty(path)) {
            AppUtils.showToast(context, context.getString(R.string.video_tanslating), false);
            return;
        }
        VideoPlayActivity.startWithUrls(context, path, hdUrl);
        if (weiboId > 0) {
            addWeiboFootprint.addFootprint(context, weiboId, rtId);
        }
    }

    /**
     * Arguments are passed on in the order each callee declares, so rtId and weiboId keep their
     * roles at each call below.
     */
    private static void playVideoOrCache(Context context, boolean onlineType, String url, String hdUrl, long rtId, long weiboId) {
        String filePath = BlogVideoUtils.getCachedVideoPath(weiboId);
        if (filePath != null) {
            VideoPlayActivity.startWithUrls(context, filePath, null);
            return;
        }
        // These checks repeat the click handler's because this path is also reached from the
        // dialog button, after the network may have changed.
        if (!NetCheck.isNetworkAvailable() && !isLocalPath(url)) {
            AppUtils.showToast(context, context.getString(R.string.net_status_tip), false);
            return;
        }
        if (!T.isNotEmpty(url)) {
            AppUtils.showToast(context, context.getString(R.string.video_tanslating), false);
            return;
        }
        // Online videos go to an external viewer by intent; all others open in VideoPlayActivity
        // together with the HD URL.
        if (onlineType) {
            playVideoUrl(context, url, rtId, weiboId, onlineType);
        } else {
            openVideoPage(context, url, hdUrl, weiboId, rtId);
        }
    }

    private static void startVideoIntent(Context context, String videoUrl, boolean onlineType) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (onlineType) {
                intent = intent.setData(Uri.parse(videoUrl));
            } else {
                intent.setDataAndType(Uri.parse(videoUrl), "video/*");
            }
            // NO_HISTORY keeps the external player out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(intent);
            // Runs only when startActivity did not throw.
            PushDataMgr.finishWorking();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(context, context.getString(R.string.err_play_video_by_os), false);
        }
    }
}
