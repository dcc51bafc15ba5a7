/*
 * Handles taps in a three-choice wallpaper dialog: 0 picks a local photo, 1 opens the school
 * wallpaper screen, and 2 clears the wallpaper.
 */
package com.drarotix.qun.activity.portal.wallpaper;

import android.content.DialogInterface;

class PortalWallpaper$2 implements DialogInterface.OnClickListener {
    PortalWallpaper wallpaper;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                wallpaper.openPhotoSelector();
                break;
            case 1:
                wallpaper.openSchoolWallpaper();
                break;
            case 2:
                wallpaper.clearWallpaper();
                break;
            default:
                break;
        }
        // The dialog is dismissed for every index, handled or not.
        dialog.dismiss();
    }
}
