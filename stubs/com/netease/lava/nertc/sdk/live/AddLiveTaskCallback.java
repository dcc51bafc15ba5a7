// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): result of NERtcEx.addLiveStreamTask.
package com.netease.lava.nertc.sdk.live;

public interface AddLiveTaskCallback {
    void onAddLiveStreamTask(String taskId, int errCode);
}
