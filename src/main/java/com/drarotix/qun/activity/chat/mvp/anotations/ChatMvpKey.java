/*
 * Marker annotation kept only in source; the compiler discards it, so it is invisible at runtime.
 */
package com.drarotix.qun.activity.chat.mvp.anotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChatMvpKey {
}
