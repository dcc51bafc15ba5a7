/*
 * A named status entry with a message, an options list and a status code that starts at -1.
 */
package com.drarotix.qun.activity.qun.classroom.model;

import java.util.ArrayList;

public final class StatusPageEntity {

    public String name;
    public String message = "";
    public int status = -1;
    public final ArrayList options = new ArrayList<>();
}
