/*
 * Holds one QuestionnaireData being edited as a choice question and checks it before it is used.
 * The constructor starts from a fresh object with dataType 2 and two empty-titled options; setData
 * can swap in another object, and every getter and check then reads whichever object is current.
 * Options are added straight to the live list, while validateChose, allOptionsFilled,
 * isOptionsFull and isContentTooLong report the rules on the limits, the option count and the
 * title length.
 */
package com.drarotix.qun.activity.qun.questionnaire.control;

import android.content.Context;

import com.drarotix.qun.activity.qun.questionnaire.data.InnerItemData;
import com.drarotix.qun.activity.qun.questionnaire.data.QuestionnaireData;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;

import java.util.ArrayList;

public final class QuestionnaireChoiceMgr {

    private final Context context;
    public  boolean changed;
    /**
     * Never null after construction, since setData ignores null.
     */
    private QuestionnaireData data;

    public QuestionnaireChoiceMgr(Context c) {
        context = c;
        initData();
    }

    private void initData() {
        data = new QuestionnaireData();
        data.dataType = 2;
        data.list = new ArrayList<>();
        fillDefaultOptions();
    }

    private void fillDefaultOptions() {
        // Two options with empty titles, so allOptionsFilled stays false until both have been
        // typed in.
        for (int i = 0; i < 2; i++) {
            InnerItemData tmp = new InnerItemData();
            tmp.title = "";
            data.list.add(tmp);
        }
    }

    public void addOption() {
        InnerItemData tmp = new InnerItemData();
        data.list.add(tmp);
    }

    /**
     * Returns 1 if either limit is empty, 2 if min exceeds max, 3 if both are "1", 4 if max
     * exceeds the option count, else -1; e.g. min "2", max "3" with two options gives 4.
     */
    public final int validateChose() {
        if (!T.isNotEmpty(data.minLimit) || !T.isNotEmpty(data.maxLimit)) {
            return 1;
        }
        if (T.isNotEmpty(data.minLimit) && T.isNotEmpty(data.maxLimit)) {
            // Past the first check both limits are non-empty; they must parse as int, or
            // Integer.valueOf throws NumberFormatException.
            int min = Integer.valueOf(data.minLimit);
            int max = Integer.valueOf(data.maxLimit);
            if (min > max) {
                return 2;
            }
        }
        if (T.isNotEmpty(data.minLimit) && data.minLimit.equals(data.maxLimit)) {
            // The limits are compared as strings, so only the exact text "1" in both yields 3.
            if ("1".equals(data.minLimit)) {
                return 3;
            }
        }
        if (T.isNotEmpty(data.maxLimit)) {
            int max = Integer.valueOf(data.maxLimit);
            if (max > data.list.size()) {
                return 4;
            }
        }
        return -1;
    }

    /**
     * An empty list counts as not filled.
     */
    public final boolean allOptionsFilled() {
        if (T.isNonEmptyArrayList(data.list)) {
            int size = data.list.size();
            for (int i = 0; i < size; i++) {
                InnerItemData tmp = data.list.get(i);
                if (!T.isNotEmpty(tmp.title)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the live list, so changes made through it alter data directly.
     */
    public ArrayList<InnerItemData> getOptions() {
        return data.list;
    }

    public final boolean isAnswered() {
        return data.isOverLook;
    }

    public QuestionnaireData getData() {
        return data;
    }

    public final boolean isSingleChoice() {
        return getData().dataType == 2;
    }

    public final boolean isOptionsFull() {
        return T.isNonEmptyArrayList(data.list) && data.list.size() >= 10;
    }

    public final boolean isContentTooLong() {
        String str = getData().title;
        if (T.isNotEmpty(str)) {
            // The limit of 600 applies to the value from TextUtil.getGb2312ByteLength, not to
            // String.length(); an empty title is never too long.
            int len = TextUtil.getGb2312ByteLength(str);
            return len > 600;
        }
        return false;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setData(QuestionnaireData d) {
        if (d == null) {
            return;
        }
        data = d;
    }

    public final void setAnswered(boolean isAnswered) {
        data.isOverLook = isAnswered;
    }
}
