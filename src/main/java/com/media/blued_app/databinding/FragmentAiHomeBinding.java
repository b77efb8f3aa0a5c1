/*
 * Binds the fragment_ai_home layout to final fields: a LinearLayout root holding an ImageView, a
 * SlidingTabLayout, a BLTextView and a ViewPager2. inflate builds the tree and defers to bind,
 * which looks up each view by id in declaration order. No binding object is created unless all
 * four views are present. Otherwise the last assigned id is turned into its resource name and
 * reported in a NullPointerException.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.noober.background.view.BLTextView;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class FragmentAiHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnVip;

  @NonNull
  public final SlidingTabLayout homeTab;

  @NonNull
  public final BLTextView tvZp;

  @NonNull
  public final ViewPager2 vp;

  private FragmentAiHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnVip,
      @NonNull SlidingTabLayout homeTab, @NonNull BLTextView tvZp, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.btnVip = btnVip;
    this.homeTab = homeTab;
    this.tvZp = tvZp;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, so the returned root has no parent layout params and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ai_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_vip and home_tab are the layout's snake_case ids, which map to the camelCase fields
      // btnVip and homeTab.
      id = R.id.btn_vip;
      ImageView btnVip = ViewBindings.findChildViewById(rootView, id);
      if (btnVip == null) {
        break missingId;
      }

      id = R.id.home_tab;
      SlidingTabLayout homeTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTab == null) {
        break missingId;
      }

      id = R.id.tvZp;
      BLTextView tvZp = ViewBindings.findChildViewById(rootView, id);
      if (tvZp == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView must be a LinearLayout for the cast.
      return new FragmentAiHomeBinding((LinearLayout) rootView, btnVip, homeTab, tvZp, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
