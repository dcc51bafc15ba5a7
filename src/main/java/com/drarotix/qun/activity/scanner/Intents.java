/*
 * Groups six empty nested classes under a final holder; none declares members or behaviour.
 */
package com.drarotix.qun.activity.scanner;

public final class Intents {
    public static final class Share {
    }

    public static final class Scan {
    }

    public static final class SearchBookContents {
    }

    public static final class Encode {
    }

    public static final class WifiConnect {
    }

    public static final class History {
    }

}
