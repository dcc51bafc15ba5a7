/*
 * Links a tap on a video view to playback. bindPlayClick finds the weibovideo view inside a
 * container and gives it one lazily created listener that every bound view shares. On a tap, the
 * listener returns early when isDuplicateCall is true or the network is unavailable. Otherwise it
 * walks up from the tapped view to find a Video stored as a view tag, then plays its url at once
 * when NetCheck.isWifi is true, or after a confirm dialog when it is false. Playback goes through
 * startVideoActivity, which checks the connection once more.
 */
package com.drarotix.qun.activity.classCenter.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.model.video.Video;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.NotMoreCheckUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

public final class VideoPlayUtils {
    /**
     * A single listener is shared across all bound views; it uses the Context of the tapped view.
     */
    private static View.OnClickListener clickListener;

    /**
     * Package-level entry points that forward to the private helpers below. The listener calls
     * these rather than the helpers.
     */
    static Video findVideo(View host) {
        return findVideoInTag(host);
    }

    static boolean isPlayLocked() {
        return isPlayLockedByDefault();
    }

    static boolean isDownloadLocked() {
        return isDownloadLockedByDefault();
    }

    static void playVideo(Context ctx, String videoUrl, String videoUrl720p) {
        startVideoActivity(ctx, videoUrl, videoUrl720p);
    }

    /**
     * Checks the view and then its ancestors, nine views at most, and returns the first tag that
     * is a Video. A button three levels below the tagged view is found on the fourth check, but a
     * tag more than eight levels up is never reached.
     */
    private static Video findVideoInTag(View v) {
        if (v == null) {
            return null;
        }
        int maxRoot = 9;
        View given = v;
        while (given != null && maxRoot-- > 0) {
            Object tag = given.getTag();
            if (tag != null && tag instanceof Video) {
                return (Video) tag;
            }
            // A parent that is not a View (the root's ViewParent) ends the walk.
            given = given.getParent() instanceof View ? (View) given.getParent() : null;
        }
        return null;
    }

    /**
     * Creates the listener on the first call and returns the same instance after that. The
     * listener holds no view or Context of its own and takes them from each tapped view.
     */
    private static View.OnClickListener createClickListener() {
        if (clickListener == null) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The checks run in a fixed order: duplicate call, network, missing Video,
                    // empty url. Each one returns before playback.
                    if (NotMoreCheckUtil.isDuplicateCall()) {
                        return;
                    }
                    if (!NetCheck.isNetAvailable()) {
                        AppUtils.showToastRes(v.getContext(), R.string.net_status_tip, false);
                        return;
                    }

                    // The tapped view need not carry the Video itself, because the search goes on
                    // through its parents.
                    Video findVideoItem = findVideo(v);

                    if (findVideoItem == null) {
                        AppUtils.showToastRes(v.getContext(), R.string.video_tanslating, false);
                        return;
                    }

                    if (isPlayLocked()) {
                        AppUtils.showToastRes(v.getContext(), R.string.video_tanslating, false);
                        return;
                    }

                    String url = findVideoItem.getUrl();
                    if (!ValueUtil.isNotEmpty(url)) {
                        AppUtils.showToastRes(v.getContext(), R.string.video_tanslating, false);
                        return;
                    }

                    String videoUrl720p = findVideoItem.getUrl720p();
                    String videoFileName = findVideoItem.getFileName();
                    isDownloadLocked();

                    // url is already known to be non-empty here, so playback also needs a
                    // non-empty file name. When the file name is empty, the tap ends with no
                    // toast.
                    if (ValueUtil.isNotEmpty(url) && ValueUtil.isNotEmpty(videoFileName)) {

                        if (NetCheck.isWifi()) {
                            playVideo(v.getContext(), url, videoUrl720p);
                        } else {
                            // The dialog is built with both cancel and outside-touch dismissal
                            // turned off, and only its positive button starts playback.
                            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(v.getContext());
                            builder.setTitle(R.string.video_network_title).setMessage(R.string.video_network_content);
                            builder.setPositiveButton(R.string.continue_play, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    // The same isDuplicateCall guard runs on the confirm button,
                                    // and a true result returns before dismiss, leaving the dialog
                                    // open.
                                    if (NotMoreCheckUtil.isDuplicateCall()) {
                                        return;
                                    }
                                    // v is the tapped view, captured through the final parameter,
                                    // so playback uses that view's Context.
                                    playVideo(v.getContext(), url, videoUrl720p);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(R.string.stop_play, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).setCanceledOnTouchOutside(false).create();
                            builder.show();
                        }
                    }
                }
            };
        }
        return clickListener;
    }

    /**
     * Looks for R.id.weibovideo anywhere under thisView, and a container without it is left
     * unchanged. Calling this again on the same container sets the same shared listener again.
     */
    public static void bindPlayClick(ViewGroup thisView) {
        final View sendSucVideo = thisView.findViewById(R.id.weibovideo);
        if (sendSucVideo == null) {
            return;
        }
        // The listener uses the tapped view's own Context for playback and dialogs.
        sendSucVideo.setOnClickListener(createClickListener());
    }

    private static boolean isPlayLockedByDefault() {
        return false;
    }


    private static boolean isDownloadLockedByDefault() {
        return false;
    }

    /**
     * The dialog path can reach this well after the tap's isNetAvailable check, so isConnected is
     * checked again here, and a false result shows a toast instead of playing.
     */
    private static void startVideoActivity(final Context context, final String url, final String videoUrl720p) {
        if (!NetCheck.isConnected()) {
            AppUtils.showToastRes(context, R.string.net_status_tip, false);
            return;
        }

        StartActivityUtils.playVideo(context, url, videoUrl720p);
    }

}
