/*
 * Warns a viewer about playing video over mobile data and records whether the viewer has agreed.
 * checkMobileNetwork shows the mobile-data dialog when the device is on mobile data without Wi-Fi
 * and no consent is stored. onPlaybackChanged pauses and shows a warning when playback runs
 * without consent. Consent is kept in enableWhenMobile, set by the continue buttons, and carried
 * across recreation through saveState and the savedState bundle. The static helpers query
 * ConnectivityManager and show a generic dialog with listeners supplied by the caller.
 */
package com.drarotix.qun.activity.live.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.replay.widget.IMediaController;
import com.drarotix.qun.view.common.MyAlertDialog;

public final class NetworkWarning {

    private final IMediaController mediaController;
    /**
     * The viewer's consent to mobile data; once true, neither warning shows again for this
     * instance or for one restored from saved state.
     */
    private boolean enableWhenMobile;

    public NetworkWarning(IMediaController mediaController, Bundle savedState) {
        this.mediaController = mediaController;
        // A null bundle leaves consent false, so a fresh screen warns again.
        if (savedState != null) {
            enableWhenMobile = savedState.getBoolean("enable_when_mobile");
        }
    }

    /**
     * The positive button pauses playback; the negative button resumes it and records consent.
     * Both dismiss the dialog, which back and outside touches cannot cancel.
     */
    private void showPlayingWarning(Context context) {
        new MyAlertDialog.Builder(context).
                setTitle(context.getString(R.string.XNW_AddQuickLogActivity_57)).
                setMessage(context.getString(R.string.XNW_AddQuickLogActivity_58)).
                setPositiveButton(context.getString(R.string.XNW_AddQuickLogActivity_59),
                        (dialog, which) -> pauseAndDismiss(dialog, which)).
                setNegativeButton(context.getString(R.string.XNW_AddQuickLogActivity_60),
                        (dialog, which) -> resumeAndDismiss(dialog, which)).
                setCancelable(false).setCanceledOnTouchOutside(false).
                create().show();
    }

    /**
     * Returns false when there is no manager or no active network, and counts both TYPE_MOBILE and
     * TYPE_MOBILE_DUN as mobile.
     */
    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager mgr =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }
        NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        int type = networkInfo.getType();
        return type == ConnectivityManager.TYPE_MOBILE ||
                type == ConnectivityManager.TYPE_MOBILE_DUN;
    }

    /**
     * True only for an available active network of TYPE_WIFI; no manager or no active network
     * gives false.
     */
    public static boolean isWifiConnected(Context context) { // need permit ACCESS_NETWORK_STATE
        ConnectivityManager mgr =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }
        NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void pauseAndDismiss(DialogInterface dialog, int which) {
        mediaController.pause();
        dialog.dismiss();
    }

    private void resumeAndDismiss(DialogInterface dialog, int which) {
        mediaController.start();
        enableWhenMobile = true;
        dialog.dismiss();
    }

    /**
     * Used by the mobile-data dialog's positive button; consent is recorded before playback
     * starts.
     */
    private void allowAndResume(DialogInterface dialog, int which) {
        enableWhenMobile = true;
        mediaController.start();
    }

    /**
     * Cancels rather than dismisses, so any cancel listener on the dialog runs.
     */
    private void pauseAndCancel(DialogInterface dialog, int which) {
        mediaController.pause();
        dialog.cancel();
    }

    /**
     * Uses the same mobile-data texts as showMobileWarning but lets the caller decide what each
     * button does. Back and outside touches cannot cancel it.
     */
    public static void showNetworkDialog(Context context, DialogInterface.OnClickListener allowListener,
                                          DialogInterface.OnClickListener cancelListener) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.video_network_title));
        builder.setMessage(context.getString(R.string.video_network_content));
        builder.setPositiveButton(context.getString(R.string.video_network_positive), allowListener);
        builder.setNegativeButton(context.getString(R.string.video_network_negative), cancelListener).
                setCancelable(false).setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    private void showMobileWarning(Context context) {
        new MyAlertDialog.Builder(context).
                setTitle(context.getString(R.string.video_network_title)).
                setMessage(context.getString(R.string.video_network_content)).
                setPositiveButton(context.getString(R.string.video_network_positive),
                        (dialog, which) -> allowAndResume(dialog, which)).
                setNegativeButton(context.getString(R.string.video_network_negative),
                        (dialog, which) -> pauseAndCancel(dialog, which)).
                setCancelable(false).setCanceledOnTouchOutside(false).
                create().show();
    }

    /**
     * For example, on Wi-Fi the first test fails and no dialog shows; on mobile data with consent
     * still false, the dialog appears.
     */
    public void checkMobileNetwork(Context context) {
        if (!isWifiConnected(context)
                && !enableWhenMobile
                && isMobileNetwork(context)) {
            showMobileWarning(context);
        }
    }

    /**
     * Pauses only when the window has focus, media is playing, isInPlaybackState is false and no
     * consent is stored. The network type is not checked here.
     */
    public void onPlaybackChanged(Context context, boolean hasFocus, boolean isInPlaybackState) {
        if (hasFocus
                && mediaController.isPlaying()
                && !isInPlaybackState
                && !enableWhenMobile) {
            mediaController.pause();
            showPlayingWarning(context);
        }
    }

    /**
     * Writes under the same key that the constructor reads.
     */
    public void saveState(Bundle state) {
        state.putBoolean("enable_when_mobile", enableWhenMobile);
    }
}
