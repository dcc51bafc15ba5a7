package com.drarotix.qun.homework;

import android.app.Dialog;
import android.content.Context;

/**
 * 全屏、无标题栏的对话框；内容由 setContentView 给出
 */
public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }
}
