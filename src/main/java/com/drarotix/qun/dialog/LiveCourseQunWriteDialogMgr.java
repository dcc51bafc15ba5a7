/*
 * Handles taps on a dialog of posting options for one group (qun), and animates option views
 * sliding in. Each option opens its target screen through the launcher helpers using `context` and
 * `qunId`, then dismisses the dialog; a tap on the container only dismisses it. The notice option
 * also gets a permission level worked out from the admin flags in `permission`. The slide-in is
 * reached through the static `slideIn` bridge, and its starting offset comes from the view's Float
 * tag scaled against `slideDistance`.
 */
package com.drarotix.qun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.utils.StartActivityUtils;

public class LiveCourseQunWriteDialogMgr implements View.OnClickListener {
    /**
     * Supplies the admin flags for the notice permission level and the `canSendWork` flag passed
     * on when homework is opened.
     */
    private QunPermission permission;

    /**
     * Set to null after dismissal, so a second dismiss call does nothing.
     */
    private Dialog dialog;
    private long qunId;
    /**
     * Full starting offset in pixels for the slide-in; a tag whose integer part is above zero
     * scales it down by the tag's fractional part.
     */
    private int slideDistance;
    private Context context;

    // Lets the posted runnable start the slide-in animation of a view
    static void slideIn(LiveCourseQunWriteDialogMgr mgr, View view) {
        mgr.slideInView(view);
    }

    /**
     * Returns 3 for a group admin, 2 for a class admin who is not a group admin, and 0 otherwise,
     * including when `permission` is null; a group admin with both flags gets 3.
     */
    private int getPermissionLevel() {
        int permissionLevel = 0;
        if (permission != null) {
            boolean isQunAdmin = permission.isQunAdmin;
            boolean isClassAdmin = permission.isClassAdmin;
            if (isQunAdmin) {
                permissionLevel = 3;
            } else if (isClassAdmin) {
                permissionLevel = 2;
            }
        }

        return permissionLevel;
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Every option launches its screen before dismissing, so `context` is still used while the
        // dialog is open; ids not listed here leave the dialog showing.
        switch (v.getId()) {
            case R.id.tv_work: // 作业
                openWork();
                dismissDialog();
                break;
            case R.id.tv_text: // 文字
                // Opens a plain text post in this group with fixed defaults: type "weibo", an
                // empty string, two zeros and false.
                StartActivityUtils.openWriteWeiboInChannel(context, qunId, "weibo", "", 0, 0, false);
                dismissDialog();
                break;
            case R.id.tv_questionnaire: // 问卷或调查
                // The questionnaire launcher takes the group id as a string, for example 42
                // becomes "42".
                StartActivityUtils.startQuestionnaire(context, String.valueOf(qunId));
                dismissDialog();
                break;
            case R.id.tv_notice: // 通知
                StartActivityUtils.startNotice(context, qunId, getPermissionLevel());
                dismissDialog();
                break;
            case R.id.tv_attence: // 签到
                openAttendance();
                dismissDialog();
                break;
            case R.id.ll_container:
                dismissDialog();
                break;

            default:
                break;
        }

    }

    private void openAttendance() {
        StartActivityUtils.startAttendance(context, qunId);
    }

    private void openWork() {
        // The authority comes from the edit helper for this group and is passed on together with
        // the send-homework flag.
        int authority = WeiboEditViewHelper.getAuthority(context, qunId);
        QunUtils.startHomework(this.context, qunId, authority, permission.canSendWork);
    }

    /**
     * Casting truncates toward zero, for example 2.75 gives 2 and -1.5 gives -1.
     */
    private int getIntPart(float distance) {
        return (int) distance;
    }

    /**
     * Remainder after truncation, for example 2.75 gives 0.75.
     */
    private float getFractionPart(float distance) {
        return distance - getIntPart(distance);
    }

    private void slideInView(final View view) {

        // The tag must be a Float or null; a null tag means the view gets no animation.
        Float cellPostion = (Float) view.getTag();
        if (cellPostion == null) {
            return;
        }
        float verticalDis;

        float cellPosition = cellPostion.floatValue();
        int verticalLines = getIntPart(cellPosition);

        // Example with `slideDistance` 400: tag 2.25 gives 2 lines, so the offset is 400 * 0.25 =
        // 100; tag 0.5 gives 0 lines and keeps the full 400; tag 2.0 gives an offset of 0, so the
        // view does not move.
        verticalDis = slideDistance;
        if (verticalLines > 0) {
            float fractionVertical = getFractionPart(cellPosition);
            verticalDis = verticalDis * fractionVertical;
        }

        AnimationSet animationSet = new AnimationSet(true);
        // Moves only along Y, from `verticalDis` below the final place up to the place itself.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, verticalDis, 0);

        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Fill-after keeps the view at its end position when the 300 ms animation finishes.
        animationSet.setFillAfter(true);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view becomes visible only when its own animation starts, so it can stay
                // hidden until then.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(animationSet);

    }

}
