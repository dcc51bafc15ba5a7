/*
 * Grade row holder that keeps the base behavior: the name is shown and taps are reported.
 */
package com.drarotix.qun.create.schoolnode.holder;

import android.view.View;

public final class CreateClassGradeItemHolder extends BaseCreateClassViewHolder {
    public CreateClassGradeItemHolder(View itemView) {
        super(itemView);
    }
}
