/*
 * Gives typed access to the set_qun_msg_item2 layout, a LinearLayout root with one title text
 * view. inflate builds the tree and passes it to bind. bind returns a binding only if title_txt is
 * found under the root. Otherwise it throws a NullPointerException naming that id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class SetQunMsgItem2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTxt;

  private SetQunMsgItem2Binding(@NonNull LinearLayout rootView, @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetQunMsgItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflated unattached, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetQunMsgItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating keeps the returned view as the layout's own root, which
    // bind then casts.
    View root = inflater.inflate(R.layout.set_qun_msg_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetQunMsgItem2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // The passed view must be a LinearLayout, or the cast throws ClassCastException.
      return new SetQunMsgItem2Binding((LinearLayout) rootView, titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
