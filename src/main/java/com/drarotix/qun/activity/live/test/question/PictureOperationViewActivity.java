package com.drarotix.qun.activity.live.test.question;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.SketchImageViewExUtl;
import com.drarotix.qun.view.picturemenu.NewOptionDialog;

import java.util.ArrayList;

import me.panpf.sketch.SketchImageView;

/**
 * Adds a long-press menu to the picture viewer: a long click opens a NewOptionDialog for the
 * current ImageInfo, offering a view-original item until it has been chosen once, after which the
 * big image is shown in the current page view.
 */
public class PictureOperationViewActivity extends PictureViewActivity {

    /**
     * Set once the original is shown and never cleared, so no later menu in this activity offers
     * the item, for any image.
     */
    private boolean originChecked = false;

    private boolean showOptionDialog(View v) {
        //1.得到ImageInfo
        ImageInfo imageInfo = imageList.get(currentPosition);
        //2.显示菜单选项
        NewOptionDialog dialog = new NewOptionDialog(this, imageInfo);
        if (!originChecked) {
            dialog.addCheckOriginItem();
        }
        dialog.addDefaultItems();
        dialog.setOnCheckOriginListener(new NewOptionDialog.OnCheckOriginListener() {
            @Override
            public void onCheckOrigin() {
                SketchImageView sketchImageView = (SketchImageView) pagerHelper.getCurrentView();
                // Displays getBig() in whatever view pagerHelper reports as current when the item
                // is picked.
                SketchImageViewExUtl.displayImage(imageInfo.getBig(), 0, sketchImageView);
                originChecked = true;
            }
        });
        dialog.show();
        return true;
    }

    /**
     * Passes the title bar visibility, image list and start position under the extras
     * "titleBarVisibility", "list" and "position".
     */
    public static void start(@NonNull Context context,
                             int titleBarVisibility,
                             @NonNull ArrayList<ImageInfo> list,
                             int position) {
        Intent intent = new Intent();
        intent.setClass(context, PictureOperationViewActivity.class);
        intent.putExtra("titleBarVisibility", titleBarVisibility);
        intent.putParcelableArrayListExtra("list", list);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        // Runs super first so the base listeners exist before the long click handler is added.
        super.initListeners();
        pagerHelper.setOnItemLongClickListener(this::showOptionDialog);
    }
}
