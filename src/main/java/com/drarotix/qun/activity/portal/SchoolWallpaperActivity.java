/*
 * Lists the school wallpapers held by QunBySchoolManager and applies the one the user taps. A tap
 * copies that entry's name, picture URL and qun id into the activity's fields, then queues an
 * UpdateTask on a one-thread executor. The task fetches the picture's cached file off the main
 * thread and hands it to saveWallpaper on the UI thread. saveWallpaper copies the file into the
 * user's wallpaper folder, records it through PortalStore, posts two WallpaperFlag events and
 * closes the activity.
 */
package com.drarotix.qun.activity.portal;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.portal.model.PortalStore;
import com.drarotix.qun.activity.weibo.model.WallpaperFlag;
import com.drarotix.qun.controller.QunBySchoolManager;
import com.drarotix.qun.datadefine.WallpaperQun;
import com.drarotix.qun.utils.GlideUtils;
import com.drarotix.qun.utils.SdCacheUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class SchoolWallpaperActivity extends BaseActivity{
    RecyclerView recyclerView;

    String  schoolName;
    String  schoolPicture;
    long    schoolQunId;
    /**
     * Replaced in loadWallpapers by the manager's list, which happens before the adapter is set.
     */
    List<WallpaperQun> wallpapers=new ArrayList<>();

    /**
     * A single worker thread, so taps are handled one after another in the order they came.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1,
            new NameThreadFactory(getClass().getSimpleName()));

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView        titleView;
        AsyncImageView pictureView;

        public MyViewHolder(View view) {
            super(view);
            titleView   = view.findViewById(R.id.tv_school_name);
            pictureView = view.findViewById(R.id.icon);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shcool_wallpaper);

        initRecyclerView();
        loadWallpapers();

        // Set after loadWallpapers, so the adapter's first item count already sees the manager's
        // list.
        recyclerView.setAdapter(new MyAdapter());
    }



    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void loadWallpapers() {
        wallpapers= QunBySchoolManager.getInstance().getWallpaperQunList();
    }
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_school_wallpaper, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder itemHolder=(MyViewHolder)holder;
            itemHolder.pictureView.setPicture(wallpapers.get(position).getPictureUrl());
            itemHolder.titleView.setText(wallpapers.get(position).getName());
            itemHolder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // UpdateTask reads these fields later on the worker thread. Each tap
                    // overwrites them, so a queued task uses the values of the latest tap;
                    // position is the one captured when the row was bound.
                    schoolName     =wallpapers.get(position).getName();
                    schoolPicture  =wallpapers.get(position).getPictureUrl();
                    schoolQunId    =wallpapers.get(position).getQunId();
                    executor.execute(new UpdateTask());
                }
            });
        }


        @Override
        public int getItemCount() {
            // Zero when T.hasItems rejects the list, so a missing or empty list shows no rows.
            return T.hasItems(wallpapers) ? wallpapers.size(): 0;
        }
    }

    class UpdateTask implements Runnable {
        protected File getWallpaperFile() {
            // This is a blocking call, so it is made only from run on the executor thread.
            return GlideUtils.getCacheFileSync(SchoolWallpaperActivity.this, schoolPicture);
        }

        protected void saveWallpaper(Object result) {
            // A null result, or one that is not a File, leaves everything as it is and keeps the
            // activity open.
            if (null != result && result instanceof File) {
                final long currentTimeMillis = System.currentTimeMillis();
                final String rootPath = PortalStore.WALLPAPER_ROOT + "/" + Xnw.getUid();
                // The file name carries the current time in milliseconds, so each save gets a new
                // name under the per-user folder.
                final String html = rootPath + "/wp" + currentTimeMillis + ".png";

                File dir=new File(rootPath);
                // Deletes the whole per-user folder first, so only the new picture remains after
                // the copy.
                PortalStore.removeFile(dir);
                final File picFile = (File) result;
                SdCacheUtils.copyFile(picFile.getAbsolutePath(), PortalStore.getCopyAddress(html),true);

                PortalStore.saveSchoolWallpaper(schoolName,html,schoolQunId);
                PortalStore.setSchoolWallpaperByQunId();
                // Clears the user wallpaper and the null flag, so the school picture is the one in
                // effect.
                PortalStore.saveUserWallpaper("");
                PortalStore.saveNullWallpaper(false);

                // Type 2 is posted before type 0, and the activity finishes only after both.
                EventBusUtils.post(new WallpaperFlag(2));
                EventBusUtils.post(new WallpaperFlag(0));
                finish();
            }
        }

        @Override
        public void run() {
            final File file = getWallpaperFile();
            // The save changes activity state and finishes the activity, so it is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveWallpaper(file);
                }
            });
        }
    }
}
