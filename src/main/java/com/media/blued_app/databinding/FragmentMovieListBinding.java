/*
 * Resolves the banner, the SlidingTabLayout and the pager of the movie list layout into final
 * fields. Both inflate overloads end in bind, which checks the three ids in order and throws a
 * NullPointerException naming the first one that is absent. The root passed to bind must be a
 * LinearLayout.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.flyco.tablayout.SlidingTabLayout;
import com.media.blued_app.R;
import com.youth.banner.Banner;

/**
 * Binding for fragment_movie_list: banner, filter tabs and pager.
 */
public final class FragmentMovieListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner banner;
  @NonNull
  public final SlidingTabLayout tab;
  @NonNull
  public final ViewPager2 vp;

  private FragmentMovieListBinding(@NonNull LinearLayout rootView, @NonNull Banner banner, @NonNull SlidingTabLayout tab, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.banner = banner;
    this.tab = tab;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMovieListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMovieListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; with attachToParent true it must be non-null,
    // since addView below is called on it.
    View root = inflater.inflate(R.layout.fragment_movie_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMovieListBinding bind(@NonNull View rootView) {
    // The 0 is replaced before any lookup, so the error path never sees it.
    int id = 0;
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }
      id = R.id.tab;
      SlidingTabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }
      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the view handed to bind is not a LinearLayout.
      return new FragmentMovieListBinding((LinearLayout) rootView, banner, tab, vp);
    }
    // Reached only through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
