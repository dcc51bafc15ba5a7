/*
 * Gives typed access to the views of the activity_other_person_info_more layout, whose root is a
 * RelativeLayout holding two Buttons and eight RelativeLayouts found by id. Both inflate overloads
 * build the view tree and then call bind, which is the only path to the private constructor. bind
 * resolves each required id under the root in a fixed order, stops at the first one that is
 * absent, and throws a NullPointerException naming that id. A binding it returns therefore has
 * every view field set to a non-null view.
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

public final class ActivityOtherPersonInfoMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnUsermsgJoin;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl2;

  @NonNull
  public final RelativeLayout rl3;

  @NonNull
  public final RelativeLayout rl4;

  @NonNull
  public final RelativeLayout rl5;

  @NonNull
  public final RelativeLayout rl6;

  @NonNull
  public final RelativeLayout rl7;

  @NonNull
  public final RelativeLayout rlUsermessageTitle;

  @NonNull
  public final Button usermsgReturnhome;

  /**
   * Private, so instances come only from bind after every view has been found; the constructor
   * stores the references without checking them again.
   */
  private ActivityOtherPersonInfoMoreBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnUsermsgJoin, @NonNull RelativeLayout rl1, @NonNull RelativeLayout rl2,
      @NonNull RelativeLayout rl3, @NonNull RelativeLayout rl4, @NonNull RelativeLayout rl5,
      @NonNull RelativeLayout rl6, @NonNull RelativeLayout rl7,
      @NonNull RelativeLayout rlUsermessageTitle, @NonNull Button usermsgReturnhome) {
    this.rootView = rootView;
    this.btnUsermsgJoin = btnUsermsgJoin;
    this.rl1 = rl1;
    this.rl2 = rl2;
    this.rl3 = rl3;
    this.rl4 = rl4;
    this.rl5 = rl5;
    this.rl6 = rl6;
    this.rl7 = rl7;
    this.rlUsermessageTitle = rlUsermessageTitle;
    this.usermsgReturnhome = usermsgReturnhome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtherPersonInfoMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent
    // until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtherPersonInfoMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout params, and attaching is
    // done below by addView so that bind receives the layout's own root rather than the parent. If
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_other_person_info_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtherPersonInfoMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each failed lookup leaves the labeled block with id still set to the absent view, so only
    // the first missing id in this order is reported. For example, with rl_3 absent, the three
    // earlier lookups succeed and the message names rl_3 even if rl_7 is missing too.
    missingId: {
      id = R.id.btn_usermsg_join;
      Button btnUsermsgJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnUsermsgJoin == null) {
        break missingId;
      }

      id = R.id.rl_1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl_2;
      RelativeLayout rl2 = ViewBindings.findChildViewById(rootView, id);
      if (rl2 == null) {
        break missingId;
      }

      id = R.id.rl_3;
      RelativeLayout rl3 = ViewBindings.findChildViewById(rootView, id);
      if (rl3 == null) {
        break missingId;
      }

      id = R.id.rl_4;
      RelativeLayout rl4 = ViewBindings.findChildViewById(rootView, id);
      if (rl4 == null) {
        break missingId;
      }

      id = R.id.rl_5;
      RelativeLayout rl5 = ViewBindings.findChildViewById(rootView, id);
      if (rl5 == null) {
        break missingId;
      }

      id = R.id.rl_6;
      RelativeLayout rl6 = ViewBindings.findChildViewById(rootView, id);
      if (rl6 == null) {
        break missingId;
      }

      id = R.id.rl_7;
      RelativeLayout rl7 = ViewBindings.findChildViewById(rootView, id);
      if (rl7 == null) {
        break missingId;
      }

      id = R.id.rl_usermessage_title;
      RelativeLayout rlUsermessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlUsermessageTitle == null) {
        break missingId;
      }

      id = R.id.usermsg_returnhome;
      Button usermsgReturnhome = ViewBindings.findChildViewById(rootView, id);
      if (usermsgReturnhome == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, for example when
      // bind is called on some other inflated view.
      return new ActivityOtherPersonInfoMoreBinding((RelativeLayout) rootView, btnUsermsgJoin, rl1,
          rl2, rl3, rl4, rl5, rl6, rl7, rlUsermessageTitle, usermsgReturnhome);
    }
    // Reached only by a break; getResourceName turns the numeric id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
