// Stand-in for the Hpplay/Lebo cast SDK (com.hpplay, not served by any registry): the receivers that a search found.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    int BROWSE_SUCCESS = 1;
    int BROWSE_STOP = 3;

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
