/*
 * Base chat message model shared by the text, exam, answer, attachment and audio message classes.
 * parse fills the common fields from a broadcast JSON message and sets TYPE_TEXT, which subclass
 * parsers then overwrite, and copy transfers the common fields between instances. The getReal
 * methods choose between server values and values recorded locally for messages sent from this
 * device, preferring the local one when it is set.
 */
package com.drarotix.qun.activity.live.model;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.domain.user.BaseUserInfo;
import com.drarotix.qun.utils.SafeJson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ChatBaseData extends ChatBaseDataSet {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_CARD_EXAM = 2;
    public static final int TYPE_CARD_ANSWER = 4;
    public static final int TYPE_REWARD = 8;

    /**
     * getRealSeq returns this value instead of seq when localSeq equals it.
     */
    public static final int SEQ_LOCAL = -1;//酌情使用
    public static final long LOCAL_BASE_SERVER_ID = 1000;//本地插入消息

    //本地插入消息类型 start
    public static final int TYPE_LOCAL_BOTTOM_LINE = 100;//点数条
    public static final int TYPE_PHOTO = 7;//本地图片
    public static final int TYPE_RECALL = 5;//消息撤回
    public static final int TYPE_FILE = 3;//附件
    public static final int TYPE_AUDIO = 9;
    public static final int TYPE_THEME_EMOTION = 20;//主题表情

    public static final int TYPE_DELETE = 6;//删除
    public static final int TYPE_UNKNOWN = 0;
    //本地插入消息类型 end

    private static final long serialVersionUID = -671158438358867207L;
    public boolean hasTransmit;//true,表示已经中转，需要过滤
    public long localReplayMs;
    public long localSendTime;
    public ChatTransmitInfo transmitInfo;
    public int unread;
    public int position;
    public int type;
    @SerializedName("cuser")
    public BaseUserInfo sender = new BaseUserInfo();
    public String content;
    public ArrayMap<String, String> formatMap;//聊天文本内容过滤结果
    public int uploadStatus;//消息提交状态
    public int commitedState; //消息提交到服务器后返回结果
    @SerializedName("ctime")
    public long sendSecond;
    public long ts;

    public int localSeq;
    //全局唯一 start  seq, localSrvId为未成功发送和中转使用 优先随机生成,如果没有返回 就用服务器seq
    //如果是本地系统显示的消息（非用户发送的消息）如点数条则要改为-1
    //seq 是对话提供，每条消息都有，对话的唯一标志这个seq相同即为同一个消息，然而有一个点数条显示，这个seq都为 0 的 ，后续同
    //学发言后 seq 就变为主持人发起的seq,以此起来排序会顺逻辑还是这样seq可能有序可能无序  而且可能有重复的
    private int seq;
    @SerializedName("id")
    public long srvId;
    //全局唯一 end

    //缓存 start
    private long localSrvId;

    public long replayMs;
    public long qid;
    public int errCode;
    public String errMsg;
    //缓存 end

    public static void copy(@NonNull ChatBaseData oldData, @NonNull ChatBaseData newData) {
        // Copies only the fields listed below. hasTransmit, transmitInfo, unread, position,
        // uploadStatus, commitedState, localReplayMs, formatMap, the error fields and the
        // ChatBaseDataSet fields keep the target's own values.
        newData.type = oldData.type;
        // The target gets its own sender object, filled only when the source has one, so the two
        // messages do not share one sender.
        newData.sender = new BaseUserInfo();
        if (oldData.sender != null) {
            BaseUserInfo.copy(oldData.sender, newData.sender);
        }
        newData.content = oldData.content;
        newData.seq = oldData.seq;
        newData.sendSecond = oldData.sendSecond;
        newData.ts = oldData.ts;
        newData.srvId = oldData.srvId;
        newData.replayMs = oldData.replayMs;
        newData.qid = oldData.qid;
        newData.localSeq = oldData.localSeq;
        newData.localSendTime = oldData.localSendTime;
        newData.localSrvId = oldData.localSrvId;
    }

    public static void parse(@NonNull ChatBaseData data, @NonNull JSONObject brocastMsg) {
        data.type = TYPE_TEXT;
        JSONObject crUser = brocastMsg.optJSONObject("cuser");
        data.sender = new BaseUserInfo(crUser);
        // When cuser is missing or has no positive uid, the top-level uid is used instead,
        // defaulting to 0.
        if (data.sender.uid <= 0) {
            data.sender.uid = brocastMsg.optLong("uid", 0);
        }
        data.content = SafeJson.getString(brocastMsg, "content");
        data.seq = SafeJson.getInt(brocastMsg, "seq");
        data.sendSecond = SafeJson.getLong(brocastMsg, "ctime");
        data.ts = SafeJson.getLong(brocastMsg, "ts");
        data.srvId = SafeJson.getLong(brocastMsg, "id");
        data.replayMs = SafeJson.getLong(brocastMsg, "msec");
        data.qid = SafeJson.getLong(brocastMsg, "qid", 0);
    }

    /**
     * This only checks that this message was sent by uid; newData is tested for null but never
     * compared.
     */
    public boolean isSentBy(ChatBaseData newData, long uid) {
        return newData != null && uid > 0
                && sender != null && sender.uid == uid;
    }

    public long getLocalSrvId() {
        return localSrvId;
    }

    /**
     * A positive localReplayMs overrides the server's replayMs; getRealSendTime and getRealSrvId
     * follow the same rule with their own pair of fields.
     */
    public long getRealReplayMs() {
        return localReplayMs > 0 ? localReplayMs : replayMs;
    }

    public long getRealSendTime() {
        return localSendTime > 0 ? localSendTime : sendSecond;
    }

    public int getRealSeq() {
        // Only the marker value -1 in localSeq overrides seq; any other localSeq, including 0,
        // yields the server seq.
        return SEQ_LOCAL == this.localSeq ? this.localSeq : seq;
    }

    public long getRealSrvId() {
        return localSrvId > 0 ? localSrvId : srvId;
    }

    public int getSeq() {
        return seq;
    }

    public long getTs() {
        return ts;
    }

    public boolean isLocalSend() {
        // A positive localSendTime is what marks a message as sent from this device.
        return localSendTime > 0;
    }

    public boolean isLocalSendSuccess() {
        // commitedState defaults to 0, which equals COMMIT_SUCCESS, so the local-send and positive
        // srvId checks are what keep a fresh object from counting as delivered.
        return isLocalSend()
                && srvId > 0
                && commitedState == COMMIT_SUCCESS;
    }

    public void setLocalSrvId(long localSrvId) {
        this.localSrvId = localSrvId;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    /**
     * 用来标记消息提交到服务器后返回的结果
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatCommitMode {
    }

    @ChatCommitMode
    public static final int COMMIT_SUCCESS = 0;//等于 0 的时候，消息已经提交到服务器；
    public static final int COMMIT_DOING = 1;
    public static final int COMMIT_FAIL = 2;

    @Retention(RetentionPolicy.SOURCE)
    private @interface DataType {
    }
}
