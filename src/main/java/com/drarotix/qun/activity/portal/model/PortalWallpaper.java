/*
 * Lets the user change the portal wallpaper by picking a photo, picking a school wallpaper or
 * clearing the wallpaper. The constructor records from PortalStore whether a school wallpaper and
 * a user wallpaper exist, and goWallpager uses those two flags to open either the photo picker
 * directly or a two-item or three-item menu. Picker screens are started for a result under the
 * caller's requestCode; clearing saves a flag, posts a WallpaperFlag event and finishes the
 * screen. The context is cast to Activity for these steps, so it must be one.
 */
package com.drarotix.qun.activity.portal.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.photo.PhotoSelectorActivity;
import com.drarotix.qun.activity.portal.SchoolWallpaperActivity;
import com.drarotix.qun.activity.weibo.model.WallpaperFlag;
import com.drarotix.qun.controller.QunBySchoolManager;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

public class PortalWallpaper {

    private Context context;
    private boolean schoolHas;
    private boolean userHas;
    private int requestCode;

    /**
     * Both flags are read once here; a wallpaper change made later is only reflected in a new
     * instance.
     */
    public PortalWallpaper(Context context, int requestCode) {
        this.context = context;
        schoolHas = PortalStore.hasSchoolWallpaper();
        userHas = PortalStore.hasUserWallpaper();
        this.requestCode = requestCode;
    }

    /**
     * Reads the school wallpaper from QunBySchoolManager on each call rather than using the flag
     * recorded in the constructor, which goWallpager relies on.
     */
    public boolean hasSchoolWallpaper() {
        if (T.isNotEmpty(QunBySchoolManager.getInstance().getSchoolWallpaper())) {
            return true;
        }
        return false;
    }

    /**
     * The four branches cover every combination of the two flags, and both cases with a school
     * wallpaper open the three-item menu.
     */
    public void goWallpager() {
        if (!schoolHas && !userHas) {// 加载本地相册  因为只有一个选择所以不弹出
            localAlumni();
        } else if (schoolHas && !userHas) {//更改校园壁纸  校园壁纸
            goMenu3();
        } else if (!schoolHas && userHas) {//更改本地相册壁纸 采用空白背景
            goMenu2();
        } else if (schoolHas && userHas) {//更改校园壁纸 采用空白背景
            goMenu3();
        }
    }

    /**
     * Item 0 opens the photo picker and item 1 clears the wallpaper, so the order of
     * array_wallpager2 must match these indexes.
     */
    private void goMenu2() {
        String[] wallpagers = context.getResources().getStringArray(R.array.array_wallpager2);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setItems(wallpagers, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        localAlumni();
                        break;
                    case 1:
                        nullWallpaper();
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.create().showDialog();
    }

    /**
     * Indexes are 0 photo picker, 1 school wallpaper, 2 clear; any other index only dismisses the
     * dialog.
     */
    private void goMenu3() {
        String[] wallpagers = context.getResources().getStringArray(R.array.array_wallpager);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setItems(wallpagers, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        localAlumni();
                        break;
                    case 1:
                        schoolWallpaper();
                        break;
                    case 2:
                        nullWallpaper();
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.create().showDialog();
    }

    /**
     * Saves the cleared state before posting WallpaperFlag(0), so listeners that read PortalStore
     * see it, then closes the current screen.
     */
    private void nullWallpaper() {
        PortalStore.saveNullWallpaper(true);
        EventBusUtils.post(new WallpaperFlag(0));
        ((Activity) context).finish();
    }

    /**
     * A limit of 1 allows a single photo; the picked result returns to the caller's
     * onActivityResult under requestCode.
     */
    private void localAlumni() {
        Intent it = new Intent(context, PhotoSelectorActivity.class);
        it.putExtra("isWallpager", true);
        it.putExtra("limit", 1);
        ((Activity) context).startActivityForResult(it, requestCode);
    }

    /**
     * Uses the same requestCode as the photo picker.
     */
    private void schoolWallpaper() {
        Intent it = new Intent(context, SchoolWallpaperActivity.class);
        ((Activity) context).startActivityForResult(it, requestCode);
    }
}
