/*
 * Alternative click handler for picture grid cells. An empty cell starts image picking exactly as
 * the other grid handler does. A filled cell opens a one-item dialog, and choosing that item
 * removes the picture through the activity's removePicture. The picture's grid index is captured
 * when the cell is clicked, before the dialog opens, so removal uses the position the picture had
 * at click time. Exceptions thrown while handling the click are printed and swallowed.
 */
package com.drarotix.qun.activity.qun;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.pagegridadapter.Item;
import com.drarotix.qun.adapter.pagegridadapter.WeiboEditPagedDragDropGridAdapter;

class WriteContentActivity$3 implements View.OnClickListener {
    WriteContentActivity activity ;
    @Override
    public void onClick(final View v) {
        try {
            final Item item = WeiboEditPagedDragDropGridAdapter
                    .getItemOfView(v);
            // A null item and an item whose data is null both count as an empty cell and trigger
            // picking.
            if (item == null ||item.data == null) {
                activity.pickingPicture = true;
                activity.bottomMode = 1;
                activity.pickImages();
            } else {
                final int selectedIndex = activity
                        .pictureGridAdapter.indexOf(item);
                final String[] items = {
                        activity
                                .getString(R.string.XNW_AddQuickLogActivity_4)
                };
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        activity);
                builder.setTitle(
                        activity
                                .getString(R.string.XNW_AddQuickLogActivity_5))
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int which) {
                                // The items array holds a single entry, so which is 0 when that
                                // entry is chosen, and 0 is the only case handled.
                                switch (which) {
                                    case 0:
                                        activity.removePicture(selectedIndex);
                                        break;
                                }
                            }
                        }).create().show();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
