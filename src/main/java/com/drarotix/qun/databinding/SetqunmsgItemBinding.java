/*
 * Gives typed access to the six child views of the setqunmsg_item layout, whose root is a
 * LinearLayout. The views are an image, a receipt LinearLayout with its text, a background
 * RelativeLayout, an AsyncImageView icon and a name text. Either inflate overload builds the tree
 * and passes it to bind. bind looks the views up in a fixed order and builds the binding only when
 * every one is found. A missing view ends the search at once, and bind throws a
 * NullPointerException carrying that view's resource name, so no partly filled binding is ever
 * returned.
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
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class SetqunmsgItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQunmsg;

  @NonNull
  public final LinearLayout llReceipt;

  @NonNull
  public final RelativeLayout rlQunmsgBg;

  /**
   * The generic lookup result is cast on assignment, so the view with id setqunmsg_icon must be an
   * AsyncImageView.
   */
  @NonNull
  public final AsyncImageView setqunmsgIcon;

  @NonNull
  public final TextView tvQunmsgName;

  @NonNull
  public final TextView tvReceipt;

  private SetqunmsgItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQunmsg,
      @NonNull LinearLayout llReceipt, @NonNull RelativeLayout rlQunmsgBg,
      @NonNull AsyncImageView setqunmsgIcon, @NonNull TextView tvQunmsgName,
      @NonNull TextView tvReceipt) {
    this.rootView = rootView;
    this.ivQunmsg = ivQunmsg;
    this.llReceipt = llReceipt;
    this.rlQunmsgBg = rlQunmsgBg;
    this.setqunmsgIcon = setqunmsgIcon;
    this.tvQunmsgName = tvQunmsgName;
    this.tvReceipt = tvReceipt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetqunmsgItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated unattached, so the caller must place getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetqunmsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The root is attached below, by hand, and only when
    // asked.
    View root = inflater.inflate(R.layout.setqunmsg_item, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetqunmsgItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The searches run in field order. For example, if iv_qunmsg and ll_receipt are found but
    // rl_qunmsg_bg is absent, the break leaves id at rl_qunmsg_bg, and that name goes into the
    // exception.
    missingId: {
      id = R.id.iv_qunmsg;
      ImageView ivQunmsg = ViewBindings.findChildViewById(rootView, id);
      if (ivQunmsg == null) {
        break missingId;
      }

      id = R.id.ll_receipt;
      LinearLayout llReceipt = ViewBindings.findChildViewById(rootView, id);
      if (llReceipt == null) {
        break missingId;
      }

      id = R.id.rl_qunmsg_bg;
      RelativeLayout rlQunmsgBg = ViewBindings.findChildViewById(rootView, id);
      if (rlQunmsgBg == null) {
        break missingId;
      }

      id = R.id.setqunmsg_icon;
      AsyncImageView setqunmsgIcon = ViewBindings.findChildViewById(rootView, id);
      if (setqunmsgIcon == null) {
        break missingId;
      }

      id = R.id.tv_qunmsg_name;
      TextView tvQunmsgName = ViewBindings.findChildViewById(rootView, id);
      if (tvQunmsgName == null) {
        break missingId;
      }

      id = R.id.tv_receipt;
      TextView tvReceipt = ViewBindings.findChildViewById(rootView, id);
      if (tvReceipt == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast needs a LinearLayout root.
      return new SetqunmsgItemBinding((LinearLayout) rootView, ivQunmsg, llReceipt, rlQunmsgBg,
          setqunmsgIcon, tvQunmsgName, tvReceipt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
