package com.drarotix.qun.controller;

public final class GifEmotionManager {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean paused;

    /** Pauses (true) or resumes the animated emoticons, e.g. while a message list is flung. */
    public void setIsPause(boolean paused) {
        this.paused = paused;
    }

    public boolean isPause() {
        return paused;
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
