// Stand-in for Mob's MobSDK (com.mob, not served by any registry).
package com.mob;

import android.content.Context;

public final class MobSDK {
    private MobSDK() {
    }

    public static void init(Context context) {
    }

    /** Records whether the user agreed to Mob's privacy policy; the callback is not used. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
