/*
 * Declares an abstract class holding only an empty private nested class.
 */
package com.drarotix.qun.utils;

public abstract class DNScache {

    private static class CacheDns {
    }
}
