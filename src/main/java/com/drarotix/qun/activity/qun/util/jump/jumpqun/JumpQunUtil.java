/*
 * Static entry points that build a JumpQunMgr.Builder from the caller's options and dispatch it at
 * once through a new JumpQunMgr. Every public method except jump first asks
 * BaseActivityUtils.isTooFastTap() and drops the call on a repeat tap. A qid may be a number or a
 * name; setQidOrName picks the mode. With no listener given, the manager falls back to its shared
 * default listener.
 */
package com.drarotix.qun.activity.qun.util.jump.jumpqun;

import android.content.Context;

import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.BaseActivityUtils;

public final class JumpQunUtil {

    /**
     * Has no tap check, so the listener can call it to re-dispatch after a successful request.
     */
    public static void jump(Context context, JumpQunMgr.Builder builder,
            OnPreJumpQunSuccessListener l) {
        JumpQunMgr mgr = new JumpQunMgr(context, builder, l);
        mgr.dispatch();
    }

    public static void jumpToQun(Context context, String qid, int requestCode) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }

        JumpQunMgr.Builder builder = new JumpQunMgr.Builder(context);
        builder.setRequestCode(requestCode);
        // setQidOrName comes last and sets the mode, so the text may be either a numeric qid or a
        // group name.
        builder.setEnterAfterJoin(true).setFinishAfter(false).setQidOrName(qid);
        jump(context, builder, null);
    }

    public static void jumpToQunWithLabel(Context context, String qid, QunLabelData qunLabelData,
            int requestCode) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }

        JumpQunMgr.Builder builder = new JumpQunMgr.Builder(context);
        builder.setRequestCode(requestCode);
        // The label data is put into extras, so it reaches the opened screen with the Bundle.
        builder.setEnterAfterJoin(true).setFinishAfter(false)
                .putSerializable(
                        "qun_label_data",
                        qunLabelData)
                .setQidOrName(qid);
        jump(context, builder, null);
    }

    /**
     * Same as jumpToQunWithOptions with enterAfterJoin forced to true.
     */
    public static void jumpToQunWithListener(Context context, String qid, boolean finishAfter,
            OnPreJumpQunSuccessListener l) {
        jumpToQunWithOptions(context, qid, true, finishAfter, l);
    }

    public static void jumpToQunWithOptions(Context context, String qid, boolean enterAfterJoin,
            boolean finishAfter, OnPreJumpQunSuccessListener l) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }

        // No request code is set here, so it stays 0.
        JumpQunMgr.Builder builder = new JumpQunMgr.Builder(context);
        builder.setEnterAfterJoin(enterAfterJoin).setFinishAfter(finishAfter).setQidOrName(qid);
        jump(context, builder, l);
    }

    public static void jumpToQunBySecretCode(Context context, String secretCode, String qid,
            String from, String phone, boolean enterAfterJoin, boolean finishAfter,
            OnPreJumpQunSuccessListener l) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }

        JumpQunMgr.Builder builder = new JumpQunMgr.Builder(context);
        // setSecretCode runs last and sets mode 1 itself. The phone is added only when non-empty.
        builder.setFinishAfter(finishAfter).setPhone(phone).setEnterAfterJoin(enterAfterJoin)
                .setSecretCode(qid, secretCode, from);
        jump(context, builder, l);
    }
}
