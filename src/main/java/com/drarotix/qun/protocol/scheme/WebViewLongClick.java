/*
 * Handles the "/save_image" link by showing a bottom sheet with a single save option. Choosing it
 * downloads the "url" image and shows a toast when the save succeeds.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DownloadUtil;
import com.drarotix.qun.view.common.BottomUpDialog;
import com.drarotix.qun.view.common.ItemAdapter;
import com.drarotix.qun.view.common.MenuItem;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.ArrayList;

public final class WebViewLongClick implements ISchemeItem {
    private Activity activity;

    private void handleSaveImage(Uri uri) {
        String url = uri.getQueryParameter("url");
        showSaveImageDialog(url);
    }

    /**
     * The dialog is shown before its click listener is set. Both run in this call, so a click
     * cannot arrive in between.
     */
    private void showSaveImageDialog(String url) {
        ArrayList menuItems = new ArrayList();
        // Menu id 3 is the save action checked in onItemClick.
        menuItems.add(new MenuItem(3, R.string.str_auto_0368, 0));
        MyRecycleAdapter adapter = new ItemAdapter(activity, menuItems);
        BottomUpDialog dialog = new BottomUpDialog(activity);
        dialog.setAdapter(adapter);
        dialog.show();
        adapter.setOnItemClickListener(new MyRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is looked up by the clicked position in the same list the adapter
                // shows.
                MenuItem item = (MenuItem) menuItems.get(position);
                if (item.getId() == 3) {
                    DownloadUtil.saveImage(activity, url, new DownloadUtil.SaveListener() {
                        @Override
                        public void onSaved(String path) {
                            AppUtils.showShortToastRes(activity, R.string.XNW_CacheImages_2);
                        }

                        @Override
                        public void onFailed(String path) {
                        }
                    });
                }
                // Any click closes the sheet, whether or not it saved.
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean handle(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if ("/save_image".equals(path)) {
            this.activity = activity;
            handleSaveImage(uri);
            return true;
        }
        return false;
    }
}
