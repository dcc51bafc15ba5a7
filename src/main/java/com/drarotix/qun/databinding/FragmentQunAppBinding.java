/*
 * Binds the fragment_qun_app layout to typed fields, so callers reach its twelve child views
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods, both of which end in bind, or passes an already inflated root to bind directly. bind
 * looks up every view by id in a fixed order and builds the object only when all of them are
 * present. The fields are final, so one instance always describes exactly one view tree.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class FragmentQunAppBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appLabelView;

  @NonNull
  public final LinearLayout brotherQunLayout;

  @NonNull
  public final RecyclerView brotherQunListView;

  @NonNull
  public final LinearLayout childQunLayout;

  @NonNull
  public final RecyclerView childQunListView;

  @NonNull
  public final LinearLayout friendQunLayout;

  @NonNull
  public final RecyclerView friendQunListView;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final LinearLayout parentQunLayout;

  @NonNull
  public final RecyclerView parentQunListView;

  @NonNull
  public final RelativeLayout qunTreeLayout;

  @NonNull
  public final TextView tvRelation;

  /**
   * Private, so instances come only from bind after every view has been found; each argument is
   * stored as given.
   */
  private FragmentQunAppBinding(@NonNull ScrollView rootView, @NonNull TextView appLabelView,
      @NonNull LinearLayout brotherQunLayout, @NonNull RecyclerView brotherQunListView,
      @NonNull LinearLayout childQunLayout, @NonNull RecyclerView childQunListView,
      @NonNull LinearLayout friendQunLayout, @NonNull RecyclerView friendQunListView,
      @NonNull GridView gridView, @NonNull LinearLayout parentQunLayout,
      @NonNull RecyclerView parentQunListView, @NonNull RelativeLayout qunTreeLayout,
      @NonNull TextView tvRelation) {
    this.rootView = rootView;
    this.appLabelView = appLabelView;
    this.brotherQunLayout = brotherQunLayout;
    this.brotherQunListView = brotherQunListView;
    this.childQunLayout = childQunLayout;
    this.childQunListView = childQunListView;
    this.friendQunLayout = friendQunLayout;
    this.friendQunListView = friendQunListView;
    this.gridView = gridView;
    this.parentQunLayout = parentQunLayout;
    this.parentQunListView = parentQunListView;
    this.qunTreeLayout = qunTreeLayout;
    this.tvRelation = tvRelation;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQunAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQunAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Attaching is
    // always left false here and done by hand below, so the inflater returns the inflated view
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_qun_app, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Turns an inflated fragment_qun_app tree into a binding. rootView must be a ScrollView, or the
   * cast in the constructor call throws ClassCastException.
   */
  @NonNull
  public static FragmentQunAppBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run in declaration order, so when several views are missing the exception names the
      // earliest one, for example app_label_view before tv_relation.
      id = R.id.app_label_view;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // rather than throwing when the id is absent.
      TextView appLabelView = ViewBindings.findChildViewById(rootView, id);
      if (appLabelView == null) {
        break missingId;
      }

      id = R.id.brother_qun_layout;
      LinearLayout brotherQunLayout = ViewBindings.findChildViewById(rootView, id);
      if (brotherQunLayout == null) {
        break missingId;
      }

      id = R.id.brother_qun_list_view;
      RecyclerView brotherQunListView = ViewBindings.findChildViewById(rootView, id);
      if (brotherQunListView == null) {
        break missingId;
      }

      id = R.id.child_qun_layout;
      LinearLayout childQunLayout = ViewBindings.findChildViewById(rootView, id);
      if (childQunLayout == null) {
        break missingId;
      }

      id = R.id.child_qun_list_view;
      RecyclerView childQunListView = ViewBindings.findChildViewById(rootView, id);
      if (childQunListView == null) {
        break missingId;
      }

      id = R.id.friend_qun_layout;
      LinearLayout friendQunLayout = ViewBindings.findChildViewById(rootView, id);
      if (friendQunLayout == null) {
        break missingId;
      }

      id = R.id.friend_qun_list_view;
      RecyclerView friendQunListView = ViewBindings.findChildViewById(rootView, id);
      if (friendQunListView == null) {
        break missingId;
      }

      id = R.id.grid_view;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.parent_qun_layout;
      LinearLayout parentQunLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentQunLayout == null) {
        break missingId;
      }

      id = R.id.parent_qun_list_view;
      RecyclerView parentQunListView = ViewBindings.findChildViewById(rootView, id);
      if (parentQunListView == null) {
        break missingId;
      }

      id = R.id.qun_tree_layout;
      RelativeLayout qunTreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (qunTreeLayout == null) {
        break missingId;
      }

      id = R.id.tv_relation;
      TextView tvRelation = ViewBindings.findChildViewById(rootView, id);
      if (tvRelation == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the ScrollView cast is done only at this
      // point, after every lookup.
      return new FragmentQunAppBinding((ScrollView) rootView, appLabelView, brotherQunLayout,
          brotherQunListView, childQunLayout, childQunListView, friendQunLayout, friendQunListView,
          gridView, parentQunLayout, parentQunListView, qunTreeLayout, tvRelation);
    }
    // id still holds the id of the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
