// Stand-in for the Hpplay/Lebo cast SDK (com.hpplay, not served by any registry).
package com.hpplay.sdk.source.api;

public interface IRelevantInfoListener {
    void onSendRelevantInfoResult(int option, String result);
}
