/*
 * RecyclerView adapter that, only in the test environment, polls its item count every 100 ms while
 * attached and logs the elapsed time whenever the count changes. The timer is created on attach
 * and cancelled on detach. Its task holds the adapter only weakly and cancels itself once the
 * adapter is collected. resetPerform restarts the measurement from zero items.
 */
package com.drarotix.qun.adapter.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.PerformanceUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public abstract class XnwRecyclerAdapter extends RecyclerView.Adapter {

    private        int   count;//数量
    private        long  startMills;
    private        Timer mTimer;
    public static final String FORMAT = "Show Item changed(%d)";

    public XnwRecyclerAdapter() {
        startMills = System.currentTimeMillis();
    }

    /**
     * When called from the timer task, this runs on the Timer's background thread, not the main
     * thread. It logs only when getItemCount differs from the last logged count.
     */
    public void logChanged(){
            if (getItemCount()!=count){
                count = getItemCount();
                long endTime = System.currentTimeMillis();
                long duration = endTime - startMills;
                PerformanceUtils.logElapsedTime(String.format(Locale.getDefault(),FORMAT,getItemCount()), duration);
            }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The null check keeps a second attach from starting another timer. The first check runs
        // after 100 ms, then every 100 ms.
        if (Xnw.isTestEnv()&&mTimer==null) {
            mTimer = new Timer();
            mTimer.schedule(new MyTimerTask(XnwRecyclerAdapter.this), 100, 100);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (Xnw.isTestEnv()) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    private static class MyTimerTask extends TimerTask {
        private final WeakReference adapterRef;

        MyTimerTask(XnwRecyclerAdapter adapter) {
            adapterRef = new WeakReference(adapter);

        }

        @Override
        public void run() {
            // A cleared reference means the adapter was garbage collected, so the task cancels
            // itself instead of polling forever.
            XnwRecyclerAdapter requester = (XnwRecyclerAdapter) adapterRef.get();
            if (requester == null) {
                cancel();
                return;
            }
           requester.logChanged();
        }
    }
    public void resetPerform() {
        PerformanceUtils.logElapsedTime(">>>> reset", 0);
        count =0;
        startMills = System.currentTimeMillis();
    }
}
