/*
 * Lists the possible origins of a scan request; NONE marks an unknown one.
 */
package com.drarotix.qun.scanner;

enum IntentSource {
    NATIVE_APP_INTENT,

    PRODUCT_SEARCH_LINK,

    ZXING_LINK,

    /**
     * Unknown source.
     */
    NONE
}
