/*
 * Binds the square tab layout, whose FrameLayout root holds a SlidingTabLayout, a ViewPager2 and a
 * TextView under btn_push. The tab strip is looked up under R.id.homeTab, not under home_tab as in
 * FragmentSquareBinding, so each layout must keep its own id spelling. bind checks homeTab, vp and
 * btn_push in that order and throws on the first one missing.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.flyco.tablayout.SlidingTabLayout;
import com.media.blued_app.R;

/**
 * Binding for fragment_square_tab: tabs, pager and the publish button.
 */
public final class FragmentSquareTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SlidingTabLayout homeTab;
  @NonNull
  public final ViewPager2 vp;
  /**
   * A TextView, not a Button, so the layout must declare a TextView or a subclass under btn_push.
   */
  @NonNull
  public final TextView btnPush;

  private FragmentSquareTabBinding(@NonNull FrameLayout rootView, @NonNull SlidingTabLayout homeTab, @NonNull ViewPager2 vp, @NonNull TextView btnPush) {
    this.rootView = rootView;
    this.homeTab = homeTab;
    this.vp = vp;
    this.btnPush = btnPush;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSquareTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSquareTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params only; attaching happens below when it is
    // requested.
    View root = inflater.inflate(R.layout.fragment_square_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSquareTabBinding bind(@NonNull View rootView) {
    // Overwritten before the first lookup, so 0 never reaches getResourceName.
    int id = 0;
    missingId: {
      id = R.id.homeTab;
      SlidingTabLayout homeTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTab == null) {
        break missingId;
      }
      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }
      id = R.id.btn_push;
      TextView btnPush = ViewBindings.findChildViewById(rootView, id);
      if (btnPush == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws a ClassCastException.
      return new FragmentSquareTabBinding((FrameLayout) rootView, homeTab, vp, btnPush);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
