package com.drarotix.qun.pojo;

/**
 * An immutable name and value pair of strings, as sent in a form request.
 */
public class BasicStringPair implements StringPair {
    private final String name;
    private final String value;

    public BasicStringPair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
