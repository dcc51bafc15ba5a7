/*
 * Holds one exam page's display texts, url, click listener and question items; duration starts at
 * -1 and status at 2.
 */
package com.drarotix.qun.activity.live.classing.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ExaminationPageListPageEntity {

    public int status = 2;
    public View.OnClickListener clickListener;

    public String title;
    public String name;
    public String desc;
    public String url;
    public long duration = -1;

    public final List<ExaminationItemListItem> items = new ArrayList<>();
}
