/*
 * Holds the title, image and view-stub references for an attachment row, with its own Attachment
 * created per holder so the field starts non-null.
 */
package com.drarotix.qun.activity.attachment.holder;

import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.activity.attachment.model.Attachment;

public class BaseHolder {
    public TextView titleView;
    public ImageView imageView;
    public ViewStub viewStub;
    public Attachment attachment = new Attachment();
}
