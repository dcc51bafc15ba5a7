/*
 * Binds the qunhome_header_my_home layout. bind resolves eleven required ids in a fixed order,
 * wraps the layout_right view in a WeiboModeLayoutBinding, and throws a NullPointerException
 * naming the first id not found. Besides the RelativeLayout root returned by getRoot, only the
 * v_height view is kept in a field. inflate builds the tree detached, attaches it to the parent on
 * request, then delegates to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class QunhomeHeaderMyHomeBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View vHeight;

    private QunhomeHeaderMyHomeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView1, @NonNull AsyncImageView ivMyIcon, @NonNull ImageView ivProgress, @NonNull WeiboModeLayoutBinding layoutRight, @NonNull ImageView pbProgressBar, @NonNull ImageView qunHomeIcon, @NonNull RelativeLayout rlHeaderNet, @NonNull LinearLayout rlQunhome, @NonNull TextView tvChannelPath, @NonNull TextView tvWarn, @NonNull View vHeight) {
        this.rootView = rootView;
        this.vHeight = vHeight;
    }

    @NonNull
    public static QunhomeHeaderMyHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the tree stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QunhomeHeaderMyHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // The view is added by hand after a detached inflate, so a true attachToRoot needs a
        // non-null viewGroup.
        View root = inflater.inflate(R.layout.qunhome_header_my_home, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QunhomeHeaderMyHomeBinding bind(@NonNull View rootView) {
        // id follows each lookup; e.g. if the first nine ids are found but tv_warn is missing, id
        // is R.id.tv_warn when the nested ifs fall through, and v_height is never checked.
        int id = R.id.imageView1;
        ImageView imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);
        if (imageView1 != null) {
            id = R.id.iv_my_icon;
            // The cast requires iv_my_icon to be an AsyncImageView or a subclass; another type
            // throws ClassCastException rather than the missing-view error.
            AsyncImageView ivMyIcon = (AsyncImageView) rootView.findViewById(R.id.iv_my_icon);
            if (ivMyIcon != null) {
                id = R.id.iv_progress;
                ImageView ivProgress = (ImageView) rootView.findViewById(R.id.iv_progress);
                if (ivProgress != null) {
                    id = R.id.layout_right;
                    // layout_right is fetched as a plain View, so only its presence is checked
                    // here before it is wrapped.
                    View layoutRightFindview = rootView.findViewById(R.id.layout_right);
                    if (layoutRightFindview != null) {
                        // The nested bind runs before pb_progressBar is looked up, so anything it
                        // throws propagates and the later ids are never checked.
                        WeiboModeLayoutBinding layoutRight = WeiboModeLayoutBinding.bind(layoutRightFindview);
                        id = R.id.pb_progressBar;
                        // The code requires pb_progressBar to be an ImageView; another view type
                        // fails this cast.
                        ImageView pbProgressBar = (ImageView) rootView.findViewById(R.id.pb_progressBar);
                        if (pbProgressBar != null) {
                            id = R.id.qun_home_icon;
                            ImageView qunHomeIcon = (ImageView) rootView.findViewById(R.id.qun_home_icon);
                            if (qunHomeIcon != null) {
                                id = R.id.rl_header_net;
                                RelativeLayout rlHeaderNet = (RelativeLayout) rootView.findViewById(R.id.rl_header_net);
                                if (rlHeaderNet != null) {
                                    id = R.id.rl_qunhome;
                                    // rl_qunhome is cast to LinearLayout, so the layout must
                                    // declare it as one.
                                    LinearLayout rlQunhome = (LinearLayout) rootView.findViewById(R.id.rl_qunhome);
                                    if (rlQunhome != null) {
                                        id = R.id.tv_channel_path;
                                        TextView tvChannelPath = (TextView) rootView.findViewById(R.id.tv_channel_path);
                                        if (tvChannelPath != null) {
                                            id = R.id.tv_warn;
                                            TextView tvWarn = (TextView) rootView.findViewById(R.id.tv_warn);
                                            if (tvWarn != null) {
                                                id = R.id.v_height;
                                                View vHeight = rootView.findViewById(R.id.v_height);
                                                if (vHeight != null) {
                                                    // The root itself must be a RelativeLayout, or this
                                                    // cast throws ClassCastException.
                                                    return new QunhomeHeaderMyHomeBinding((RelativeLayout) rootView, imageView1, ivMyIcon, ivProgress, layoutRight, pbProgressBar, qunHomeIcon, rlHeaderNet, rlQunhome, tvChannelPath, tvWarn, vHeight);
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
        // getResourceName converts the last id tried into its full resource name, and throws
        // Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
