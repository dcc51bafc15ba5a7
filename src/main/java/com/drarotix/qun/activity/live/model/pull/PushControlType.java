/*
 * String constants for the type field of control pushes; ControlPayload.getType values can be
 * compared against them.
 */
package com.drarotix.qun.activity.live.model.pull;

public final class PushControlType {

    /**
     * 强制下课
     */
    public final static String FORCED_LEAVE = "forced_leave";

    /**
     * 问答题推送
     */
    public final static String PUBLISH_ANSWER = "publish_answer";

    public final static String CHAT_ANSWER = "chat_answer";

    /**
     * 结束直播
     */
    public final static String END_LIVE = "end_live";

    /**
     * 推荐答案
     */
    public final static String RECOMMEND_ANSWER = "recommend_answer";
}
