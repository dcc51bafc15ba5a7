// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): result of NERtcEx.updateLiveStreamTask.
package com.netease.lava.nertc.sdk.live;

public interface UpdateLiveTaskCallback {
    void onUpdateLiveStreamTask(String taskId, int errCode);
}
