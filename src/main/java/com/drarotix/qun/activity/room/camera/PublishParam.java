/*
 * Holds push-stream settings as package-private fields with defaults: an audio and video RTMP
 * stream at super quality, a mirrored preview, the clean filter, both tracks on and auto-reconnect
 * on. It implements Serializable, so every field type must also be serializable.
 */
package com.drarotix.qun.activity.room.camera;

import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.vcloud.video.effect.VideoEffect;

import java.io.Serializable;

/**
 * 推流参数定义
 */

public final class PublishParam implements Serializable {
    String publishUrl; //推流地址
    String streamName; //流名

    lsMediaCapture.StreamType streamType = lsMediaCapture.StreamType.AV;//推流类型
    lsMediaCapture.FormatType formatType = lsMediaCapture.FormatType.RTMP; //协议类型
    lsMediaCapture.VideoQuality videoQuality = lsMediaCapture.VideoQuality.SUPER; //视频采集质量
    boolean previewMirror = true;             //强制开启镜像设置
    VideoEffect.FilterType filterType = VideoEffect.FilterType.clean; //设置滤镜效果
    boolean audioEnabled = true;
    boolean videoEnabled = true;

    int mode = 1;
    boolean autoReconnect = true;
}
