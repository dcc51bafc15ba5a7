/*
 * Wraps one Lelink service manager and one Lelink player, both set up from a context and app
 * credentials. The constructor builds the settings, configures the manager and creates the player,
 * so the other methods can be called right after construction. Browsing, stopping browsing and the
 * browse listener go through the manager. Connecting, disconnecting, playback control, seeking and
 * the connect and player listeners go through the player.
 */
package com.drarotix.qun.utils.hpplay;

import android.content.Context;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.IRelevantInfoListener;
import com.hpplay.sdk.source.api.LelinkPlayer;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.ILelinkServiceManager;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceManager;
import com.hpplay.sdk.source.browse.api.LelinkSetting;

import java.util.List;

public final class AllCast {

    private LelinkPlayer player;
    private ILelinkServiceManager serviceManager;

    public AllCast(Context context, String appId, String appSecret) {
        init(context, appId, appSecret);
    }

    /**
     * Static accessor that lets the pin-code listener class reach the player of the AllCast it was
     * created with.
     */
    static LelinkPlayer getPlayer(AllCast cast) {
        return cast.player;
    }

    private void initPlayer(Context context) {
        player = new LelinkPlayer(context);
    }

    private void init(Context context, String appId, String appSecret) {
        LelinkSetting lelinkSetting = new LelinkSetting.LelinkSettingBuilder(appId, appSecret)
                .build();
        // The manager comes from a static getInstance call. Debug output, the credential settings
        // and one option are applied to it before the player is created.
        serviceManager = LelinkServiceManager.getInstance(context);
        serviceManager.setDebug(true);
        serviceManager.setLelinkSetting(lelinkSetting);
        serviceManager.setOption(65541, Boolean.FALSE);
        // The player is created last, after the manager has received its credentials and settings.
        initPlayer(context);
    }


    /**
     * 开始浏览设备
     */
    public void browse(int timeout) {
        serviceManager.browse(timeout);
    }

    /**
     * 连接设备
     */
    public void connect(LelinkServiceInfo info) {
        player.connect(info);
    }

    /**
     * Takes the same kind of service info that connect receives, and forwards it to the player.
     */
    public void disconnect(LelinkServiceInfo info) {
        player.disConnect(info);
    }

    /**
     * 获取已连接的接收端设备
     */
    public List getConnectedServices() {
        // Returns the player's list of connected services unchanged, as a raw List.
        return player.getConnectLelinkServiceInfos();
    }

    /**
     * 暂停投屏
     */
    public void pause() {
        player.pause();
    }

    /**
     * 开始投屏
     *
     * @param url                直链视频：直接传递视频 URL
     *                           本地视频：直接传递视频 Path
     * @param type               媒体类型
     * @param encryptCallbackUrl 视频搜索回调地址;
     * @param startPosition      播放位置
     */
    public void play(String url, int type, String encryptCallbackUrl, int startPosition) {
        // Each call builds a new player info from the four arguments and sets it as the data
        // source before calling start, so the start always uses this call's URL, type and
        // position.
        LelinkPlayerInfo playerInfo = new LelinkPlayerInfo();
        playerInfo.setType(type);
        playerInfo.setUrl(url);
        playerInfo.setOption(65542, encryptCallbackUrl);// 视频搜索回调地址
        playerInfo.setStartPosition(startPosition);
        player.setDataSource(playerInfo);
        player.start();
    }

    /**
     * 停止投屏
     */
    public void stop() {
        player.stop();
    }

    /**
     * 释放资源
     */
    public void release() {
        player.release();
    }

    /**
     * 恢复投屏
     */
    public void resume() {
        player.resume();
    }

    /**
     * 调整播放进度 seek
     */
    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    /**
     * 设置连接设备监听
     */
    public void setConnectListener(IConnectListener connectListener) {
        player.setConnectListener(connectListener);
    }

    /**
     * 进行回调设置
     */
    public void setBrowseListener(IBrowseListener browseListener) {
        serviceManager.setOnBrowseListener(browseListener);
    }

    /**
     * 设置播放信息监听
     */
    public void setPlayerListener(ILelinkPlayerListener playerListener) {
        player.setPlayerListener(playerListener);
        // Setting the player listener also installs a relevant-info listener that only logs the
        // option code and the result string.
        player.setRelevantInfoListener(new IRelevantInfoListener() {
            @Override
            public void onSendRelevantInfoResult(int option, String result) {
                LeLog.d("AllCast", "option : " + option + " result: " + result);
            }
        });
    }

    /**
     * 停止浏览
     */
    public void stopBrowse() {
        serviceManager.stopBrowse();
    }
}
