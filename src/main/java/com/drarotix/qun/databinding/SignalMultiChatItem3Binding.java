/*
 * Gives typed access to the signal_multi_chat_item_3 layout, a RelativeLayout root with five
 * children: the RelativeLayouts ll_multi_icon and qun_icon and the AsyncImageViews qun_icon_1 to
 * qun_icon_3. Either inflate overload builds the tree and passes it to bind. bind finds the five
 * views in order and builds the binding only when all are present. Otherwise it throws with the
 * resource name of the first one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class SignalMultiChatItem3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Despite its prefix, this view is a RelativeLayout, and the lookup cast requires the view with
   * id ll_multi_icon to be one.
   */
  @NonNull
  public final RelativeLayout llMultiIcon;

  @NonNull
  public final RelativeLayout qunIcon;

  @NonNull
  public final AsyncImageView qunIcon1;

  @NonNull
  public final AsyncImageView qunIcon2;

  @NonNull
  public final AsyncImageView qunIcon3;

  private SignalMultiChatItem3Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout llMultiIcon, @NonNull RelativeLayout qunIcon,
      @NonNull AsyncImageView qunIcon1, @NonNull AsyncImageView qunIcon2,
      @NonNull AsyncImageView qunIcon3) {
    this.rootView = rootView;
    this.llMultiIcon = llMultiIcon;
    this.qunIcon = qunIcon;
    this.qunIcon1 = qunIcon1;
    this.qunIcon2 = qunIcon2;
    this.qunIcon3 = qunIcon3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignalMultiChatItem3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflated unattached, so the caller must place getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignalMultiChatItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and it must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.signal_multi_chat_item_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignalMultiChatItem3Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The containers are searched before the three icons. A tree holding both RelativeLayouts and
    // qun_icon_1 but not qun_icon_2 reports qun_icon_2, even if qun_icon_3 is also missing.
    missingId: {
      id = R.id.ll_multi_icon;
      RelativeLayout llMultiIcon = ViewBindings.findChildViewById(rootView, id);
      if (llMultiIcon == null) {
        break missingId;
      }

      id = R.id.qun_icon;
      RelativeLayout qunIcon = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon == null) {
        break missingId;
      }

      id = R.id.qun_icon_1;
      AsyncImageView qunIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon1 == null) {
        break missingId;
      }

      id = R.id.qun_icon_2;
      AsyncImageView qunIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon2 == null) {
        break missingId;
      }

      id = R.id.qun_icon_3;
      AsyncImageView qunIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon3 == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root must be a RelativeLayout for the
      // cast.
      return new SignalMultiChatItem3Binding((RelativeLayout) rootView, llMultiIcon, qunIcon,
          qunIcon1, qunIcon2, qunIcon3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
