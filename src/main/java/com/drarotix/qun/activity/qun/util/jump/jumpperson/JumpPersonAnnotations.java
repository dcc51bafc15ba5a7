/*
 * Holds the constants shared by the one-to-one chat jump: the modes that JumpPersonChatMgr.Builder
 * chooses, and the Bundle keys that JumpPersonChatUtil writes and the manager reads. Mode and
 * StringKey have source retention, so they only let tools check that ints and strings come from
 * these sets at compile time.
 */
package com.drarotix.qun.activity.qun.util.jump.jumpperson;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class JumpPersonAnnotations {
    /**
     * 通过标题（无论是否外来 非外部传来 ）跳单聊
     */
    public static final int MODE_CHAT = 1;
    /**
     * 无标题 通过 checked == “1” 才能确定跳单聊还是跳群
     * 跳单聊
     */
    public static final int MODE_FINAL_CHECKED_JUMP_QUN = 3;
    /**
     * 无标题 先请求用户信息
     */
    public static final int MODE_FINAL_DEFAULT_JUMP_QUN = 4;
    /**
     * computeMode also returns 0, which is outside this set, when there is no target, and jump
     * then takes no action for it.
     */
    @IntDef({MODE_CHAT,
            MODE_FINAL_CHECKED_JUMP_QUN,
            MODE_FINAL_DEFAULT_JUMP_QUN,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * The title key is not part of StringKey, but the same bundles carry it. A non-empty title
     * together with a target selects MODE_CHAT.
     */
    public static final String KEY_NAME_TITLE = "title";

    // bundle，通过String获取值所用到的Key
    public static final String KEY_TARGET = "target";  //id
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_REMARK = "remark";

    // 用于强制跳单聊
    public static final String KEY_FORCE_JUMP_PERSON_CHAT = "force_jump_person_chat";

    @StringDef({KEY_TARGET,
            KEY_ACCOUNT,
            KEY_NICKNAME,
            KEY_REMARK,
            KEY_FORCE_JUMP_PERSON_CHAT,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface StringKey {

    }

    @NonNull
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromValue {

    }

}
