/*
 * Picks the selected labels (those whose isExpanded is true) from a raw list of QunLabelData, as
 * ids or as titles, and joins them into comma-separated strings. The join methods build on the
 * list methods and share their rules: a null input gives a null list, which the join methods turn
 * into an empty string.
 */
package com.drarotix.qun.utils;

import com.drarotix.qun.datadefine.QunLabelData;

import java.util.ArrayList;
import java.util.List;

public final class QunLabelUtil {
    /**
     * Keeps the input order. Every element must be a QunLabelData, or the cast throws
     * ClassCastException.
     */
    public static List getSelectedLabelIds(final List labels) {
        List list = null;
        if (null != labels) {
            list = new ArrayList();
            final int count = labels.size();
            for (int i = 0; i < count; i++) {
                final QunLabelData labelData = (QunLabelData) labels.get(i);
                if (labelData.isExpanded) {
                    final String label = labelData.id;
                    list.add(label);
                }
            }
        }
        return list;
    }

    public static List getSelectedLabelTitles(final List labels) {
        List list = null;
        if (null != labels) {
            list = new ArrayList();
            final int count = labels.size();
            for (int i = 0; i < count; i++) {
                final QunLabelData labelData = (QunLabelData) labels.get(i);
                if (labelData.isExpanded) {
                    final String label = labelData.title;
                    list.add(label);
                }
            }
        }
        return list;
    }

    /**
     * Null and empty titles are skipped, and a comma goes only between kept entries, so the
     * selected titles "A", "" and "B" give "A,B".
     */
    public static String joinSelectedLabelTitles(final List labels) {
        String ret = "";
        {
            final List list = getSelectedLabelTitles(labels);
            if (null != list) {
                for (final Object obj : list) {
                    final String qunid = (String) obj;
                    if (null != qunid
                            && T.isNotEmpty(qunid)) {
                        if (T.isNotEmpty(ret)) {
                            ret += ",";
                        }
                        ret += qunid;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Joins ids the same way joinSelectedLabelTitles joins titles, so ids "3" and "7" give "3,7".
     */
    public static String joinSelectedLabelIds(final List labels) {
        String ret = "";
        final List list = getSelectedLabelIds(labels);
        if (null != list) {
            for (final Object obj : list) {
                final String qunid = (String) obj;
                if (null != qunid
                        && T.isNotEmpty(qunid)) {
                    if (T.isNotEmpty(ret)) {
                        ret += ",";
                    }
                    ret += qunid;
                }
            }
        }
        return ret;
    }

}
