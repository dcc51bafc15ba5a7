/*
 * Defines the data side of a single-choice person list: it loads entries asynchronously, narrows
 * them by keyword, returns fields by position in the current list and tracks one selected entry.
 */
package com.drarotix.qun.activity.score.publish.selection;

import android.content.Context;

import java.util.List;

public interface IModel {
    void filter(String lowerCase);

    String getIcon(int i);

    String getAccount(int i);

    void select(int index);

    String getIdentification(int i);

    void load(Context context, LoadListener l);

    List getAll();

    String getName(int i);

    int getSize();

    Object getItem(int index);

    void clearSelection();

    boolean isSelectionEmpty();

    Object getSelected();

    void deselect(int index);

    boolean isSelected(int index);

    long getUid(int position);


    interface LoadListener {
        void onLoaded(List ps);
    }
}
