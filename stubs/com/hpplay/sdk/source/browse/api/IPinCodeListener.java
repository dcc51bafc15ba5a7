// Stand-in for the Hpplay/Lebo cast SDK (com.hpplay, not served by any registry).
package com.hpplay.sdk.source.browse.api;

public interface IPinCodeListener {
    void onParceResult(int resultCode, LelinkServiceInfo info);
}
