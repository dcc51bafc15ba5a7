/*
 * Decides which long-press actions a live-chat message allows. It uses the message's type, its
 * sender and its commitedState, together with the current user's role flags in EnterClassModel.
 * The current user is identified by OnlineData.getCurrentGidFor(), which is compared with
 * data.sender.uid. Every method is a static predicate with no shared state. Several methods call
 * model methods without a null check, so they need a non-null model. Only canShowMenu and
 * canManageMessage accept null.
 */
package com.drarotix.qun.activity.live.chat.control.longmenu.util;

import android.content.Context;

import com.drarotix.qun.activity.live.chat.utils.LiveIdentificationUtil;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.room.live.IContext;
import com.drarotix.qun.activity.room.live.IEnvironment;
import com.drarotix.qun.activity.room.subqun.SubQunBean;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.QunMemberUtil;
import com.drarotix.qun.utils.ValueUtil;

/**
 * 长按菜单操作权限控制器
 */
public final class MenuUtil {

    /**
     * 是否能显示长按菜单
     */
    public static boolean canShowMenu(ChatBaseData data, EnterClassModel model) {
        // Whatever the model, including null, the result is true for exactly types 1, 3, 7 and 20.
        if (null != model
                && (model.isReplayOrRecordCourse() || model.isAiCourse())) {
            return data.type == 1
                    || data.type == 3
                    || isMediaType(data, model);
        } else {
            return data.type == 1
                    || data.type == 3
                    || isMediaType(data, model);
        }
    }

    /**
     * 是否是图片或表情消息
     */
    private static boolean isMediaType(ChatBaseData data, EnterClassModel model) {
        return data.type == 7
                || data.type == 20;
    }

    /**
     * 是否能管理消息
     */
    public static boolean canManageMessage(ChatBaseData data, EnterClassModel model) {
        // Stays false when the model is null, the type is 2 or 4, or commitedState is 2; those
        // cases reach the final return.
        boolean result = false;
        if (null != model
                && data.type != 2
                && data.type != 4
                && 2 != data.commitedState) {
            // Checks run in order and the first match decides. The order is: teacher, a
            // null-sender guard, assistant, compere, assistant again, and finally any non-master
            // user.
            if (model.isTeacher()) {
                return true;
            } else if (null == data.sender) {
                return false;
            } else if (((data.type == 7 || data.type == 20)
                    && LiveIdentificationUtil.isNonStudentUser(data.sender, model)
                    || OnlineData.getCurrentGidFor() == data.sender.uid)
                    && model.isAssistant()) {
                // 助教图片
                return true;
            } else if (model.isCompere()
                    && (LiveIdentificationUtil.isNonStudentUser(data.sender, model)
                    || OnlineData.getCurrentGidFor() == data.sender.uid)) {
                // 主持人
                return true;
            } else if (model.isAssistant()
                    && (LiveIdentificationUtil.isOtherStudentUser(data.sender, model)
                    || LiveIdentificationUtil.isNonStudentUser(data.sender, model)
                    || OnlineData.getCurrentGidFor() == data.sender.uid)) {
                return true;
            } else if (!model.isMaster()) {
                return OnlineData.getCurrentGidFor() == data.sender.uid;
            }
        }
        return result;
    }


    /**
     * 老师是否有权限删除此消息
     */
    public static boolean canDeleteAsMaster(ChatBaseData data, EnterClassModel model) {

        // True only for types 1, 7 and 20 when the user is master and isLiveMode() is false.
        if (data.type == 7
                || data.type == 20
                || data.type == 1) {
            if (model.isMaster() && !model.isLiveMode()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 确定消息是否由自己发送：同时具备发送者已提交，自己是发送者两个条件
     */
    public static boolean isSelfCommitted(ChatBaseData data, EnterClassModel model) {
        // The null check comes first so the uid comparison cannot throw.
        return null != data.sender
                && OnlineData.getCurrentGidFor() == data.sender.uid
                && data.commitedState == 2;
    }

    /**
     * 当前消息是否可提交
     */
    public static boolean isCommittable(ChatBaseData data) {
        // Types 1, 3, 7 and 20 qualify unless commitedState is already 2.
        return 2 != data.commitedState
                && (data.type == 1
                || data.type == 3
                || data.type == 7
                || data.type == 20);
    }

    /**
     * 老师是否有权限编辑此消息
     */
    public static boolean canEditAsMaster(ChatBaseData data, EnterClassModel model) {
        // Same rule as canDeleteAsMaster: types 1, 7 and 20, master, and not in live mode.
        if (data.type == 7
                || data.type == 20
                || data.type == 1) {
            if (model.isMaster() && !model.isLiveMode()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 老师可操作的图片或表情消息（不包含文本与附件）
     */
    public static boolean isMasterMedia(ChatBaseData data, EnterClassModel model) {
        // Excludes types 1 and 3 and requires the master role.
        return (data.type == 7
                || data.type == 20)
                && model.isMaster();
    }

    /**
     * 检测当前用户是否是子群组的老师
     */
    public static boolean isSubQunMember(Context context, ChatBaseData data, EnterClassModel model) {

        // An empty sub-group list returns false before the context is examined.
        if (!ValueUtil.isNonEmptyArrayList(model.getSubQunList())) {
            return false;
        }
        // 是否是子群组老师
        boolean isTeacher = false;
        // Only a context that implements IContext can supply the current sub-group; any other
        // Context yields false.
        if (context instanceof IContext) {
            IEnvironment environment = ((IContext) context).getEnvironment();
            SubQunBean subQunBean = environment != null ? environment.getCurrentSubQun() : null;
            // An id of zero or below is treated as having no current sub-group.
            if (null != subQunBean && subQunBean.getId() > 0) {
                isTeacher = QunMemberUtil.isHeadTeacherMember(context, subQunBean.getId(), OnlineData.getCurrentGidFor());
            }
        }
        return isTeacher;
    }

    /**
     * 长按转发
     */
    public static boolean isForwardable(ChatBaseData data) {
        // Unlike canShowMenu, this also accepts types 2 and 4.
        return data.type == 1
                || data.type == 2
                || data.type == 4
                || data.type == 3
                || data.type == 7
                || data.type == 20;
    }
}
