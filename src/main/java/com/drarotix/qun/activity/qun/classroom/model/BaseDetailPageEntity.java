/*
 * Mutable holder for a detail page's state, read and written directly through its public fields.
 * The list fields are final, so a page object keeps the same list instances and they are refilled
 * in place rather than replaced. The two int fields start at 1 and carry source-only marker
 * annotations, which add no runtime checks.
 */
package com.drarotix.qun.activity.qun.classroom.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class BaseDetailPageEntity {

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageMode {}

    @Retention(RetentionPolicy.SOURCE)
    @interface LookStatus {}

    @PageMode
    public int pageMode = 1;
    @LookStatus
    public int lookStatus = 1;
    public TmpData tmpData = new TmpData();
    public FormatData formatData = new FormatData();

    /**
     * The records of the page, filled by DataParser.
     */
    public final ArrayList<CrmRecord> items = new ArrayList<>();

    public final ArrayList rows = new ArrayList<>();

    public final List<StatusPageEntity> columns = new ArrayList<>();

    public boolean required = false;
    public boolean editable;

    public String name;
    public String label;
    public String hint;

    public String value;

    public String remark;

    public boolean checked;

    public String content;
    /** The evaluation item of the current subject ("item_id"), when the reply names one. */
    public String itemId;

    public boolean dirty;

    public boolean visible;
    public String subtitle;
    public boolean enabled;
}
