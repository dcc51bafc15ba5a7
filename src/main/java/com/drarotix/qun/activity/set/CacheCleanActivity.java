/*
 * Shows the current cache size and clears caches on request, with both operations reported back
 * through broadcasts. onCreate registers one receiver for the size and clean actions, starts the
 * size calculation and shows a progress dialog. The size broadcast reveals the clean button and
 * the size text. Confirming the clean dialog resets timestamps and clears several caches, with the
 * Glide disk cache cleared on a one-thread executor. A clean broadcast with progress 100 closes
 * the dialog and reports the freed amount, and its OK button finishes the activity; onDestroy
 * unregisters the receiver and shuts the executor down.
 */
package com.drarotix.qun.activity.set;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.evaluation.runnable.UpdateSolutionRunnable;
import com.drarotix.qun.activity.room.note.utils.WeightDataSource;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.net.cache.DbCacheApi;
import com.drarotix.qun.service.MyCacheDataSourceFactory;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SdCacheUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class CacheCleanActivity extends BaseActivity {

    /**
     * Last total reported by the size broadcast, in the units the formatter receives; it caps the
     * freed amount shown after a clean.
     */
    private long cacheSize;
    /**
     * Single-thread pool created in onCreate and shut down in onDestroy; it runs the Glide disk
     * clear, which Glide requires off the main thread.
     */
    private ScheduledThreadPoolExecutor executor;
    private MyReceiver receiver;
    private XnwProgressDialog sizeDialog;
    private XnwProgressDialog cleanDialog;

    /**
     * Only reached through clearGlideCacheAsync, because Glide's disk clear must not run on the
     * main thread.
     */
    private void clearGlideDiskCache() {
        Glide.get(this).clearDiskCache();
    }

    private void onCleanClick(View v) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_CacheCleanActivity_1))
                .setPositiveButton(getString(R.string.XNW_AddQuickLogActivity_41),(dialog,which) -> {
                    // The clean dialog is created once and reused on later cleans; it stays up
                    // until a clean broadcast arrives with progress 100.
                    if (cleanDialog == null) {
                        cleanDialog = new XnwProgressDialog(CacheCleanActivity.this, "");
                    }
                    cleanDialog.show();
                    SdCacheUtils.resetTimestamps(AppUtils.getCurrentUid());
                    SdCacheUtils.clearCache(mLava);
                    // This only queues the Glide clear and returns at once, so the following
                    // clears can run while it is still working.
                    clearGlideCacheAsync();
                    UpdateSolutionRunnable.clearTimestamps();
                    DbCacheApi.getInstance().clearCache(this);
                    WeightDataSource.INSTANCE.resetLastTime(this);
                    MyCacheDataSourceFactory.getInstance(mLava).deleteCache();
                }).setNegativeButton(getString(R.string.XNW_AddQuickLogActivity_40), null).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_cacheclean);
        executor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory("CacheCleanActivity"));
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        // One receiver is registered for two filters; the single unregisterReceiver in onDestroy
        // removes both.
        registerReceiver(receiver, new IntentFilter(Constants.ACTION_CACHE_SIZE));
        registerReceiver(receiver, new IntentFilter(Constants.ACTION_CACHE_CLEAN));

        // The button and size text stay invisible until the first size broadcast, so neither
        // appears before a size is known.
        TextView tvui = (FontSizeTextView) findViewById(R.id.bt_cache_clean);
        tvui.setVisibility(View.INVISIBLE);
        tvui.setOnClickListener(this::onCleanClick);

        tvui = findViewById(R.id.tv_cache_size);
        tvui.setVisibility(View.INVISIBLE);

        // The result arrives later as an ACTION_CACHE_SIZE broadcast handled by MyReceiver, which
        // also dismisses the dialog shown below.
        SdCacheUtils.calcCacheSize(mLava);

        if (sizeDialog == null) {
            sizeDialog = new XnwProgressDialog(CacheCleanActivity.this, "");
        }
        sizeDialog.show();
    }

    private void clearGlideCacheAsync() {
        executor.execute(this::clearGlideDiskCache);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // shutdown lets an already queued Glide clear finish but rejects new tasks.
        executor.shutdown();
    }

    private final class MyReceiver extends BroadcastReceiver {

        /**
         * Dismissing the result dialog also closes the screen.
         */
        private void onDialogOk(DialogInterface dlg, int which) {
            dlg.dismiss();
            finish();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ValueUtil.isNotEmpty(action)) {
                if (action.equals(Constants.ACTION_CACHE_SIZE)) {
                    TextView tvui = (FontSizeTextView) findViewById(R.id.bt_cache_clean);
                    tvui.setVisibility(View.VISIBLE);
                    tvui = findViewById(R.id.tv_cache_size);
                    tvui.setVisibility(View.VISIBLE);
                    // A missing size extra yields 0.
                    cacheSize = intent.getLongExtra("size", 0);
                    tvui.setText(getResources().getString(R.string.cache_size_str) + " " + TextUtil.formatFileSizeWithUnits(cacheSize));
                    if (sizeDialog != null && sizeDialog.isShowing()) {
                        sizeDialog.dismiss();
                    }
                } else if (action.equals(Constants.ACTION_CACHE_CLEAN)) {
                    // Only progress 100 is handled; any other value, including a missing extra
                    // read as 0, is ignored and the clean dialog stays up.
                    final int prog = intent.getIntExtra("prog", 0);
                    if (prog == 100) {
                        if (cleanDialog != null && cleanDialog.isShowing()) {
                            cleanDialog.dismiss();
                        }
                        // Any exception while building or showing the result dialog is swallowed
                        // silently.
                        try {
                            long size = intent.getLongExtra("size", 0);
                            // The freed amount is capped at the last reported total: a report of
                            // 5000 against a cacheSize of 3000 displays 3000, and with no earlier
                            // size broadcast it displays 0.
                            if (size > cacheSize) size = cacheSize;
                            final String title = getString(R.string.XNW_CacheCleanActivity_2)
                                    + " " + TextUtil.formatFileSizeWithUnits(size) + " " + getString(R.string.XNW_CacheCleanActivity_3);
                            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(CacheCleanActivity.this);
                            builder.setTitle(title);
                            builder.setNegativeButton(R.string.str_ok, this::onDialogOk);
                            builder.create().show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }
}
