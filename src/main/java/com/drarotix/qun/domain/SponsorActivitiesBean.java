package com.drarotix.qun.domain;

/**
 * A group activity (contest) as it is created or edited: what WeiBoData's add and modify requests
 * send. Times are in seconds.
 */
public class SponsorActivitiesBean {
    public String qid;
    public String wid;
    public String title;
    public String content;
    public String address;
    public String addressLat;
    public String addressLng;
    public long startTime;
    public long endTime;
    public long applyDeadline;
    /** Seconds of the reminder before the start, "0" for none. */
    public String remindTime;
    public String applyLimit;
    public String posterFileId;
    public String posterThumbFileId;
    /** "1" when members may upload works. */
    public String allowUploadOpus;
    public long opusStartTime;
    public long opusEndTime;
}
