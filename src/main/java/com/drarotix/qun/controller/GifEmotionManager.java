package com.drarotix.qun.controller;

public final class GifEmotionManager {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private static GifEmotionManager instance;

    /**
     * This lazy singleton is not synchronized, so it relies on being called from a single thread.
     */
    public static GifEmotionManager getInstance() {
        if (null == instance) {
            instance = new GifEmotionManager();
        }
        return instance;
    }
}
