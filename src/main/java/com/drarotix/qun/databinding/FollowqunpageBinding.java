/*
 * Binds the followqunpage layout to typed fields under a RelativeLayout root: a send button, a
 * return button, a title RelativeLayout and an XnwEditText. inflate builds the tree and always
 * passes it to bind, and bind can also wrap a tree inflated elsewhere. The four ids are checked in
 * order, and the first one missing aborts with a NullPointerException naming it, so a binding
 * never carries a null field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class FollowqunpageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final Button btnReturnHome;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final XnwEditText tvFollowqunTxt;

  private FollowqunpageBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSend,
      @NonNull Button btnReturnHome, @NonNull RelativeLayout rlTitle,
      @NonNull XnwEditText tvFollowqunTxt) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.btnReturnHome = btnReturnHome;
    this.rlTitle = rlTitle;
    this.tvFollowqunTxt = tvFollowqunTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowqunpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowqunpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. With attachToParent true the
    // root is added to it afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.followqunpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowqunpageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Every break lands on the error path after this block with id still holding the id that
    // failed; only full success reaches the return.
    missingId: {
      id = R.id.btn_followqun_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, R.id.btn_followqun_send);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.followqun_returnhome;
      Button btnReturnHome = ViewBindings.findChildViewById(rootView, R.id.followqun_returnhome);
      if (btnReturnHome == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, R.id.rl_title);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_followqun_txt;
      XnwEditText tvFollowqunTxt = ViewBindings.findChildViewById(rootView, R.id.tv_followqun_txt);
      if (tvFollowqunTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a RelativeLayout.
      return new FollowqunpageBinding((RelativeLayout) rootView, btnSend, btnReturnHome, rlTitle,
          tvFollowqunTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
