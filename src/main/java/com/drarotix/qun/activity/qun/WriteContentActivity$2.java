/*
 * Click handler for a cell of the picture grid. An empty cell starts image picking in picture
 * mode. A filled cell opens the photo browser on the browse list, positioned at that picture's
 * index in the grid adapter. The activity field is read on every click, so it must be assigned
 * before the first click arrives. Any exception is printed and swallowed.
 */
package com.drarotix.qun.activity.qun;

import android.view.View;

import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.activity.photo.model.OrderedImageList;
import com.drarotix.qun.activity.photo.select.PictureActivity;
import com.drarotix.qun.adapter.pagegridadapter.Item;
import com.drarotix.qun.adapter.pagegridadapter.WeiboEditPagedDragDropGridAdapter;

class WriteContentActivity$2 implements View.OnClickListener {
    WriteContentActivity activity ;
    @Override
    public void onClick(final View v) {
        try {
            final Item item = WeiboEditPagedDragDropGridAdapter
                    .getItemOfView(v);
            if (item == null || item.data == null) {
                activity.pickingPicture = true;
                activity.bottomMode = 1;
                activity.pickImages();
            } else {
                final int selectedIndex = activity.pictureGridAdapter
                        .indexOf(item);
                // Remaining picture slots under the cap of 300: with 12 images held, the browser
                // may add up to 288.
                final int max = 300 - OrderedImageList.getInstance().getImages().size();
                PictureActivity.startBrowse(activity, null,
                        ImageItem.getBrowseList(), true, max,
                        selectedIndex, false, false,
                        31);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
