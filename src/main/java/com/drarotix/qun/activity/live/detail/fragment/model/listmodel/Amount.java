package com.drarotix.qun.activity.live.detail.fragment.model.listmodel;

/**
 * The counts shown above a course's lesson list: its chapters and its material files.
 */
public final class Amount {
    private int chapterCount;
    private int datumCount;

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getDatumCount() {
        return datumCount;
    }

    public void setDatumCount(int datumCount) {
        this.datumCount = datumCount;
    }
}
