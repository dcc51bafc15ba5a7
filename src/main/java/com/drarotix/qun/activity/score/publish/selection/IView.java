/*
 * Callbacks the presenter uses to redraw the list and enable confirmation.
 */
package com.drarotix.qun.activity.score.publish.selection;

public interface IView {
    void refreshList();

    void setConfirmEnabled(boolean enabled);

    void showAdapter();
}
