/*
 * Binds the layout_wrong_detail_remark layout. bind requires five children in a fixed order (two
 * ImageViews, a MorePicturesView, a FontSizeTextView and a WeiboVoicesView), and the constructor
 * stores each in a public final field. Five more fields hold the very same five objects under
 * second names, so a change made through either name shows through the other. inflate builds the
 * tree detached, attaches it on request and delegates to bind; a missing child ends in a
 * NullPointerException naming its resource.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.horizontal.MorePicturesView;
import com.drarotix.qun.widget.weibo.WeiboVoicesView;

public final class LayoutWrongDetailRemarkBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivRemarkEdit;

    @NonNull
    public final ImageView ivRemarkEmpty;

    @NonNull
    public final MorePicturesView remarkImages;

    @NonNull
    public final FontSizeTextView remarkText;

    @NonNull
    public final WeiboVoicesView remarkVoice;

    /** The ivRemarkEdit view under the name its users read. */
    @NonNull
    public final ImageView btnRemark;

    /** The ivRemarkEmpty view under the name its users read. */
    @NonNull
    public final ImageView tvEmptyRemark;

    /** The remarkText view under the name its users read. */
    @NonNull
    public final FontSizeTextView tvRemarkContent;

    /** The remarkVoice view under the name its users read. */
    @NonNull
    public final WeiboVoicesView remarkAudioList;

    /** The remarkImages view under the name its users read. */
    @NonNull
    public final MorePicturesView remarkImageList;

    /**
     * The aliases are assigned after the primary fields, so each one copies a reference that is
     * already set; every alias is reference-equal to its primary.
     */
    private LayoutWrongDetailRemarkBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRemarkEdit, @NonNull ImageView ivRemarkEmpty, @NonNull MorePicturesView remarkImages, @NonNull FontSizeTextView remarkText, @NonNull WeiboVoicesView remarkVoice) {
        this.rootView = rootView;
        this.ivRemarkEdit = ivRemarkEdit;
        this.ivRemarkEmpty = ivRemarkEmpty;
        this.remarkImages = remarkImages;
        this.remarkText = remarkText;
        this.remarkVoice = remarkVoice;
        this.btnRemark = this.ivRemarkEdit;
        this.tvEmptyRemark = this.ivRemarkEmpty;
        this.tvRemarkContent = this.remarkText;
        this.remarkAudioList = this.remarkVoice;
        this.remarkImageList = this.remarkImages;
    }

    @NonNull
    public static LayoutWrongDetailRemarkBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the tree with no parent and does not attach it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWrongDetailRemarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Inflating detached and then calling addView by hand means a true attachToRoot needs a
        // non-null viewGroup.
        View root = inflater.inflate(R.layout.layout_wrong_detail_remark, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutWrongDetailRemarkBinding bind(@NonNull View rootView) {
        // Lookups run as iv_remark_edit, iv_remark_empty, remark_images, remark_text, remark_voice
        // and stop at the first null, so only that one is reported even when later ones are also
        // absent.
        int id = R.id.iv_remark_edit;
        ImageView ivRemarkEdit = (ImageView) rootView.findViewById(R.id.iv_remark_edit);
        if (ivRemarkEdit != null) {
            id = R.id.iv_remark_empty;
            ImageView ivRemarkEmpty = (ImageView) rootView.findViewById(R.id.iv_remark_empty);
            if (ivRemarkEmpty != null) {
                id = R.id.remark_images;
                MorePicturesView remarkImages = (MorePicturesView) rootView.findViewById(R.id.remark_images);
                if (remarkImages != null) {
                    id = R.id.remark_text;
                    FontSizeTextView remarkText = (FontSizeTextView) rootView.findViewById(R.id.remark_text);
                    if (remarkText != null) {
                        id = R.id.remark_voice;
                        WeiboVoicesView remarkVoice = (WeiboVoicesView) rootView.findViewById(R.id.remark_voice);
                        if (remarkVoice != null) {
                            // The root must be a LinearLayout, or this cast throws
                            // ClassCastException.
                            return new LayoutWrongDetailRemarkBinding((LinearLayout) rootView, ivRemarkEdit, ivRemarkEmpty, remarkImages, remarkText, remarkVoice);
                        }
                    }
                }
            }
        }
        // getResourceName turns the int id into its full resource name for the message, and throws
        // Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
