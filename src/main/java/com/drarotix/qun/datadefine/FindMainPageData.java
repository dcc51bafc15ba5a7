package com.drarotix.qun.datadefine;

import java.util.ArrayList;
import java.util.List;

/**
 * One block of the discovery page ("page_list" element): type is its layout, mapped from the
 * template name by FindMainPageActivity (C 1, B 2, D 3, F 4, A 5, E 6, G 7, H 8, ..., unknown 1),
 * and ItemDataList holds the block's items in order.
 */
public final class FindMainPageData {
    public int type;
    public final List<FindMainPageItemData> ItemDataList = new ArrayList<FindMainPageItemData>();
}
