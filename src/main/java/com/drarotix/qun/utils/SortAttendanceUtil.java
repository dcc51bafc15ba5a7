/*
 * Sorts a list of StudentAttendanceRecord in place with one comparator: null records first, then
 * records whose attendance is null, then the rest, whose names go through PingYinUtil.getPingYin
 * and are ordered by CrmRecordSortUtil.compareNatural.
 */
package com.drarotix.qun.utils;

import com.drarotix.qun.activity.qun.evaluation.CrmRecordSortUtil;
import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.domain.StudentAttendanceRecord;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class SortAttendanceUtil {

    public static void sortByPinyin(List<StudentAttendanceRecord> records) {
        // If Collections.sort throws IllegalArgumentException, its stack trace is printed and the
        // method returns normally instead of passing the exception on.
        try {
            Collections.sort(records, new Comparator<StudentAttendanceRecord>() {
                public int compare(StudentAttendanceRecord lhs, StudentAttendanceRecord rhs) {
                    // Example ascending order: a null record, then a record with null attendance,
                    // then one with attendance and an empty id, then records with ids ordered by
                    // name.
                    if (lhs == null) {
                        if (rhs == null) {
                            return 0;
                        }
                        return -1;
                    }

                    if (rhs == null) {
                        return 1;
                    }

                    if (lhs.attendance == null) {
                        if (rhs.attendance == null) {
                            return 0;
                        }
                        return -1;
                    }

                    if (rhs.attendance == null) {
                        return 1;
                    }

                    // Names are compared only when both ids are non-empty; records with an empty id
                    // sort before those with one and count as equal among themselves.
                    if (ValueUtil.isNotEmpty(lhs.id)
                            && ValueUtil.isNotEmpty(rhs.id)) {
                        // Both names are lower-cased with Locale.US first, so the order does not
                        // change with the device's default locale.
                        return CrmRecordSortUtil.compareNatural(
                                PingYinUtil.getPingYin(lhs.name.toLowerCase(Locale.US)),
                                PingYinUtil.getPingYin(rhs.name.toLowerCase(Locale.US)));
                    }

                    if (ValueUtil.isNotEmpty(lhs.id) != ValueUtil.isNotEmpty(rhs.id)) {
                        return ValueUtil.isNotEmpty(lhs.id) ? 1 : -1;
                    }
                    return 0;
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
