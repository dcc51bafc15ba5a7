// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): result of NERtcEx.removeLiveStreamTask.
package com.netease.lava.nertc.sdk.live;

public interface DeleteLiveTaskCallback {
    void onDeleteLiveStreamTask(String taskId, int errCode);
}
