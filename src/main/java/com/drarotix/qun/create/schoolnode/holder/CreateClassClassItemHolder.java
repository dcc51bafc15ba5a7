/*
 * Class row holder that keeps the base behavior: the name is shown and taps are reported.
 */
package com.drarotix.qun.create.schoolnode.holder;

import android.view.View;

public final class CreateClassClassItemHolder extends BaseCreateClassViewHolder {

    public CreateClassClassItemHolder(View itemView) {
        super(itemView);
    }
}
