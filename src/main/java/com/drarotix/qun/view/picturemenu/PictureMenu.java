/*
 * Builds a list dialog of picture actions from a string array given to setMenus, and runs the
 * action for the tapped entry. show rebuilds the visible subset of entries. On the first call it
 * starts decoding the bitmap; on later calls it displays the dialog. The decode callback records
 * the found path and calls show again when no dialog is on screen. showAllMenus offers every
 * configured entry and routes a tap by the entry's resource id to the delete, enlarge or save
 * listener or to deletePicture. setMenus must run before either dialog is built, since both read
 * the entries it adds.
 */
package com.drarotix.qun.view.picturemenu;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.drarotix.qun.activity.scanner.Utils.DecodeAlbumMgr;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

public final class PictureMenu<E> {

    /**
     * Labels of visibleMenus in the same order, so a tapped dialog index is also an index into
     * visibleMenus.
     */
    private String[] menuLabels;
    protected MyAlertDialog alertDialog;
    private DecodeAlbumMgr decodeAlbumMgr;
    protected Context context;
    protected Bitmap bitmap;
    protected boolean hasPicture;
    private String picturePath;
    protected boolean decoded;
    private boolean hideCamera;
    private boolean hideAlbum;
    private boolean showDelete;

    /**
     * Subset of allMenus offered by show; cleared and refilled on every buildVisibleMenus.
     */
    private final ArrayList visibleMenus = new ArrayList();
    /**
     * Filled by setMenus; an entry's index here equals its Menu id.
     */
    private final ArrayList allMenus = new ArrayList();

    private OnSaveListener saveListener;
    private OnLargeListener largeListener;
    private OnDeleteListener deleteListener;
    /**
     * Listener callbacks in showAllMenus always receive extraItems.get(position), so position must
     * be a valid index into these items.
     */
    private final List extraItems = new ArrayList();
    private int position;

    public PictureMenu(Context context) {
        this.context = context;
    }

    /**
     * 获取菜单id
     */
    private int getMenuIdAt(int index) {
        // The index comes from a dialog tap and lines up with visibleMenus because menuLabels was
        // built in that order.
        return ((Menu) visibleMenus.get(index)).id;
    }

    /**
     * Calls show only when no dialog exists or the current one is hidden, so a decode result does
     * not rebuild a dialog that is on screen.
     */
    private void showDialogIfNeeded() {
        if (alertDialog != null && alertDialog.isShowing()) {
        } else {
            show();
        }
    }

    /**
     * Picks entries by fixed slot, so allMenus needs an entry for every slot that is read.
     * Example: after a decode that found a picture, with hideCamera and hideAlbum unset and
     * showDelete unset, slots 0, 1 and 2 give three labels.
     */
    private void buildVisibleMenus() {
        visibleMenus.clear();
        if (hasPicture()) {
            visibleMenus.add(allMenus.get(0));
        }
        if (!hideCamera) {
            visibleMenus.add(allMenus.get(1));
        }
        if (!hideAlbum) {
            visibleMenus.add(allMenus.get(2));
        }
        if (showDelete) {
            visibleMenus.add(allMenus.get(3));
        }

        menuLabels = new String[visibleMenus.size()];
        for (int i = 0; i < menuLabels.length; i++) {
            menuLabels[i] = ((Menu) visibleMenus.get(i)).label;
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

    /**
     * Each string at index j becomes a Menu with id j and action code resIds[j], so resIds needs
     * at least as many entries as the string array. Entries and extra items are appended, so a
     * second call adds them again.
     */
    public void setMenus(int arrId, int[] resIds, List m, int position) {
        String[] strAlls = context.getResources().getStringArray(arrId);
        for (int j = 0, len = strAlls.length; j < len; j++) {
            Menu menuAll = new Menu(j, strAlls[j], resIds[j]);
            allMenus.add(menuAll);
        }
        extraItems.addAll(m);
        this.position = position;
    }

    /**
     * Stays false until decoding has begun, whatever hasPicture holds.
     */
    protected boolean hasPicture() {
        if (decoded) {
            return hasPicture;
        }
        return false;
    }

    /**
     * First call: decoded is false, so decodePicture runs and the dialog is shown later from its
     * callback. Later calls rebuild and then show the dialog directly.
     */
    public void show() {
        buildDialog();
        if (!decoded) {
            decodePicture();
        } else {
            dismissDialog();
        }
    }

    /**
     * When no label is visible this returns before create, leaving alertDialog as it was, which is
     * null on a first call.
     */
    protected void buildDialog() {
        buildVisibleMenus();
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);

        if (menuLabels.length == 0) {
            return;
        }

        builder.setItems(menuLabels,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        int menuId = getMenuIdAt(which);
                        // Only the entry with menu id 0 acts here, and it deletes through
                        // deletePicture; a tap on any other entry does nothing.
                        if (menuId != 0) {
                            return;
                        }
                        deletePicture();
                    }
                });
        alertDialog = builder.create();
    }

    /**
     * Hands picturePath to the decode manager's handleScanText; nothing happens before
     * decodePicture has created that manager.
     */
    public void deletePicture() {
        if (null != decodeAlbumMgr) {
            decodeAlbumMgr.handleScanText(picturePath);
        }
    }

    protected void decodePicture() {
        // Set before decoding starts so that show, called again from the callback, takes the
        // display branch instead of decoding again.
        decoded = true;

        // The manager and its listener are created once and reused on later decodes.
        if (decodeAlbumMgr == null) {
            decodeAlbumMgr = new DecodeAlbumMgr(context);

            decodeAlbumMgr.setListener(new DecodeAlbumMgr.DecodeListener() {
                @Override
                public void onDecoded(String path) {
                    decoded = true;
                    if (path != null) {
                        picturePath = path;
                        hasPicture = true;
                    } else {
                        // A null path means no picture was found: the path is cleared and slot 0
                        // drops out of the next menu.
                        picturePath = "";
                        hasPicture = false;
                    }

                    showDialogIfNeeded();
                }
            });
        }
        decodeAlbumMgr.decodeBitmap(bitmap);
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.saveListener = listener;
    }

    /**
     * Builds and shows a new dialog on each call, held in a local rather than the alertDialog
     * field. It returns silently when setMenus added no entries.
     */
    public void showAllMenus() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        if (allMenus.size() == 0) {
            return;
        }
        String[] options = new String[allMenus.size()];
        for (int i = 0, len = options.length; i < len; i++) {
            options[i] = ((Menu) allMenus.get(i)).label;
        }
        builder.setItems(options,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        int resId = ((Menu) allMenus.get(which)).resId;
                        // Routes by action code: 1 goes to the delete listener, 2 to
                        // deletePicture, 3 to the enlarge listener and 4 to the save listener; any
                        // other code does nothing.
                        switch (resId) {
                            case 1:
                                if (deleteListener != null) {
                                    deleteListener.onDelete(extraItems.get(position));
                                }
                                break;
                            case 2:
                                deletePicture();
                                break;
                            case 3:
                                if (largeListener != null) {
                                    largeListener.onLarge(extraItems.get(position));
                                }
                                break;
                            case 4:
                                if (saveListener != null) {
                                    saveListener.onSave(extraItems.get(position));
                                }
                                break;
                        }
                    }
                });

        MyAlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public interface OnSaveListener<E> {
        void onSave(Object item);
    }

    public interface OnDeleteListener<E> {
        void onDelete(Object item);
    }

    public interface OnLargeListener<E> {
        void onLarge(Object item);
    }

    /**
     * One menu entry: id is its index in the string array and chooses its slot, resId is the
     * action code read by showAllMenus.
     */
    public final class Menu {
        private String label;
        private int id;
        private int resId;

        public Menu(int id, String l, int r) {
            this.id = id;
            label = l;
            resId = r;
        }
    }
}
