package com.drarotix.qun.activity.qun.util.jump;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.StartActivityUtils;

/**
 * Static entry points that build a JumpQunMgr.Builder and start a jump. Every entry point except
 * jump itself drops the call when StartActivityUtils reports a repeat click. They differ only in
 * the options they set: finishOnSuccess, the enterAfterJoin extra, preferShow, label data, or a
 * secret code with phone.
 */
public class JumpQunUtil {
    /**
     * Always sets the enterAfterJoin extra to true.
     */
    public static void jumpToQunWithListener(@NonNull Context context, @NonNull String qunId, boolean finishOnSuccess,
                         @Nullable OnPreJumpQunSuccessListener listener) {
//        finishOnSuccess的设置需要调用jump前创建Builder时.
        jumpToQunWithOptions(context, qunId, true, finishOnSuccess, listener);
    }

    public static void jumpToQunWithOptions(@NonNull Context context, @NonNull String qunId, boolean enterAfterJoin, boolean finishOnSuccess,
                         @Nullable OnPreJumpQunSuccessListener listener) {
        if (StartActivityUtils.isRepeatClick()) {
            return;
        }
        JumpQunMgr.Builder builder = new JumpQunMgr.Builder(context);
        // The id-or-name string decides between type 4 and type 5.
        builder.setEnterAfterJoin(enterAfterJoin).setFinishOnSuccess(finishOnSuccess).setQunIdOrName(qunId);
        jump(context, builder, listener);
    }

    public static void jumpToQunBySecretCode(@NonNull Context context, @NonNull String code, @NonNull String qid, String from, @Nullable String phone,
                         boolean enterAfterJoin, boolean finishOnSuccess,
                         @Nullable OnPreJumpQunSuccessListener listener) {
        if (StartActivityUtils.isRepeatClick()) {
            return;
        }
        JumpQunMgr.Builder builder = new JumpQunMgr.Builder(context);
        // setSecretCodeQid fixes type 1; the phone is added only when non-empty.
        builder.setFinishOnSuccess(finishOnSuccess).setPhone(phone).setEnterAfterJoin(enterAfterJoin)
                .setSecretCodeQid(qid, code, from);
        jump(context, builder, listener);
    }

    /**
     * Has no repeat-click check, because the listener re-enters here after clearing the click
     * state.
     */
    public static void jump(@NonNull Context context, @NonNull JumpQunMgr.Builder builder,
                         @Nullable OnPreJumpQunSuccessListener listener) {
        JumpQunMgr jumpQunMgr = new JumpQunMgr(context, builder, listener);
        jumpQunMgr.jump();
    }

    public static void jumpToQun(@NonNull Context context, @NonNull String qidOrName, QunUtils.PREFER_SHOW show) {
        if (StartActivityUtils.isRepeatClick()) {
            return;
        }
        JumpQunMgr.Builder builder = new JumpQunMgr.Builder(context);

        builder.setPreferShow(show);
        builder.setEnterAfterJoin(true).setFinishOnSuccess(false).setQunIdOrName(qidOrName);
        // With no listener, the jump uses the shared static default listener.
        jump(context, builder, null);
    }

    public static void jumpToQunWithLabel(@NonNull Context context, @NonNull String qid, @NonNull QunLabelData
            labelData, QunUtils.PREFER_SHOW show) {
        if (StartActivityUtils.isRepeatClick()) {
            return;
        }
        JumpQunMgr.Builder builder = new JumpQunMgr.Builder(context);

        builder.setPreferShow(show);
        // The label data travels in the extras to the opened screen.
        builder.setEnterAfterJoin(true).setFinishOnSuccess(false).putSerializable("qun_label_data",
                labelData).setQunIdOrName(qid);
        jump(context, builder, null);
    }
}
