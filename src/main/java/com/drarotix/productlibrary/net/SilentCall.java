/*
 * A BaseCall without UI, params or listeners that never retries and answers through a
 * SilentCallback; with null params, execute() returns before sending.
 */
package com.drarotix.productlibrary.net;

public final class SilentCall extends BaseCall {

    protected SilentCall() {
        super((IApiRequestUi) null, null, null);
    }

    @Override
    public BaseCall getRetryCall() {
        return null;
    }

    @Override
    public long getRetryDelay() {
        return 0L;
    }

    @Override
    protected BaseCallback createCallback(IApiRequestUi ui, IApiParams params, BaseOnApiRequestListener listener) {
        return new SilentCallback(this);
    }
}
