/*
 * Carries out the wallpaper dialog choices against a host screen. Both pickers start a child
 * screen for a result under one request code, and clearing saves a null-wallpaper flag, broadcasts
 * the change and closes the host.
 */
package com.drarotix.qun.activity.portal.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarotix.qun.activity.photo.PhotoSelectorActivity;
import com.drarotix.qun.activity.portal.SchoolWallpaperActivity;
import com.drarotix.qun.activity.portal.model.PortalStore;
import com.drarotix.qun.activity.weibo.model.WallpaperFlag;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

/**
 *  社区首页自定义壁纸.
 */
public class PortalWallpaper {

    /**
     * Each action casts this to Activity, so it must be an Activity instance or the cast throws.
     */
    private Context context;
    /**
     * Both pickers share this code, so the result handler cannot tell them apart by request code
     * alone.
     */
    private int requestCode;

    /**
     *  清除壁纸.
     */
    final void clearWallpaper() {
        // The flag is saved before the event is posted, so listeners reacting to the event can
        // read the cleared state.
        PortalStore.saveNullWallpaper(true);
        EventBusUtils.post(new WallpaperFlag(0));
        ((Activity) context).finish();
    }

    /**
     *  从本地相册选取.
     */
    final void openPhotoSelector() {
        Intent intent = new Intent(context, PhotoSelectorActivity.class);
        intent.putExtra("isWallpager", true);
        // Together with isWallpager, this limits the selector to a single photo.
        intent.putExtra("limit", 1);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     *  打开校园风光.
     */
    final void openSchoolWallpaper() {
        Intent intent = new Intent(context, SchoolWallpaperActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

}
