/*
 * Manages a voice item's download indicator while it waits for a file to appear on disk. bindFile
 * swaps the voice icon for the download view and starts a once-per-second poll. pollFileReady
 * reschedules itself until the file exists with nonzero length or the count passes ten, and then
 * resetViewItem restores the icon. The two view tags are the shared state.
 */
package com.drarotix.qun.activity.chat.utils;

import android.view.View;

import com.drarotix.productlibrary.net.NetStatus;
import com.drarotix.qun.activity.chat.ChatAdapter;

import java.io.File;

public final class ChatAdapterUtils {
    // 轮询直到读取到文件
    private synchronized static void pollFileReady(ChatAdapter.ViewItemHolder viewHolder) {
        // The download progress tag holds the awaited file, and the voice icon tag holds the poll
        // count; both are cleared on reset, which stops polling.
        Object tag = viewHolder.voiceDownload.getTag();
        Object tagInt = viewHolder.voiceIcon.getTag();
        if (tag instanceof File && tagInt instanceof Integer) {
            File file = (File) tag;
            // The count starts at 1 and rises once per poll, so the poll that sees 11 resets:
            // about eleven polls, roughly eleven seconds, after bindFile.
            boolean fileTooBig = (Integer) tagInt > 10;
            if (file.exists() && file.length() > 0L) { // 如果文件已经下载好了，则直接重置
                resetViewItem(viewHolder);
            } else if (fileTooBig) { // 轮询次数超过上限，也直接重置
                resetViewItem(viewHolder);
            } else {
                // 次数加一，一秒后继续轮询
                viewHolder.voiceIcon.setTag((Integer) tagInt + 1);
                viewHolder.voiceDownload.postDelayed(() -> pollFileReady(viewHolder), 1000L);
            }
        }
    }

    public static void bindFile(ChatAdapter.ViewItemHolder viewHolder, final File file) {
        if (!NetStatus.isConnected(viewHolder.voiceDownload.getContext())) { // 没有网络需要重置一下
            resetViewItem(viewHolder);
            return;
        }
        // Compares by identity, so only the same File object counts as already bound; a reset
        // clears the tag and lets the same file bind again.
        if (viewHolder.voiceDownload.getTag() == file) { // 已经执行过了,不要重复执行
            return;
        }
        viewHolder.voiceDownload.setTag(file);
        viewHolder.voiceIcon.setTag(1); // 轮询次数
        viewHolder.voiceDownload.postDelayed(() -> pollFileReady(viewHolder), 1000L);
        viewHolder.voiceDownload.setVisibility(View.VISIBLE);
        viewHolder.voiceIcon.setVisibility(View.GONE);
    }

    /**
     * 重置viewItem,重置属性
     */
    public static void resetViewItem(final ChatAdapter.ViewItemHolder viewHolder) {
        viewHolder.voiceDownload.setVisibility(View.GONE);
        viewHolder.voiceIcon.setVisibility(View.VISIBLE);
        viewHolder.voiceDownload.setTag(null);
        viewHolder.voiceIcon.setTag(null);
    }
}
