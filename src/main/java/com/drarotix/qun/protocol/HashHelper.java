/*
 * Combines two hashes as hash(a) * 31 + hash(b); a null value counts as 0. WavRunnable.hashCode
 * uses it.
 */
package com.drarotix.qun.protocol;

import java.util.Objects;

public abstract class HashHelper {
    public static int combineHash(final Object a, final Object b) {
        return Objects.hashCode(a) * 31 + Objects.hashCode(b);
    }
}
