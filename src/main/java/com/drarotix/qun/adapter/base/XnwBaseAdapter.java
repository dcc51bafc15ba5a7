/*
 * Base list adapter that logs, through PerformanceUtils, how long after construction or the last
 * resetPerform the item count changed. Each notify call compares the count with the last logged
 * one, so a notify that leaves the count unchanged logs nothing.
 */
package com.drarotix.qun.adapter.base;

import android.widget.BaseAdapter;

import com.drarotix.qun.utils.PerformanceUtils;

import java.util.Locale;

public abstract class XnwBaseAdapter extends BaseAdapter {

    private int        count;
    private long startMills;
    public static final String FORMAT = "Show item changed(%d)";

    public XnwBaseAdapter() {
        startMills = System.currentTimeMillis();
    }
    /**
     * count starts at 0, so an empty adapter never logs. For example, going from 0 to 20 items
     * logs "Show item changed(20)" with the milliseconds since startMills.
     */
    private void logItemChanged(){
        if (getCount()!=count){
            count = getCount();
            long endMills = System.currentTimeMillis();
            long duration = endMills - startMills;
            PerformanceUtils.logElapsedTime(String.format(Locale.getDefault(),FORMAT,getCount()), duration);
        }
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        logItemChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
        logItemChanged();
    }

    /**
     * Clearing the logged count and restarting the clock makes the next non-empty notify log
     * again, measured from this call.
     */
    public void resetPerform() {
        count = 0;
        startMills = System.currentTimeMillis();
    }
}
