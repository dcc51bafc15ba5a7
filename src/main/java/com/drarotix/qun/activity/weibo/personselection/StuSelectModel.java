/*
 * Wraps a single Selection built in the constructor: type 2, unchecked, count 0, and the
 * str_student string as its name. The presenter reads and writes the checked flag through
 * setSelectAll and isSelectAll. It stores the model's selection index as the count, and passes
 * getSelection to the member model to test or apply it.
 */
package com.drarotix.qun.activity.weibo.personselection;

import android.content.Context;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.personselection.imodel.ISelectModel;

public final class StuSelectModel implements ISelectModel {
    private final Selection selection;
    private final Context context;

    public StuSelectModel(Context context){
        this.context = context;
        selection = new Selection();
        selection.setChecked(false);
        selection.setCount(0);
        selection.setType(2);
        selection.setName(context.getString(R.string.str_student));
    }

    @Override
    public void setSelectAll(boolean isSelect) {
        selection.setChecked(isSelect);
    }

    @Override
    public boolean isSelectAll() {
        return selection.isChecked();
    }

    @Override
    public void setSelectionIndex(int index) {
        // The index is stored in the Selection's count field, so getCount returns whatever was
        // last passed in here.
        selection.setCount(index);
    }

    @Override
    public int getCount() {
        return selection.getCount();
    }

    @Override
    public String getName() {
        return selection.getName();
    }


    @Override
    public Selection getSelection() {
        return selection;
    }
}
