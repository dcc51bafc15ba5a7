/*
 * Holds one tip's text, level, enabled flag and start time as a plain mutable bean. Each field
 * starts at zero, false or null until its setter runs, and no value is checked.
 */
package com.drarotix.qun.activity.live.detail.fragment.model;

public final  class Tip {
    private  long startTime;
    private boolean enabled;
    private String text;
    private int level;


    public long getStartTime() {
        return startTime;
    }

    public String getText() {
        return text;
    }

    public int getLevel() {
        return level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
