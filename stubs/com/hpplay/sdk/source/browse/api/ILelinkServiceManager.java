// Stand-in for the Hpplay/Lebo cast SDK (com.hpplay, not served by any registry).
package com.hpplay.sdk.source.browse.api;

public interface ILelinkServiceManager {
    void setDebug(boolean debug);

    void setLelinkSetting(LelinkSetting setting);

    void setOption(int option, Object value);

    void setOnBrowseListener(IBrowseListener listener);

    void browse(int timeout);

    void stopBrowse();
}
