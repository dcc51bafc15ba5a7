/*
 * Contract for any object that exposes a name string and a value string.
 */
package com.drarotix.qun.pojo;

public interface StringPair {
    String getName();

    String getValue();
}
