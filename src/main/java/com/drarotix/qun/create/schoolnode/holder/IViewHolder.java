/*
 * Contract the create-class holders follow: bind shows an item at a list position, and
 * setAdapterListener supplies the tap and text callbacks.
 */
package com.drarotix.qun.create.schoolnode.holder;

import com.drarotix.qun.create.schoolnode.adapter.CreateClassAdapter;
import com.drarotix.qun.create.schoolnode.data.CreateClassItem;

public interface IViewHolder {

    void bind(CreateClassItem item, int position);

    void setAdapterListener(CreateClassAdapter.AdapterListener listener);
}
