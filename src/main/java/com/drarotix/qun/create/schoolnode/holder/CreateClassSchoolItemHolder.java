/*
 * School row holder that keeps the base behavior: the name is shown and taps are reported.
 */
package com.drarotix.qun.create.schoolnode.holder;

import android.view.View;

public final class CreateClassSchoolItemHolder extends BaseCreateClassViewHolder {
    public CreateClassSchoolItemHolder(View itemView) {
        super(itemView);
    }
}
