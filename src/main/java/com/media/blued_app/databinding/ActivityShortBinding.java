/*
 * Binds the six child views of the short-video hub into final fields. inflate builds the layout
 * and passes its root to bind. bind fetches the views one at a time in field order, recording each
 * id before its lookup. The first null result ends the labeled block, and the code after it throws
 * a NullPointerException carrying that id's resource name. The root must be a LinearLayout, which
 * the cast checks only once every lookup has succeeded.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Binding for activity_short. The short-video hub: a status bar strip, back, the tabs, search, a marquee line and the pages.
 */
public final class ActivityShortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View statusbar;

  @NonNull
  public final ImageView titleLeftIcon2;

  @NonNull
  public final SlidingTabLayout homeTab1;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final TextView bar;

  @NonNull
  public final ViewPager2 vp;

  /**
   * The parameter order mirrors the field order and the order in which bind fetches views. Keep
   * all three in step when a view is added.
   */
  private ActivityShortBinding(@NonNull LinearLayout rootView, @NonNull View statusbar, @NonNull ImageView titleLeftIcon2, @NonNull SlidingTabLayout homeTab1, @NonNull ImageView ivSearch, @NonNull TextView bar, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.statusbar = statusbar;
    this.titleLeftIcon2 = titleLeftIcon2;
    this.homeTab1 = homeTab1;
    this.ivSearch = ivSearch;
    this.bar = bar;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind receives the layout root rather than the parent.
    // The optional addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_short, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShortBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return, so control reaches the throw only when a lookup
    // failed.
    missingId: {
      id = R.id.statusbar;
      View statusbar = ViewBindings.findChildViewById(rootView, id);
      if (statusbar == null) {
        break missingId;
      }

      id = R.id.title_left_icon2;
      ImageView titleLeftIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (titleLeftIcon2 == null) {
        break missingId;
      }

      id = R.id.home_tab1;
      SlidingTabLayout homeTab1 = ViewBindings.findChildViewById(rootView, id);
      if (homeTab1 == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.bar;
      TextView bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view. A root of another type throws
      // ClassCastException here.
      return new ActivityShortBinding((LinearLayout) rootView, statusbar, titleLeftIcon2, homeTab1, ivSearch, bar, vp);
    }
    // For example, if the layout lacks iv_search, id still holds R.id.iv_search from its
    // assignment, so the message ends with that resource's name. The bar and vp lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
