/*
 * Holds the name of one contact-list group; the adapter reads its first character to match index
 * sections.
 */
package com.drarotix.qun.contact;

public final class Group {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
