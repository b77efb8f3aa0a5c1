/*
 * Binds the activity_fans layout, a back text view, tabs and a ViewPager2 in a LinearLayout root,
 * to final fields. inflate inflates unattached, adds the view to the parent itself when asked, and
 * calls bind. bind looks up each child in turn and stops at the first one missing.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.flyco.tablayout.SlidingTabLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class ActivityFansBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleLeftIcon;

  @NonNull
  public final SlidingTabLayout homeTab;

  @NonNull
  public final ViewPager2 vp;

  private ActivityFansBinding(@NonNull LinearLayout rootView, @NonNull TextView titleLeftIcon, @NonNull SlidingTabLayout homeTab, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.titleLeftIcon = titleLeftIcon;
    this.homeTab = homeTab;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_fans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFansBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup, so the exception after the labelled block names the
    // missing view. For example, if home_tab is absent, id still holds R.id.home_tab when the
    // block breaks.
    int id;
    missingId: {
      id = R.id.title_left_icon;
      TextView titleLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleLeftIcon == null) {
        break missingId;
      }

      id = R.id.home_tab;
      SlidingTabLayout homeTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTab == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // Reached only when all three views were found. The root must be a LinearLayout for this
      // cast.
      return new ActivityFansBinding((LinearLayout) rootView, titleLeftIcon, homeTab, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
