/*
 * Holds direct references to the views of the activity_3tab_search layout: a LinearLayout root
 * with three buttons, a row layout for them and a LinearLayout container. Every inflate call ends
 * in bind, which resolves the five children by id in a fixed order and builds the holder only when
 * none is missing. The holder adds nothing to the container and wires no clicks; it only stores
 * the references, set once in the constructor.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class Activity3tabSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button searchQunButton;

  @NonNull
  public final Button searchUserButton;

  @NonNull
  public final Button searchWeiboButton;

  /**
   * A plain LinearLayout found by id; any content placed in it comes from callers, not from this
   * holder.
   */
  @NonNull
  public final LinearLayout fragmentContainer;

  @NonNull
  public final LinearLayout searchBtnLayout;

  private Activity3tabSearchBinding(@NonNull LinearLayout rootView,
      @NonNull Button searchQunButton, @NonNull Button searchUserButton,
      @NonNull Button searchWeiboButton, @NonNull LinearLayout fragmentContainer,
      @NonNull LinearLayout searchBtnLayout) {
    this.rootView = rootView;
    this.searchQunButton = searchQunButton;
    this.searchUserButton = searchUserButton;
    this.searchWeiboButton = searchWeiboButton;
    this.fragmentContainer = fragmentContainer;
    this.searchBtnLayout = searchBtnLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Activity3tabSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Activity3tabSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater; the parent only supplies layout params, and addView
    // attaches afterwards when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_3tab_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Activity3tabSearchBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The three buttons are checked before the two layouts, so a tree missing btn_search_user
      // and search_btn_layout reports btn_search_user.
      id = R.id.btn_search_qun;
      Button searchQunButton = ViewBindings.findChildViewById(rootView, id);
      if (searchQunButton == null) {
        break missingId;
      }

      id = R.id.btn_search_user;
      Button searchUserButton = ViewBindings.findChildViewById(rootView, id);
      if (searchUserButton == null) {
        break missingId;
      }

      id = R.id.btn_search_weibo;
      Button searchWeiboButton = ViewBindings.findChildViewById(rootView, id);
      if (searchWeiboButton == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      LinearLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The button row is a separate lookup; the buttons being found does not prove this id
      // exists.
      id = R.id.search_btn_layout;
      LinearLayout searchBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchBtnLayout == null) {
        break missingId;
      }

      // All five views exist; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new Activity3tabSearchBinding((LinearLayout) rootView, searchQunButton,
          searchUserButton, searchWeiboButton, fragmentContainer, searchBtnLayout);
    }
    // id holds the id of the first failed lookup, converted to a resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
