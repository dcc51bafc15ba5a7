/*
 * Holds one process-wide Observable through which media status codes are broadcast; views register
 * with getInstance and receive each code as the update argument.
 */
package com.drarotix.qun.widget.weibo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Observable;

public final class MediaPlayStatus extends Observable {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile MediaPlayStatus instance;

    private MediaPlayStatus() {
    }

    public static MediaPlayStatus getInstance() {
        if (instance == null) {
            synchronized (MediaPlayStatus.class) {
                if (instance == null) {
                    instance = new MediaPlayStatus();
                }
            }
        }
        return instance;
    }

    public void notifyStatus(@MediaStatus int status) {
        // Without setChanged, Observable.notifyObservers sends nothing; the int reaches observers
        // boxed as an Integer.
        setChanged();
        notifyObservers(status);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaStatus {
    }
}
