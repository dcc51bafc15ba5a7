// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): the result of a snapshot request.
package com.netease.lava.nertc.sdk.video;

import android.graphics.Bitmap;

public interface NERtcTakeSnapshotCallback {
    void onTakeSnapshotResult(int result, Bitmap bitmap);
}
