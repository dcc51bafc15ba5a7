/*
 * Binds the activity_name_detail layout, whose root is a ConstraintLayout, to seven typed child
 * views. These are a remark editor with its container, a title bar with title and save texts, and
 * two MySetItemView rows. inflate builds the tree and may attach it to a parent, then calls bind.
 * bind looks the views up by ID in a fixed order and throws on the first one that is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;
import com.drarotix.qun.widget.MySetItemView;

public final class ActivityNameDetailBinding implements ViewBinding {
  /**
   * getRoot returns this as a ConstraintLayout, so callers can use its constraint-specific API
   * without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as XnwEditText and found under etRemark. A plain EditText under that ID makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final XnwEditText remarkEdit;

  @NonNull
  public final LinearLayout remarkLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final MySetItemView accountItem;

  /**
   * Found under viewTitle; despite the view prefix, it must be a TextView.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Found under viewUserId. This layout uses camelCase IDs, except rl_title, so keep the exact
   * spelling when editing the XML.
   */
  @NonNull
  public final MySetItemView userIdItem;

  private ActivityNameDetailBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final XnwEditText remarkEdit, @NonNull final LinearLayout remarkLayout,
      @NonNull final RelativeLayout titleLayout, @NonNull final TextView saveText,
      @NonNull final MySetItemView accountItem, @NonNull final TextView titleText,
      @NonNull final MySetItemView userIdItem) {
    this.rootView = rootView;
    this.remarkEdit = remarkEdit;
    this.remarkLayout = remarkLayout;
    this.titleLayout = titleLayout;
    this.saveText = saveText;
    this.accountItem = accountItem;
    this.titleText = titleText;
    this.userIdItem = userIdItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNameDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container layout parameters and no attach.
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters only. A true attachToParent requires a non-null parent,
   * since addView is called on it before bind runs.
   */
  @NonNull
  public static ActivityNameDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_name_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNameDetailBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early skips the constructor, and id still names the failing lookup.
    missingId: {
      id = R.id.etRemark;
      XnwEditText remarkEdit = ViewBindings.findChildViewById(rootView, id);
      if (remarkEdit == null) {
        break missingId;
      }

      id = R.id.llRemark;
      LinearLayout remarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (remarkLayout == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.viewAccount;
      MySetItemView accountItem = ViewBindings.findChildViewById(rootView, id);
      if (accountItem == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.viewUserId;
      MySetItemView userIdItem = ViewBindings.findChildViewById(rootView, id);
      if (userIdItem == null) {
        break missingId;
      }

      // Only reached when every lookup returned non-null, so the @NonNull fields all hold real
      // views.
      return new ActivityNameDetailBinding((ConstraintLayout) rootView, remarkEdit, remarkLayout,
          titleLayout, saveText, accountItem, titleText, userIdItem);
    }
    // Reports the absent ID by its resource name, which is easier to match against the layout XML
    // than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
