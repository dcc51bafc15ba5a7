/*
 * Static factory that builds a java.time.DateTimeException with the given message and returns it
 * without throwing.
 */
package com.drarotix.qun.controller.videocompress;

import java.time.DateTimeException;

public abstract class DateTimeExceptions {
    public static DateTimeException create(String msg) {
        return new DateTimeException(msg);
    }
}
