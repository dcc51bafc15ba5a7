/*
 * Row data for the create-class list; the shown holders display only its name.
 */
package com.drarotix.qun.create.schoolnode.data;

public final class CreateClassItem {

    public int viewType;
    public long id;
    public String name;
    public String remark;
    public String sortKey;

}
