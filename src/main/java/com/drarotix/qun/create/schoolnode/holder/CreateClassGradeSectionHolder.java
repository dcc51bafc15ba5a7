/*
 * Grade section header holder; its empty onClick keeps taps on it from being reported.
 */
package com.drarotix.qun.create.schoolnode.holder;

import android.view.View;

public final class CreateClassGradeSectionHolder extends BaseCreateClassViewHolder {

    public CreateClassGradeSectionHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {

    }
}
