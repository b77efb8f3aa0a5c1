/*
 * Binds fragment_home_tag, rooted in a CoordinatorLayout: a banner, an ad list, a tag list, a tab
 * strip with a switch control, and a ViewPager2. bind checks the six ids in order and returns a
 * binding holding them. A missing one ends binding with an exception naming it.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.flyco.tablayout.SlidingTabLayout;
import com.media.blued_app.R;
import com.media.common.widget.ImageTextView;
import com.youth.banner.Banner;

/**
 * Binding for fragment_home_tag: banner or icon grid, tag grid, list tabs with the layout switch, and the pager.
 */
public final class FragmentHomeTagBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The banner and rvAd are both required children, so both must stay in the layout even if only
   * one is shown.
   */
  @NonNull
  public final Banner banner;
  @NonNull
  public final RecyclerView rvAd;
  @NonNull
  public final RecyclerView tag;
  @NonNull
  public final SlidingTabLayout tab;
  /**
   * ImageTextView comes from the shared widget package, and the view under iv_switch must be that
   * type.
   */
  @NonNull
  public final ImageTextView ivSwitch;
  /**
   * ViewPager2 here, while the other home layouts use ViewPager, so adapters differ by screen.
   */
  @NonNull
  public final ViewPager2 vp;

  private FragmentHomeTagBinding(@NonNull CoordinatorLayout rootView, @NonNull Banner banner, @NonNull RecyclerView rvAd, @NonNull RecyclerView tag, @NonNull SlidingTabLayout tab, @NonNull ImageTextView ivSwitch, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.banner = banner;
    this.rvAd = rvAd;
    this.tag = tag;
    this.tab = tab;
    this.ivSwitch = ivSwitch;
    this.vp = vp;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done separately through addView.
    View root = inflater.inflate(R.layout.fragment_home_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeTagBinding bind(@NonNull View rootView) {
    int id = 0;
    // Each lookup sets id first, so the error names the first absent child in this order.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }
      id = R.id.rv_ad;
      RecyclerView rvAd = ViewBindings.findChildViewById(rootView, id);
      if (rvAd == null) {
        break missingId;
      }
      id = R.id.tag;
      RecyclerView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }
      id = R.id.tab;
      SlidingTabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }
      id = R.id.iv_switch;
      ImageTextView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }
      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or the cast throws ClassCastException.
      return new FragmentHomeTagBinding((CoordinatorLayout) rootView, banner, rvAd, tag, tab, ivSwitch, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
