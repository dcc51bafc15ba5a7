/*
 * A Lesson subtype whose protected no-argument constructor passes null to the Lesson constructor.
 */
package com.drarotix.qun.activity.live.detail.fragment.adapter.listadaper;

import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Lesson;

public final class LiveItem extends Lesson {

    protected LiveItem() {
        super(null);
    }

}
