/*
 * Abstract picture-action dialog whose entries come from R.array.menu_qr_picture, loaded by the
 * constructor. Subclasses supply the camera, album and save actions. show builds the visible
 * subset of entries, then either starts decoding the bitmap from setBitmap or, when enabled,
 * displays the dialog. The decode callback records the path and calls show again when no dialog is
 * showing. A tapped entry's id selects deletePicture or one of the abstract actions.
 */
package com.drarotix.qun.view.picturemenu;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.scanner.Utils.DecodeAlbumMgr;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;

public abstract class PictureMenuOperation {

    private String[] menuLabels;
    protected MyAlertDialog alertDialog;
    private DecodeAlbumMgr decodeAlbumMgr;
    protected Context context;
    protected Bitmap bitmap;
    protected boolean hasPicture;
    private String picturePath;
    /**
     * Gates hasPicture and decides whether show decodes or displays; decodePicture and setEnabled
     * set it.
     */
    protected boolean enabled;
    private boolean hideCamera;
    private boolean hideAlbum;

    private final ArrayList visibleMenus = new ArrayList();
    private final ArrayList allMenus = new ArrayList();

    public PictureMenuOperation(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;

        // An initial dialog, so alertDialog is non-null until buildDialog replaces it.
        this.alertDialog = new MyAlertDialog(context);
        buildMenus();
    }

    /**
     * 获取菜单id
     */
    private int getMenuIdAt(int index) {
        return ((Menu) visibleMenus.get(index)).id;
    }

    /**
     * An entry's array index becomes its id, and buildVisibleMenus reads slots 0 to 3, so the
     * array needs at least four entries.
     */
    private void buildMenus() {
        String[] strAlls = context.getResources().getStringArray(R.array.menu_qr_picture);
        for (int j = 0, len = strAlls.length; j < len; j++) {
            Menu menuAll = new Menu(j, strAlls[j]);
            allMenus.add(menuAll);
        }
    }

    private void onMenuClick(DialogInterface d, int which) {
        // which indexes menuLabels, built in visibleMenus order, so this maps the tap back to the
        // entry's slot id.
        int menuId = getMenuIdAt(which);
        switch (menuId) {
            case 0:
                deletePicture();
                break;
            case 1:// Camera
                onTakePhoto();
                break;
            case 2://album
                onPickFromAlbum();
                break;
            // Case 3 runs onSaveImage and then reaches default, which only breaks.
            case 3:// 保存图片到手机
                onSaveImage();
            default:
                break;
        }
    }

    public abstract void onTakePhoto();

    public abstract void onPickFromAlbum();

    public abstract void onSaveImage();

    private void onPictureDecoded(String path) {
        // A null path clears the path and the picture flag, then the dialog is shown again with
        // the updated entries.
        enabled = true;

        if (path != null) {
            picturePath = path;
            hasPicture = true;
        } else {
            picturePath = "";
            hasPicture = false;
        }
        showDialogIfNeeded();
    }

    private void showDialogIfNeeded() {
        if (alertDialog != null && alertDialog.isShowing()) {
        } else {
            show();
        }
    }

    private void buildVisibleMenus() {
        visibleMenus.clear();
        // Example: with a decoded picture and no options set, slots 0, 1, 2 and 3 are offered.
        // With hideCamera set and no picture, only slots 2 and 3 are offered.
        if (hasPicture()) {
            visibleMenus.add(allMenus.get(0));
        }
        if (!hideCamera) {
            visibleMenus.add(allMenus.get(1));
        }
        // Slot 2 is shown unless hideAlbum is set, like the camera check above.
        if (!hideAlbum) {
            visibleMenus.add(allMenus.get(2));
        }

        // Slot 3 is always shown.
        visibleMenus.add(allMenus.get(3));

        menuLabels = new String[visibleMenus.size()];
        for (int i = 0; i < menuLabels.length; i++) {
            menuLabels[i] = Menu.getLabel((Menu) visibleMenus.get(i));
        }
    }

    /**
     * Shows the built dialog when one exists and is not already showing.
     */
    private void dismissDialog() {
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected boolean hasPicture() {
        if (enabled) {
            return hasPicture;
        }
        return false;
    }

    /**
     * With enabled false, decoding runs first and its callback re-enters show with enabled true,
     * which displays the dialog. If setEnabled(true) was called beforehand, no decode runs, so
     * hasPicture keeps its previous value.
     */
    public void show() {
        buildDialog();
        if (!enabled) {
            decodePicture();
        } else {
            dismissDialog();
        }
    }

    protected void buildDialog() {
        buildVisibleMenus();
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);

        if (menuLabels.length == 0) {
            return;
        }
        builder.setItems(menuLabels,
                (d, which) -> onMenuClick(d, which));
        alertDialog = builder.create();
    }

    public void deletePicture() {
        if (null != decodeAlbumMgr) {
            decodeAlbumMgr.handleScanText(picturePath);
        }
    }

    protected void decodePicture() {
        // Set before decoding so the show called from the callback displays rather than decoding
        // again.
        enabled = true;

        // Created once; later calls reuse the manager and its listener.
        if (decodeAlbumMgr == null) {
            decodeAlbumMgr = new DecodeAlbumMgr(context);

            decodeAlbumMgr.setListener(path -> onPictureDecoded(path));
        }
        decodeAlbumMgr.decodeBitmap(bitmap);
    }

    /**
     * Takes effect at the next show, when buildVisibleMenus runs again.
     */
    public void setOptions(boolean hideCamera, boolean hideAlbum) {
        this.hideCamera = hideCamera;
        this.hideAlbum = hideAlbum;
    }

    public void setBitmap(Bitmap b) {
        bitmap = b;
    }

    private static final class Menu {
        private final String label;
        private final int id;

        public Menu(int id, String l) {
            this.id = id;
            this.label = l;
        }

        static String getLabel(Menu menu) {
            return menu.label;
        }
    }
}
