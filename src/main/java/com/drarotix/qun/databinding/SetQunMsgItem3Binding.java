/*
 * Gives typed access to the set_qun_msg_item3 layout, a LinearLayout root with a content text view
 * and a title text view. inflate builds the tree and hands it to bind. bind finds content_txt and
 * then title_txt and builds the binding only when both exist. If one is missing, the first one not
 * found is named in the thrown exception.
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

public final class SetQunMsgItem3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentTxt;

  @NonNull
  public final TextView titleTxt;

  private SetQunMsgItem3Binding(@NonNull LinearLayout rootView, @NonNull TextView contentTxt,
      @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.contentTxt = contentTxt;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetQunMsgItem3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetQunMsgItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.set_qun_msg_item3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetQunMsgItem3Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // content_txt is searched first, so if both views are missing the message reports
      // content_txt.
      id = R.id.content_txt;
      TextView contentTxt = ViewBindings.findChildViewById(rootView, id);
      if (contentTxt == null) {
        break missingId;
      }

      // set_qun_msg_item2 uses the same id, but the search runs only under this rootView, so each
      // layout's title view is found separately.
      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // Reached only when both text views were found. The root must still be a LinearLayout for
      // the cast.
      return new SetQunMsgItem3Binding((LinearLayout) rootView, contentTxt, titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
