/*
 * Binds fragment_home, rooted in a FrameLayout: a header and bar holding the tab strip, search,
 * vip and game buttons, a ViewPager, and an overlay frame with a tip text and open and cancel
 * buttons. inflate produces the view and bind resolves all eleven children by id before
 * constructing. The first id not found stops the sequence and raises an exception naming it, so a
 * layout that drops any of these views cannot be bound.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.media.blued_app.R;

/**
 * Binding for fragment_home (video home and the dark tab): tab bar, pager and the dark-access prompt.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * header and bar are separate containers, and both must exist in the layout even though the
   * buttons below are looked up on their own.
   */
  @NonNull
  public final LinearLayout header;
  @NonNull
  public final LinearLayout bar;
  @NonNull
  public final SlidingTabLayout homeTab;
  @NonNull
  public final TextView btnSearch;
  @NonNull
  public final TextView btnVip;

  @NonNull
  public final ImageView btnGame;
  /**
   * This is the older ViewPager, not ViewPager2, so adapters set on it must match that class.
   */
  @NonNull
  public final ViewPager vp;
  /**
   * The overlay frame and its three children are required too, so they must stay in the layout
   * even when the overlay is hidden.
   */
  @NonNull
  public final FrameLayout blackDarkView;
  @NonNull
  public final TextView txtTips;
  @NonNull
  public final TextView btnOpen;
  @NonNull
  public final TextView btnCancel;

  /**
   * Fields are assigned in the same order as the lookups in bind, and the argument order must
   * match the call in bind.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout header, @NonNull LinearLayout bar, @NonNull SlidingTabLayout homeTab, @NonNull TextView btnSearch, @NonNull TextView btnVip, @NonNull ImageView btnGame, @NonNull ViewPager vp, @NonNull FrameLayout blackDarkView, @NonNull TextView txtTips, @NonNull TextView btnOpen, @NonNull TextView btnCancel) {
    this.rootView = rootView;
    this.header = header;
    this.bar = bar;
    this.homeTab = homeTab;
    this.btnSearch = btnSearch;
    this.btnVip = btnVip;
    this.btnGame = btnGame;
    this.vp = vp;
    this.blackDarkView = blackDarkView;
    this.txtTips = txtTips;
    this.btnOpen = btnOpen;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false keeps the layout params while leaving attachment to the
    // addView call below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The 0 is replaced at the first step and is never used for the error message.
    int id = 0;
    missingId: {
      // The eleven lookups run in this order, and a break at any step skips all the later ones.
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.bar;
      LinearLayout bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }
      id = R.id.homeTab;
      SlidingTabLayout homeTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTab == null) {
        break missingId;
      }
      id = R.id.btn_search;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }
      id = R.id.btn_vip;
      TextView btnVip = ViewBindings.findChildViewById(rootView, id);
      if (btnVip == null) {
        break missingId;
      }

      // btnGame is an ImageView, unlike the TextView buttons before it, so a mismatched view type
      // under this id would fail when assigned.
      id = R.id.btn_game;
      ImageView btnGame = ViewBindings.findChildViewById(rootView, id);
      if (btnGame == null) {
        break missingId;
      }
      id = R.id.vp;
      ViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }
      id = R.id.black_dark_view;
      FrameLayout blackDarkView = ViewBindings.findChildViewById(rootView, id);
      if (blackDarkView == null) {
        break missingId;
      }
      id = R.id.txt_tips;
      TextView txtTips = ViewBindings.findChildViewById(rootView, id);
      if (txtTips == null) {
        break missingId;
      }
      id = R.id.btn_open;
      TextView btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout at the top of fragment_home.
      return new FragmentHomeBinding((FrameLayout) rootView, header, bar, homeTab, btnSearch, btnVip, btnGame, vp, blackDarkView, txtTips, btnOpen, btnCancel);
    }
    // id keeps the last assigned value, for example btn_open when that is the first view not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
