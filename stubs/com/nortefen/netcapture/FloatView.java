// Stand-in for a missing part of the private netcapture library (com.nortefen.netcapture; NCP and NCPInterceptor are in the tree): the floating button that
// NCP puts on each screen while capture is on. It can be dragged (the place is shared by all screens)
// and a tap lists the captured requests and responses.
package com.nortefen.netcapture;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.List;

public class FloatView extends TextView {
    private float downX;
    private float downY;
    private boolean dragged;

    public FloatView(Context context) {
        super(context);
        setText("NET");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.argb(0xCC, 0x2B, 0x8C, 0xF0));
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setOnClickListener(v -> showRecords());
    }

    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX() - getX();
                downY = event.getRawY() - getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                NCP.floatX = event.getRawX() - downX;
                NCP.floatY = event.getRawY() - downY;
                setPosition(NCP.floatX, NCP.floatY);
                dragged = true;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void showRecords() {
        List<String> records = LocalNetRecordIO.records();
        new AlertDialog.Builder(getContext())
                .setTitle("Network")
                .setItems(records.toArray(new String[0]), null)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
