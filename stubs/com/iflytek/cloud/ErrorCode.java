// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served by any registry).
package com.iflytek.cloud;

public final class ErrorCode {
    public static final int SUCCESS = 0;
    /** The speech engine is not available (no iFlytek service here). */
    public static final int ERROR_ENGINE_NOT_SUPPORTED = 21001;

    private ErrorCode() {
    }
}
