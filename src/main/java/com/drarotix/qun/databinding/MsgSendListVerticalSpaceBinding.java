/*
 * Wraps the msg_send_list_vertical_space layout, whose root is a single Space, so getRoot and the
 * space field return the same object and bind does no child lookups.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class MsgSendListVerticalSpaceBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  @NonNull
  public final Space space;

  /**
   * Both parameters receive the same reference from bind.
   */
  private MsgSendListVerticalSpaceBinding(@NonNull Space rootView, @NonNull Space space) {
    this.rootView = rootView;
    this.space = space;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListVerticalSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListVerticalSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets the inflater return the Space itself; a true attachToParent needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.msg_send_list_vertical_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListVerticalSpaceBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would stop a null root; the cast below would accept null
    // and build a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not a Space.
    Space space = (Space) rootView;

    return new MsgSendListVerticalSpaceBinding((Space) rootView, space);
  }
}
