/*
 * Binds fragment_media_home, a LinearLayout root holding the sub-tab strip, a live entry, search
 * and vip buttons, and a ViewPager. inflate produces the view and bind resolves the five children
 * in order, throwing with the name of the first id not found. The binding holds no state beyond
 * these references.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binding for fragment_media_home: the sub-tab strip, live and search buttons and the pager.
 */
public final class FragmentMediaHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout homeTab;
  /**
   * liveEntry, ivSearch and btnVip are all TextViews. The iv prefix on ivSearch does not mean an
   * ImageView.
   */
  @NonNull
  public final TextView liveEntry;
  @NonNull
  public final TextView ivSearch;
  @NonNull
  public final TextView btnVip;
  @NonNull
  public final ViewPager vp;

  private FragmentMediaHomeBinding(@NonNull LinearLayout rootView, @NonNull SlidingTabLayout homeTab, @NonNull TextView liveEntry, @NonNull TextView ivSearch, @NonNull TextView btnVip, @NonNull ViewPager vp) {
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
  public static FragmentMediaHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent and false keeps its layout params and leaves attachment to the
    // addView call.
    View root = inflater.inflate(R.layout.fragment_media_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaHomeBinding bind(@NonNull View rootView) {
    // The initial 0 is always replaced before any break.
    int id = 0;
    missingId: {
      // homeTab is checked first, so if the tab strip and a later view are both missing, the error
      // names homeTab.
      id = R.id.homeTab;
      SlidingTabLayout homeTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTab == null) {
        break missingId;
      }
      id = R.id.live_entry;
      TextView liveEntry = ViewBindings.findChildViewById(rootView, id);
      if (liveEntry == null) {
        break missingId;
      }
      id = R.id.iv_search;
      TextView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }
      id = R.id.btn_vip;
      TextView btnVip = ViewBindings.findChildViewById(rootView, id);
      if (btnVip == null) {
        break missingId;
      }
      id = R.id.vp;
      ViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new FragmentMediaHomeBinding((LinearLayout) rootView, homeTab, liveEntry, ivSearch, btnVip, vp);
    }
    // The message is built from the resource name of whichever id failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
