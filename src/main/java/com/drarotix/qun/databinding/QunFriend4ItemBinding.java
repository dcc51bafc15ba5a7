/*
 * Binds the qun_friend4_item layout, a LinearLayout holding four parallel slots, and exposes
 * sixteen child views as fields. Each slot numbered 1 to 4 has a cover image, an AsyncImageView
 * icon, a badge image and a name text, all sharing the same digit in their ids and field names.
 * inflate builds the tree and passes it to bind, which looks up all sixteen ids slot group by slot
 * group and builds the binding only if none is missing. A missing id stops the lookups at once and
 * raises a NullPointerException with that id's resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class QunFriend4ItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * cover1 to cover4 come from iv_cover1 to iv_cover4; the digit in each field matches the digit
     * in its id.
     */
    @NonNull
    public final ImageView cover1;

    @NonNull
    public final ImageView cover2;

    @NonNull
    public final ImageView cover3;

    @NonNull
    public final ImageView cover4;

    /**
     * qunIcon1 to qunIcon4 come from iv_qunicon1 to iv_qunicon4 and must be AsyncImageView
     * instances, or the cast in bind throws.
     */
    @NonNull
    public final AsyncImageView qunIcon1;

    @NonNull
    public final AsyncImageView qunIcon2;

    @NonNull
    public final AsyncImageView qunIcon3;

    @NonNull
    public final AsyncImageView qunIcon4;

    /**
     * vBadge1 to vBadge4 come from iv_v_1 to iv_v_4, the badge for the slot with the same digit.
     */
    @NonNull
    public final ImageView vBadge1;

    @NonNull
    public final ImageView vBadge2;

    @NonNull
    public final ImageView vBadge3;

    @NonNull
    public final ImageView vBadge4;

    /**
     * qunName1 to qunName4 come from tv_qunname1 to tv_qunname4, the name text for the slot with
     * the same digit.
     */
    @NonNull
    public final TextView qunName1;

    @NonNull
    public final TextView qunName2;

    @NonNull
    public final TextView qunName3;

    @NonNull
    public final TextView qunName4;

    /**
     * Parameters are grouped by kind, covers then icons then badges then names, each run ordered 1
     * to 4; bind passes its locals in exactly that order, so reordering either side shifts views
     * into the wrong slot.
     */
    private QunFriend4ItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView cover1, @NonNull ImageView cover2, @NonNull ImageView cover3, @NonNull ImageView cover4, @NonNull AsyncImageView qunIcon1, @NonNull AsyncImageView qunIcon2, @NonNull AsyncImageView qunIcon3, @NonNull AsyncImageView qunIcon4, @NonNull ImageView vBadge1, @NonNull ImageView vBadge2, @NonNull ImageView vBadge3, @NonNull ImageView vBadge4, @NonNull TextView qunName1, @NonNull TextView qunName2, @NonNull TextView qunName3, @NonNull TextView qunName4) {
        this.rootView = rootView;
        this.cover1 = cover1;
        this.cover2 = cover2;
        this.cover3 = cover3;
        this.cover4 = cover4;
        this.qunIcon1 = qunIcon1;
        this.qunIcon2 = qunIcon2;
        this.qunIcon3 = qunIcon3;
        this.qunIcon4 = qunIcon4;
        this.vBadge1 = vBadge1;
        this.vBadge2 = vBadge2;
        this.vBadge3 = vBadge3;
        this.vBadge4 = vBadge4;
        this.qunName1 = qunName1;
        this.qunName2 = qunName2;
        this.qunName3 = qunName3;
        this.qunName4 = qunName4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QunFriend4ItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes produce no layout params and the view
        // stays unattached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QunFriend4ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; attachment is done below so bind always receives the inflated
        // root itself, and a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.qun_friend4_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QunFriend4ItemBinding bind(@NonNull View rootView) {
        int id;
        // The label lets any failed lookup reach the throw; since id is set just before each
        // lookup, its value on exit names the missing view.
        missingId: {
            // Lookups run covers, icons, badges, then names, so if iv_cover2 and tv_qunname4 are
            // both absent the error names only iv_cover2.
            id = R.id.iv_cover1;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = R.id.iv_cover2;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageView2 != null) {
                    id = R.id.iv_cover3;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (imageView3 != null) {
                        id = R.id.iv_cover4;
                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (imageView4 != null) {
                            id = R.id.iv_qunicon1;
                            // The lookup yields a plain View; a non-AsyncImageView under
                            // iv_qunicon1 throws ClassCastException rather than the missing-view
                            // error.
                            AsyncImageView asyncImageView = (AsyncImageView) ViewBindings.findChildViewById(rootView, id);
                            if (asyncImageView != null) {
                                id = R.id.iv_qunicon2;
                                AsyncImageView asyncImageView2 = (AsyncImageView) ViewBindings.findChildViewById(rootView, id);
                                if (asyncImageView2 != null) {
                                    id = R.id.iv_qunicon3;
                                    AsyncImageView asyncImageView3 = (AsyncImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (asyncImageView3 != null) {
                                        id = R.id.iv_qunicon4;
                                        AsyncImageView asyncImageView4 = (AsyncImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (asyncImageView4 != null) {
                                            id = R.id.iv_v_1;
                                            ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (imageView5 != null) {
                                                id = R.id.iv_v_2;
                                                ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (imageView6 != null) {
                                                    id = R.id.iv_v_3;
                                                    ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (imageView7 != null) {
                                                        id = R.id.iv_v_4;
                                                        ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (imageView8 != null) {
                                                            id = R.id.tv_qunname1;
                                                            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (textView != null) {
                                                                id = R.id.tv_qunname2;
                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (textView2 != null) {
                                                                    id = R.id.tv_qunname3;
                                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (textView3 != null) {
                                                                        id = R.id.tv_qunname4;
                                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (textView4 != null) {
                                                                            // Local imageView to imageView4 are the covers and
                                                                            // imageView5 to imageView8 the badges, so the
                                                                            // locals' numbers differ from the field digits for
                                                                            // badges.
                                                                            return new QunFriend4ItemBinding((LinearLayout) rootView, imageView, imageView2, imageView3, imageView4, asyncImageView, asyncImageView2, asyncImageView3, asyncImageView4, imageView5, imageView6, imageView7, imageView8, textView, textView2, textView3, textView4);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after some null check failed, since a full set of sixteen views returns
            // inside the block.
            break missingId;
        }
        // getResourceName turns the id into its package:type/entry name for the message.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
