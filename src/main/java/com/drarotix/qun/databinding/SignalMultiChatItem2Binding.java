/*
 * Gives typed access to the signal_multi_chat_item_2 layout, a RelativeLayout root holding a
 * single AsyncImageView. inflate builds the tree and passes it to bind. bind returns a binding
 * only if qun_icon_1 is found under the root. Otherwise it throws a NullPointerException naming
 * that id.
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

public final class SignalMultiChatItem2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The lookup result is cast on assignment, so the view under qun_icon_1 must be an
   * AsyncImageView.
   */
  @NonNull
  public final AsyncImageView qunIcon1;

  private SignalMultiChatItem2Binding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView qunIcon1) {
    this.rootView = rootView;
    this.qunIcon1 = qunIcon1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignalMultiChatItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignalMultiChatItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.signal_multi_chat_item_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignalMultiChatItem2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.qun_icon_1;
      AsyncImageView qunIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (qunIcon1 == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new SignalMultiChatItem2Binding((RelativeLayout) rootView, qunIcon1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
