/*
 * Collects the coordinator root and twelve child views of activity_up into final fields. inflate
 * inflates the layout without attaching and hands the root to bind. bind resolves each id through
 * ViewBindings.findChildViewById in field order; the first miss breaks out of the labeled block to
 * a NullPointerException that names it. Only after all twelve are found is the root cast to
 * CoordinatorLayout and the constructor called, so a binding is never half-filled.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Each field's type is fixed by the matching lookup in bind. ivVip and ivUp are declared as
 * TextView, so only TextView calls apply to them.
 */
public final class ActivityUpBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView ivVip;

  @NonNull
  public final TextView ivUp;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvInfo;

  /**
   * btnFocus is a CheckedTextView, so it carries a checked state that callers can set and read
   * through the Checkable methods.
   */
  @NonNull
  public final CheckedTextView btnFocus;

  @NonNull
  public final Button btnSubscription;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The arguments follow the field order and the lookup order in bind. Changing one means changing
   * all three.
   */
  private ActivityUpBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull ImageView ivAvatar, @NonNull TextView tvName, @NonNull TextView ivVip, @NonNull TextView ivUp, @NonNull TextView tvDes, @NonNull TextView tvInfo, @NonNull CheckedTextView btnFocus, @NonNull Button btnSubscription, @NonNull Toolbar toolbar, @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.ivVip = ivVip;
    this.ivUp = ivUp;
    this.tvDes = tvDes;
    this.tvInfo = tvInfo;
    this.btnFocus = btnFocus;
    this.btnSubscription = btnSubscription;
    this.toolbar = toolbar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root for bind. addView then attaches it only on
    // request, with a non-null parent.
    View root = inflater.inflate(R.layout.activity_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return, so the code after it runs only when a lookup
    // came back null.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      TextView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.iv_up;
      TextView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.btn_focus;
      CheckedTextView btnFocus = ViewBindings.findChildViewById(rootView, id);
      if (btnFocus == null) {
        break missingId;
      }

      id = R.id.btn_subscription;
      Button btnSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscription == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. A root that is not a CoordinatorLayout
      // throws ClassCastException here.
      return new ActivityUpBinding((CoordinatorLayout) rootView, appBar, ivAvatar, tvName, ivVip, ivUp, tvDes, tvInfo, btnFocus, btnSubscription, toolbar, tabLayout, viewPager);
    }
    // For example, a layout without btn_subscription leaves id at R.id.btn_subscription after the
    // break, and the message carries that name. The toolbar, tab_layout and view_pager lookups
    // never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
