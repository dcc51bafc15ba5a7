/*
 * Passes each possible result point from the ZXing decoder on to the viewfinder view, dropping
 * points while no viewfinder is set.
 */
package com.drarotix.qun.activity.scanner.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {
    private ViewfinderView viewfinder;

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        if (viewfinder != null) {
            viewfinder.addPossibleResultPoint(point);
        }
    }
}
