/*
 * Starts InvitationSelectionActivity with the origin qid, code and close time, stored under the
 * extra keys its readIntentExtras reads back.
 */
package com.drarotix.qun.activity.qun.inviteletter;

import android.content.Context;
import android.content.Intent;

public final class JumpActivity2InviteUtil {

    public static final void startInvitationSelection(Context context, long qidFrom, String code, long closeTime) {
        Intent intent = new Intent(context, InvitationSelectionActivity.class);
        intent.putExtra("qidFrom", qidFrom);
        intent.putExtra("code", code);
        intent.putExtra("close_time", closeTime);
        context.startActivity(intent);
    }
}
