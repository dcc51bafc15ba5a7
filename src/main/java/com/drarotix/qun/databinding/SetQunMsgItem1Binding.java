/*
 * Gives typed access to the set_qun_msg_item1 layout, a LinearLayout root holding an
 * AsyncImageView icon and a name text view. inflate builds the tree and bind looks up both
 * children. bind returns a binding only when both exist and otherwise throws with the resource
 * name of the missing one.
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
import com.drarotix.qun.view.AsyncImageView;

public final class SetQunMsgItem1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup result is generic and is cast on assignment, so the view under R.id.icon must be an
   * AsyncImageView or a subclass.
   */
  @NonNull
  public final AsyncImageView icon;

  @NonNull
  public final TextView nameTxt;

  private SetQunMsgItem1Binding(@NonNull LinearLayout rootView, @NonNull AsyncImageView icon,
      @NonNull TextView nameTxt) {
    this.rootView = rootView;
    this.icon = icon;
    this.nameTxt = nameTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetQunMsgItem1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetQunMsgItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.set_qun_msg_item1, parent, false);
    // parent must be non-null here, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetQunMsgItem1Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // icon is checked before name_txt, so if both are missing the exception names icon.
      id = R.id.icon;
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name_txt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, even though both children were found.
      return new SetQunMsgItem1Binding((LinearLayout) rootView, icon, nameTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
