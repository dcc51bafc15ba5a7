/*
 * Binds the user_select_unite layout, exposing six required descendant views as final fields on a
 * RelativeLayout root. Both inflate overloads build the view tree and hand its root to bind, which
 * looks up each id in a fixed order and either constructs the binding or throws, naming the first
 * id it could not find. Fields are set once in the private constructor.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class UserSelectUniteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnOk;

  /**
   * Holds a nested binding for an included layout rather than a plain view; the included root
   * itself is reached through llAll.getRoot().
   */
  @NonNull
  public final LayoutBottomSelectionBinding llAll;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ListView lvNewQunName;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView txProvider;

  private UserSelectUniteBinding(@NonNull RelativeLayout rootView, @NonNull Button btnOk,
      @NonNull LayoutBottomSelectionBinding llAll, @NonNull LinearLayout llContent,
      @NonNull ListView lvNewQunName, @NonNull RelativeLayout rlTitle,
      @NonNull TextView txProvider) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.llAll = llAll;
    this.llContent = llContent;
    this.lvNewQunName = lvNewQunName;
    this.rlTitle = rlTitle;
    this.txProvider = txProvider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSelectUniteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSelectUniteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params, and the add is
    // done by hand afterwards. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.user_select_unite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSelectUniteBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so after a break the variable still holds the
    // missing id that the message reports.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.ll_all;
      View llAll = ViewBindings.findChildViewById(rootView, id);
      if (llAll == null) {
        break missingId;
      }
      // Binding the included view can itself throw if that nested layout lacks its own required
      // children.
      LayoutBottomSelectionBinding binding_llAll = LayoutBottomSelectionBinding.bind(llAll);

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.lv_new_qun_name;
      ListView lvNewQunName = ViewBindings.findChildViewById(rootView, id);
      if (lvNewQunName == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tx_provider;
      TextView txProvider = ViewBindings.findChildViewById(rootView, id);
      if (txProvider == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new UserSelectUniteBinding((RelativeLayout) rootView, btnOk, binding_llAll, llContent,
          lvNewQunName, rlTitle, txProvider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
