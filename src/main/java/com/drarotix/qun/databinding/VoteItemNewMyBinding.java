/*
 * Binds a list item layout that holds a journal-style head view and one more child view. Both
 * inflate overloads end in bind, which finds the two children and then wraps the RelativeLayout
 * root. The fields are final and set once, so one binding instance always describes the same view
 * tree.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.weiboItem.MyJournalItemHeadView;

public final class VoteItemNewMyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyJournalItemHeadView headView;

  /**
   * This child is bound only as a View, so layout-specific methods need a cast at the call site.
   */
  @NonNull
  public final View rlQunSportListItem;

  private VoteItemNewMyBinding(@NonNull RelativeLayout rootView,
      @NonNull MyJournalItemHeadView headView, @NonNull View rlQunSportListItem) {
    this.rootView = rootView;
    this.headView = headView;
    this.rlQunSportListItem = rlQunSportListItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoteItemNewMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoteItemNewMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves the parent-supplied layout params in place without attaching. The check
    // below attaches on request, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vote_item_new_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoteItemNewMyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // headView is searched first and rl_qun_sport_list_item second. When both are missing, the
    // exception names headView, because the first failure ends the block.
    missingId: {
      id = R.id.headView;
      MyJournalItemHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.rl_qun_sport_list_item;
      View rlQunSportListItem = ViewBindings.findChildViewById(rootView, id);
      if (rlQunSportListItem == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A wrong root type therefore surfaces as
      // a ClassCastException, and only when both children exist.
      return new VoteItemNewMyBinding((RelativeLayout) rootView, headView, rlQunSportListItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
