// Stand-in for NetEase vcloud's VideoEffectFactory (com.netease.vcloud.video.effect, not served by
// any registry).
package com.netease.vcloud.video.effect;

public final class VideoEffectFactory {
    private VideoEffectFactory() {
    }

    public static VideoEffect getVCloudEffect() {
        return new VideoEffect();
    }
}
