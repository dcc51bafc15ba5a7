/*
 * Subclasses the NIM SDK texture-view renderer without adding behaviour. It exposes only the three
 * attribute-set constructors, so it can be inflated from layout XML with or without style
 * arguments.
 */
package com.drarotix.qun.activity.live.interact.util

import android.content.Context
import android.util.AttributeSet

import com.netease.nimlib.sdk.avchat.model.AVChatTextureViewRenderer

class MyAVChatSurfaceViewRenderer: AVChatTextureViewRenderer {
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attributeSet, defStyleAttr, defStyleRes)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

}
