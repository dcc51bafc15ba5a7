/*
 * Handles taps in a two-choice wallpaper dialog: choice 0 opens the photo selector and choice 1
 * clears the wallpaper.
 */
package com.drarotix.qun.activity.portal.wallpaper;

import android.content.DialogInterface;

class PortalWallpaper$1 implements DialogInterface.OnClickListener {
    PortalWallpaper wallpaper;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                wallpaper.openPhotoSelector();
                break;
            case 1:
                wallpaper.clearWallpaper();
                break;
            default:
                break;
        }
        // The dialog is dismissed after every tap, including indexes other than 0 and 1, which
        // change nothing.
        dialog.dismiss();
    }
}
