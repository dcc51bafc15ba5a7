/*
 * Previews ImageItem objects passed as a serializable extra, starting at a given position.
 * onCreate converts each item with PictureActivity.toPage and hands the pages and position to a
 * new PictureFragment added under the "picture" tag.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.photo.PictureFragment;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.photo.ImageItem;

import java.util.ArrayList;
import java.util.Collection;

public class PicturePreviewActivity extends BaseActivity {

    ArrayList<ImageItem> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);

        Intent intent = getIntent();
        // The extra must be present, because addAll needs a non-null collection.
        images.addAll((Collection<? extends ImageItem>) intent.getSerializableExtra("list"));
        // Defaults to the first image when "current" is absent.
        int position = intent.getIntExtra("current", 0);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // The fragment pages over model copies of the items (PictureActivity.toPage).
        ArrayList<com.drarotix.qun.activity.photo.model.ImageItem> pages = new ArrayList<>();
        for (ImageItem item : images) {
            pages.add(PictureActivity.toPage(item));
        }
        PictureFragment fragment = PictureFragment.newInstance(pages, position);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frameLayout, fragment, "picture");
        fragmentTransaction.commit();
    }

    public static void start(Context activity, ArrayList<ImageItem> list, int position) {
        Intent intent = new Intent();
        intent.setClass(activity, PicturePreviewActivity.class);
        intent.putExtra("list", list);
        intent.putExtra("current", position);
        activity.startActivity(intent);
    }
}
