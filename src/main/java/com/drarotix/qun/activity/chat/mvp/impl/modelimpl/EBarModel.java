/*
 * Holds a single mutable barText value for the EBar model contract, starting as null.
 */
package com.drarotix.qun.activity.chat.mvp.impl.modelimpl;

import com.drarotix.qun.activity.chat.mvp.model.IEBarModel;

public final class EBarModel implements IEBarModel {
    public String barText = null;
}
