package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.media.blued_app.R;

/**
 * Binding for fragment_media_home: the tab strip with live, search and VIP buttons over the pages (video home and the comics/cartoon discover tab).
 */
public final class FragmentMediaHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout homeTab;

  @NonNull
  public final ImageView liveEntry;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView btnVip;

  @NonNull
  public final ViewPager vp;

  private FragmentMediaHomeBinding(@NonNull LinearLayout rootView, @NonNull SlidingTabLayout homeTab, @NonNull ImageView liveEntry, @NonNull ImageView ivSearch, @NonNull ImageView btnVip, @NonNull ViewPager vp) {
    this.rootView = rootView;
    this.homeTab = homeTab;
    this.liveEntry = liveEntry;
    this.ivSearch = ivSearch;
    this.btnVip = btnVip;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_media_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaHomeBinding bind(@NonNull View rootView) {
    return new FragmentMediaHomeBinding((LinearLayout) rootView,
        find(rootView, R.id.home_tab),
        find(rootView, R.id.live_entry),
        find(rootView, R.id.iv_search),
        find(rootView, R.id.btn_vip),
        find(rootView, R.id.vp));
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    View view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return (T) view;
  }
}
