/*
 * Parses a star-reward chat message and decides whether it shows in the chat list. parseEx reads
 * the "reward" object into the reward type, star count, display code and the giving and receiving
 * users. It then builds formatSystemMessage either from the content or from the users' display
 * names and localized strings. isShowChat first applies the display code against the viewer's
 * role. For codes outside 0 to 3 it falls back to an allow-list of reward types.
 */
package com.drarotix.qun.activity.live.model;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.domain.user.BaseUserInfo;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

public final class ChatRewardData
        extends ChatBaseData {

    /**
     * 回答表态
     */
    public static final int REWARD_TYPE_ACCEPT = 20;
    /**
     * 回答奖励
     */
    public static final int REWARD_TYPE_ANSWER = 40;
    /**
     * 表决票
     */
    public static final int REWARD_TYPE_SINGLE_RIGHT = 50;
    /**
     * 判断题
     */
    public static final int REWARD_TYPE_JUDGE_RIGHT = 54;
    /**
     * 多票
     */
    public static final int REWARD_TYPE_MULTI_RIGHT = 60;
    /**
     * 填空判断题
     */
    public static final int REWARD_TYPE_FILLIN_RIGHT = 64;
    /**
     * 连线题
     */
    public static final int REWARD_TYPE_LINE_RIGHT = 66;
    /**
     * 多项答案错误
     */
    public static final int REWARD_TYPE_MULTI_LOSE_ANSWER = 70;
    /**
     * 宇宙人答案
     */
    public static final int REWARD_TYPE_UNNIVERSE_RIGHT = 80;
    /**
     * 提交答案错误
     */
    public static final int REWARD_TYPE_ANSWER_WRONG = 90;

    /**
     * These three codes have no doc comment, but like the codes above they are in the isShowChat
     * allow-list.
     */
    public static final int REWARD_TYPE_SIGN = 110;

    public static final int REWARD_TYPE_ONLINE = 120;

    public static final int REWARD_TYPE_STUDENT_NOTE = 130;

    private static final long serialVersionUID = -1266272275446800623L;

    /**
     * 0 显示,1 不显示,2 管理者不可见,3 仅老师可见
     */
    public int disableChatDisplay;
    /**
     * 颁奖类型
     */
    public int rewardType;
    /**
     * 颁奖数
     */
    public int rewardStarValue;
    /**
     * 送自
     */
    public RewardUserInfo fromUser = new RewardUserInfo();
    /**
     * 送给
     */
    public RewardUserInfo targetUser = new RewardUserInfo();
    /**
     * 系统消息
     */
    public String formatSystemMessage;

    public static void parseEx(@NonNull final ChatRewardData data,
                               @NonNull final JSONObject obj) {
        ChatBaseData.parse(data, obj);
        data.type = 8;

        final BaseUserInfo sender = data.sender;

        // The sender uid falls back to the top-level uid key when the base parse left it at zero
        // or less.
        if (sender.uid <= 0) {
            sender.uid = SJ.getLong(obj, "uid", 0L);
        }

        final JSONObject rewardJson = SJ.getJSONObject(obj, "reward");

        // -1 is passed for reward_type and disable_chat_display. If both end up as -1, isShowChat
        // returns false, because -1 matches no display code and is not positive.
        data.rewardType = SJ.getInt(rewardJson, "reward_type", -1);
        data.rewardStarValue = SJ.getInt(rewardJson, "reward_star_value");
        data.disableChatDisplay = SJ.getInt(rewardJson, "disable_chat_display", -1);

        RewardUserInfo.parseEx(data.fromUser, SJ.getJSONObject(rewardJson, "from_user"));
        RewardUserInfo.parseEx(data.targetUser, SJ.getJSONObject(rewardJson, "target_user"));

        // Non-empty content wins. Otherwise, with both uids positive, the message is from-name,
        // encourage text, target-name, star count and unit. With only the target uid positive, the
        // from-name is dropped. Example: with both users and rewardStarValue 3 it reads fromName +
        // encourage + targetName + "3" + unit + " 🌟".
        if (T.isNotEmpty(data.content)) {
            data.formatSystemMessage = data.content + " 🌟";
        } else if (data.fromUser.uid > 0 && data.targetUser.uid > 0) {
            data.formatSystemMessage = DisplayNameUtil.getDisplayName(data.fromUser)
                    + Xnw.getInstance().getResources().getString(R.string.encourage) + DisplayNameUtil.getDisplayName(data.targetUser)
                    + data.rewardStarValue + Xnw.getInstance().getResources().getString(R.string.str_unit_ge) + " 🌟";
        } else if (data.fromUser.uid <= 0 && data.targetUser.uid > 0) {
            data.formatSystemMessage = Xnw.getInstance().getResources().getString(R.string.encourage) + DisplayNameUtil.getDisplayName(data.targetUser)
                    + data.rewardStarValue + Xnw.getInstance().getResources().getString(R.string.str_unit_ge) + " 🌟";
        } else {
            if (T.isNotEmpty(data.content)) {
                data.formatSystemMessage = data.content;
            } else {
                data.formatSystemMessage = "";
            }
        }
    }

    /**
     * A null ecModel hides the message. Display codes 0 to 3 decide on their own: 0 shows, 1
     * hides, 2 hides from master, compere and assistant, and 3 shows only to teachers. Any other
     * code defers to rewardType.
     */
    public static boolean isShowChat(final ChatRewardData data,
                                     final EnterClassModel ecModel) {

        if (null == ecModel) {
            return false;
        }
        switch (data.disableChatDisplay) {
            case 0:
                return true;
            case 1:
                return false;
            case 2:
                if (ecModel.isMaster()
                        || ecModel.isCompere()
                        || ecModel.isAssistant()) {
                    return false;
                } else {
                    return true;
                }
            case 3://仅老师可见
                return ecModel.isTeacher();
        }

        // Only the thirteen listed reward types show. Example: display code -1 with type 40
        // returns true, while with type 100 it returns false.
        if (data.rewardType > 0) {
            switch (data.rewardType) {
                case REWARD_TYPE_ACCEPT:
                case REWARD_TYPE_ANSWER:
                case REWARD_TYPE_SINGLE_RIGHT:
                case REWARD_TYPE_JUDGE_RIGHT:
                case REWARD_TYPE_MULTI_RIGHT:
                case REWARD_TYPE_FILLIN_RIGHT:
                case REWARD_TYPE_LINE_RIGHT:
                case REWARD_TYPE_MULTI_LOSE_ANSWER:
                case REWARD_TYPE_UNNIVERSE_RIGHT:
                case REWARD_TYPE_ANSWER_WRONG:
                case REWARD_TYPE_SIGN:
                case REWARD_TYPE_ONLINE:
                case REWARD_TYPE_STUDENT_NOTE:
                    return true;
            }
        }
        return false;

    }

}
