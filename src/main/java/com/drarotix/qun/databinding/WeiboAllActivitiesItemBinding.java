/*
 * Binds a LinearLayout row holding a JournalDetailHeadView and an ItemActivitiesContentView. The
 * lookup ids are the same as in WeiboActivitiesItemBinding, but the head view is read as a
 * different type. inflate builds the tree and calls bind, which finds contentView and then
 * headView and either returns a binding with both or throws a NullPointerException naming the
 * first id missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.weiboItem.ItemActivitiesContentView;
import com.drarotix.qun.widget.weiboItem.JournalDetailHeadView;

public final class WeiboAllActivitiesItemBinding implements ViewBinding {
  /**
   * The LinearLayout that getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemActivitiesContentView contentView;

  @NonNull
  public final JournalDetailHeadView headView;

  private WeiboAllActivitiesItemBinding(@NonNull LinearLayout rootView,
      @NonNull ItemActivitiesContentView contentView, @NonNull JournalDetailHeadView headView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.headView = headView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboAllActivitiesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboAllActivitiesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the inflated row itself is returned; it is added to
    // parent only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.weibo_all_activities_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboAllActivitiesItemBinding bind(@NonNull View rootView) {
    // Holding the current id lets every break share one throw; if headView is absent, contentView
    // has already passed and the message names headView.
    int id;
    missingId: {
      id = R.id.contentView;
      ItemActivitiesContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.headView;
      // The generic lookup returns whatever view carries this id as the declared type, so a view
      // of another class under headView fails with ClassCastException, not with the missing-view
      // exception.
      JournalDetailHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      return new WeiboAllActivitiesItemBinding((LinearLayout) rootView, contentView, headView);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
