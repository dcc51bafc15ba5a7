/*
 * Declares a labels presenter that claims and handles activity results, reports whether it holds a
 * qun, takes a label and reacts to new intents.
 */
package com.drarotix.qun.activity.weibo.presenter;

import android.content.Intent;

import com.drarotix.qun.activity.weibo.task.IApiWrite;

public interface IPresenterLabels extends IApiWrite {

    boolean acceptsRequestCode(int requestCode);

    boolean handleActivityResult(int requestCode, Intent data);

    boolean hasQun(long qunId);

    void setLabel(String label);

    void onNewIntent(Intent intent);
}
