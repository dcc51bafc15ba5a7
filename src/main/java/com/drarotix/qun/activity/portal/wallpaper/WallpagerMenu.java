/*
 * Offers the user a choice of background for the office screen. When neither a school nor a user
 * wallpaper is stored, it skips the menu and opens the photo picker. Otherwise it shows a dialog
 * whose entries depend on two flags read once in the constructor. The tapped index leads to the
 * photo picker, to the school wallpaper screen, or to clearing the wallpaper, which posts an event
 * and closes the hosting activity.
 */
package com.drarotix.qun.activity.portal.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.photo.PhotoSelectorActivity;
import com.drarotix.qun.activity.portal.SchoolWallpaperActivity;
import com.drarotix.qun.activity.portal.model.PortalStore;
import com.drarotix.qun.activity.weibo.model.WallpaperFlag;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

/**
 * 办公界面的背景图片
 */
public class WallpagerMenu {
    /**
     * Both flags are read from PortalStore only once, at construction, so changes made later are
     * not seen until a new menu is built.
     */
    private boolean hasUserWallpaper;
    private boolean hasSchoolWallpaper;
    /**
     * Filled by show() just before showDialog(), which hands it to the dialog as the list rows.
     */
    String[] items;
    private Context context;

    public WallpagerMenu(Context context) {
        super();
        this.context = context;
        hasSchoolWallpaper = PortalStore.hasSchoolWallpaper();
        hasUserWallpaper = PortalStore.hasUserWallpaper();
    }

    public void show() {
        if (!hasSchoolWallpaper && !hasUserWallpaper) {
            pickUserWallpaper();
            return;
        }
        // The dialog index is passed straight to showDialog's switch, so item order must stay
        // user, school, none. The two-item list has no index 2: its second entry, the "none" label,
        // lands on case 1, which clears the wallpaper when there is no school wallpaper.
        if (hasSchoolWallpaper) {
            items = new String[]{
                    context.getResources().getString(
                            R.string.str_user_pager),
                    context.getResources().getString(
                            R.string.str_school_pager),
                    context.getResources().getString(R.string.str_null_pager)};
        } else if (hasUserWallpaper) {
            items = new String[]{
                    context.getResources().getString(
                            R.string.str_user_pager),
                    context.getResources().getString(R.string.str_null_pager)};
        }
        showDialog();
    }

    private void showDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        pickUserWallpaper();
                        break;
                    case 1:
                        if (hasSchoolWallpaper) {
                            openSchoolWallpaper();
                        } else {
                            useNoWallpaper();
                        }
                        break;
                    case 2:
                        useNoWallpaper();
                        break;
                }
                // The dialog is dismissed after every tap, even for an index the switch does not
                // handle.
                dialog.dismiss();
            }
        });
        MyAlertDialog dlg = builder.create();
        dlg.show();
    }

    private void useNoWallpaper() {
        // The "none" choice is saved and a WallpaperFlag with 0 is posted so listeners can
        // refresh. The context is then cast to Activity and finished, so this menu must be built
        // with an Activity, not an application context.
        PortalStore.saveNullWallpaper(true);
        EventBusUtils.post(new WallpaperFlag(0));
        ((Activity) context).finish();
    }

    private void pickUserWallpaper() {
        Intent intent = new Intent(context, PhotoSelectorActivity.class);
        // Opens the picker with a wallpaper flag and a limit of 1.
        intent.putExtra("isWallpager", true);
        intent.putExtra("limit", 1);
        context.startActivity(intent);
    }

    private void openSchoolWallpaper() {
        Intent intent = new Intent(context, SchoolWallpaperActivity.class);
        context.startActivity(intent);
    }
}
