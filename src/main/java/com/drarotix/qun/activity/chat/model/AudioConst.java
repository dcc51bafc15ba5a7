package com.drarotix.qun.activity.chat.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AudioConst {

    /**
     * Marker annotation for recording state constants; SOURCE retention means it is checked only
     * at compile time and leaves no trace at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
