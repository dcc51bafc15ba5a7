/*
 * Holds typed references to the views of the weibo_detail_activity layout, so callers avoid
 * repeated findViewById calls. The static inflate overloads inflate the layout and pass its root
 * to bind. bind looks up twenty required child views by id and, only if each is found, hands them
 * to the private constructor. The first id not found ends binding with a NullPointerException that
 * names it. Eleven of the views are also exposed under a second field name, and both names of such
 * a pair refer to one view object.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.view.tag.TagView;
import com.drarotix.qun.widget.FavView;
import com.drarotix.qun.widget.UPView;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;
import com.drarotix.qun.widget.weibo.DetailContentView;
import com.drarotix.qun.widget.weiboItem.ItemActivitiesContentView;
import com.drarotix.qun.widget.weiboItem.JournalDetailHeadView;

/**
 * Instances exist only through inflate or bind, since the constructor is private; every public
 * field is final and set once, so a binding describes one inflated view tree for its whole life.
 */
public final class WeiboDetailActivityBinding implements ViewBinding {
  /**
   * The top-level view, stored after bind has cast it to LinearLayout; it is exposed only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final CoordinatorLayout coordinatortablayout;

  @NonNull
  public final DetailContentView detailContentView;

  @NonNull
  public final JournalDetailHeadView detailHeadView;

  @NonNull
  public final FavView favView;

  @NonNull
  public final ImageButton ibMenuComment;

  @NonNull
  public final ImageButton ibMenuMore;

  @NonNull
  public final RecyclerView iconRecyclerview;

  @NonNull
  public final NestedScrollView nestedscrollView;

  @NonNull
  public final XRecyclerView recyclerview;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TagView tagView;

  @NonNull
  public final TextView tvModifyOn;

  @NonNull
  public final TextView tvReadingQuantity;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvRtWeiboAddress;

  @NonNull
  public final TextView tvUpCount;

  @NonNull
  public final UPView upView;

  @NonNull
  public final ItemActivitiesContentView vOnlineActivity;

  @NonNull
  public final MyVideoLayout vlVideoPlayer;

  /** The iconRecyclerview view under the name its users read. */
  @NonNull
  public final RecyclerView iconRecyclerView;

  /** The ibMenuComment view under the name its users read. */
  @NonNull
  public final ImageButton menuCommentButton;

  /** The ibMenuMore view under the name its users read. */
  @NonNull
  public final ImageButton menuMoreButton;

  /** The tvModifyOn view under the name its users read. */
  @NonNull
  public final TextView modifyOnText;

  /** The vOnlineActivity view under the name its users read. */
  @NonNull
  public final ItemActivitiesContentView onlineActivityView;

  /** The tvReadingQuantity view under the name its users read. */
  @NonNull
  public final TextView readingQuantityText;

  /** The recyclerview view under the name its users read. */
  @NonNull
  public final XRecyclerView recyclerView;

  /** The tvRemark view under the name its users read. */
  @NonNull
  public final TextView remarkText;

  /** The tvRtWeiboAddress view under the name its users read. */
  @NonNull
  public final TextView rtWeiboAddressText;

  /** The rlTitle view under the name its users read. */
  @NonNull
  public final RelativeLayout titleLayout;

  /** The tvUpCount view under the name its users read. */
  @NonNull
  public final TextView upCountText;

  private WeiboDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull CoordinatorLayout coordinatortablayout,
      @NonNull DetailContentView detailContentView, @NonNull JournalDetailHeadView detailHeadView,
      @NonNull FavView favView, @NonNull ImageButton ibMenuComment,
      @NonNull ImageButton ibMenuMore, @NonNull RecyclerView iconRecyclerview,
      @NonNull NestedScrollView nestedscrollView, @NonNull XRecyclerView recyclerview,
      @NonNull RelativeLayout rlTitle, @NonNull TagView tagView, @NonNull TextView tvModifyOn,
      @NonNull TextView tvReadingQuantity, @NonNull TextView tvRemark,
      @NonNull TextView tvRtWeiboAddress, @NonNull TextView tvUpCount, @NonNull UPView upView,
      @NonNull ItemActivitiesContentView vOnlineActivity, @NonNull MyVideoLayout vlVideoPlayer) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.coordinatortablayout = coordinatortablayout;
    this.detailContentView = detailContentView;
    this.detailHeadView = detailHeadView;
    this.favView = favView;
    this.ibMenuComment = ibMenuComment;
    this.ibMenuMore = ibMenuMore;
    this.iconRecyclerview = iconRecyclerview;
    this.nestedscrollView = nestedscrollView;
    this.recyclerview = recyclerview;
    this.rlTitle = rlTitle;
    this.tagView = tagView;
    this.tvModifyOn = tvModifyOn;
    this.tvReadingQuantity = tvReadingQuantity;
    this.tvRemark = tvRemark;
    this.tvRtWeiboAddress = tvRtWeiboAddress;
    this.tvUpCount = tvUpCount;
    this.upView = upView;
    this.vOnlineActivity = vOnlineActivity;
    this.vlVideoPlayer = vlVideoPlayer;
    // The alias fields are filled after the originals by reading back the fields just set; each
    // alias is the same object as its original, so a listener or text set through either name
    // affects one view.
    this.iconRecyclerView = this.iconRecyclerview;
    this.menuCommentButton = this.ibMenuComment;
    this.menuMoreButton = this.ibMenuMore;
    this.modifyOnText = this.tvModifyOn;
    this.onlineActivityView = this.vOnlineActivity;
    this.readingQuantityText = this.tvReadingQuantity;
    this.recyclerView = this.recyclerview;
    this.remarkText = this.tvRemark;
    this.rtWeiboAddressText = this.tvRtWeiboAddress;
    this.titleLayout = this.rlTitle;
    this.upCountText = this.tvUpCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from XML get no LayoutParams until
   * some later addView supplies them.
   */
  @NonNull
  public static WeiboDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build LayoutParams suited to
    // that parent, while the attaching is left to the addView below.
    View root = inflater.inflate(R.layout.weibo_detail_activity, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all twenty ids; inflate is one source of such a view.
   */
  @NonNull
  public static WeiboDetailActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and the break
    // leaves the block, id still names the view that was not found. Only the first missing view in
    // this order is reported: with both tv_remark and upView absent, the message names tv_remark.
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.coordinatortablayout;
      CoordinatorLayout coordinatortablayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatortablayout == null) {
        break missingId;
      }

      id = R.id.detailContentView;
      DetailContentView detailContentView = ViewBindings.findChildViewById(rootView, id);
      if (detailContentView == null) {
        break missingId;
      }

      id = R.id.detailHeadView;
      JournalDetailHeadView detailHeadView = ViewBindings.findChildViewById(rootView, id);
      if (detailHeadView == null) {
        break missingId;
      }

      // Looked up under the id faview, which differs from the field name favView; the layout must
      // declare the id with exactly that spelling.
      id = R.id.faview;
      FavView favView = ViewBindings.findChildViewById(rootView, id);
      if (favView == null) {
        break missingId;
      }

      id = R.id.ib_menu_comment;
      ImageButton ibMenuComment = ViewBindings.findChildViewById(rootView, id);
      if (ibMenuComment == null) {
        break missingId;
      }

      id = R.id.ib_menu_more;
      ImageButton ibMenuMore = ViewBindings.findChildViewById(rootView, id);
      if (ibMenuMore == null) {
        break missingId;
      }

      id = R.id.icon_recyclerview;
      RecyclerView iconRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (iconRecyclerview == null) {
        break missingId;
      }

      id = R.id.nestedscrollView;
      NestedScrollView nestedscrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedscrollView == null) {
        break missingId;
      }

      // recyclerview (an XRecyclerView) and icon_recyclerview (a plain RecyclerView) are distinct
      // ids; each assignment converts the found view to the declared type, so a layout that gives
      // an id a different widget class fails here with ClassCastException.
      id = R.id.recyclerview;
      XRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tagView;
      TagView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.tv_modify_on;
      TextView tvModifyOn = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyOn == null) {
        break missingId;
      }

      id = R.id.tv_reading_quantity;
      TextView tvReadingQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingQuantity == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_rt_weibo_address;
      TextView tvRtWeiboAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvRtWeiboAddress == null) {
        break missingId;
      }

      id = R.id.tv_up_count;
      TextView tvUpCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUpCount == null) {
        break missingId;
      }

      id = R.id.upView;
      UPView upView = ViewBindings.findChildViewById(rootView, id);
      if (upView == null) {
        break missingId;
      }

      id = R.id.v_onlineActivity;
      ItemActivitiesContentView vOnlineActivity = ViewBindings.findChildViewById(rootView, id);
      if (vOnlineActivity == null) {
        break missingId;
      }

      id = R.id.vl_video_player;
      MyVideoLayout vlVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (vlVideoPlayer == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; the cast requires the layout's root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new WeiboDetailActivityBinding((LinearLayout) rootView, appbarlayout,
          coordinatortablayout, detailContentView, detailHeadView, favView, ibMenuComment,
          ibMenuMore, iconRecyclerview, nestedscrollView, recyclerview, rlTitle, tagView,
          tvModifyOn, tvReadingQuantity, tvRemark, tvRtWeiboAddress, tvUpCount, upView,
          vOnlineActivity, vlVideoPlayer);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
