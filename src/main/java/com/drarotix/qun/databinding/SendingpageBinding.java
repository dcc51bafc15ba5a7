/*
 * Gives typed access to the five child views of the sendingpage layout, whose root is a
 * LinearLayout. inflate builds the tree and passes it to bind. bind looks the views up in order
 * and builds the binding only once all are present. Otherwise it throws with the id of the first
 * view not found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class SendingpageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final ListView listviewSending;

  @NonNull
  public final LinearLayout llNoSending;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvNoContent;

  private SendingpageBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnMore,
      @NonNull ListView listviewSending, @NonNull LinearLayout llNoSending,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvNoContent) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.listviewSending = listviewSending;
    this.llNoSending = llNoSending;
    this.rlTitle = rlTitle;
    this.tvNoContent = tvNoContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendingpageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated unattached, so the caller must place getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendingpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.sendingpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendingpageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // If btn_more and listview_sending are found but ll_no_sending is missing, id is left at
    // ll_no_sending, and that name is what the exception reports.
    missingId: {
      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.listview_sending;
      ListView listviewSending = ViewBindings.findChildViewById(rootView, id);
      if (listviewSending == null) {
        break missingId;
      }

      id = R.id.ll_no_sending;
      LinearLayout llNoSending = ViewBindings.findChildViewById(rootView, id);
      if (llNoSending == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_content;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException instead of the
      // NullPointerException below.
      return new SendingpageBinding((LinearLayout) rootView, btnMore, listviewSending, llNoSending,
          rlTitle, tvNoContent);
    }
    // getResourceName gives the full resource name, so the message names the view rather than
    // showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
