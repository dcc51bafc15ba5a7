/*
 * Three source-retention marker annotations with no members; the compiler discards them, so they
 * only document jump parameters.
 */
package com.drarotix.qun.activity.qun.util.jump;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class JumpAnnotations {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StringKey {
    }

    @Retention(RetentionPolicy.SOURCE)
    @NonNull
    public @interface FromValue {
    }
}
