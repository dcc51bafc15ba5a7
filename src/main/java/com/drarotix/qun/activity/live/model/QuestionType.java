/*
 * Defines integer codes for the four question types and two helpers. One shows an alert dialog
 * with a fixed message and a positive button that has no listener; the other tells whether a type
 * code is one of the four. The codes match those described on QuestionItem's type field.
 */
package com.drarotix.qun.activity.live.model;

import android.content.Context;

import com.drarotix.qun.R;
import com.drarotix.qun.view.common.MyAlertDialog;

public class QuestionType {
    public static final int CHOICE_SINGLE = 0; //单选
    public static final int CHOICE_MULTI = 1; //多选
    public static final int WRITE = 2; // 问答
    public static final int READ = 3; // 阅读
    public static void showAlert(Context context) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setMessage(R.string.bbtdqsj_str);
        builder.setPositiveButton(R.string.XNW_NaviPreMainActivity_4, null);
        builder.create().show();
    }

    /** 是否 题型都支持*/
    public static boolean isSupport(int type) {
        // Every defined code returns true, and any other value, such as -1 or 4, falls through the
        // switch and returns false.
        boolean isSupport = false;
        switch (type) {
            case QuestionType.CHOICE_SINGLE:
                isSupport = true;
                break;
            case QuestionType.CHOICE_MULTI:
                isSupport = true;
                break;
            case QuestionType.READ:
                isSupport = true;
                break;
            case QuestionType.WRITE:
                isSupport = true;
                break;
        }
        return isSupport;
    }
}
