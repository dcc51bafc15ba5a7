/*
 * Cursor adapter that, on each notifyDataSetChanged, logs the new row count and the milliseconds
 * since construction, but only when the count differs from the last one logged.
 */
package com.drarotix.qun.adapter.base;

import android.content.Context;
import android.database.Cursor;

import androidx.cursoradapter.widget.CursorAdapter;

import com.drarotix.qun.utils.PerformanceUtils;

import java.util.Locale;

public abstract class XnwCursorAdapter  extends CursorAdapter {

    private       int  lastCount;
    /**
     * This is final and never reset, so every logged time is measured from construction. lastCount
     * starts at 0, so an empty cursor never logs.
     */
    private final long createdMillis;

    public XnwCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        createdMillis = System.currentTimeMillis();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (getCount()!=lastCount){
            lastCount = getCount();
            long time = System.currentTimeMillis() - createdMillis;
            PerformanceUtils.logElapsedTime(String.format(Locale.getDefault(),"show item changed(%d)",getCount()), time);
        }
    }
}
