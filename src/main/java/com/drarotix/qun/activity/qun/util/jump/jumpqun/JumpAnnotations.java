/*
 * Declares three source-retention marker annotations with no members, nested in a final holder
 * class; the compiler discards them, so they carry nothing at runtime.
 */
package com.drarotix.qun.activity.qun.util.jump.jumpqun;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class JumpAnnotations {

    @Retention(RetentionPolicy.SOURCE)
    @NonNull
    public @interface FromValue {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StringKey {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
