/*
 * Binds the nine child views of activity_video_detail under a LinearLayout root, so the activity
 * can reach the player, the ad frame and the tabbed pager without lookups. inflate inflates
 * without attaching and passes the root to bind. bind fetches each id in field order, recording it
 * first. The first absent view ends the labeled block with a NullPointerException naming that id,
 * and only a complete set reaches the constructor.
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
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.media.blued_app.widget.FullPlayerView;
import com.youth.banner.Banner;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Binding for activity_video_detail. The player on top, the pay button and pre-roll ad over it, the info/comment tabs below.
 */
public final class ActivityVideoDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FullPlayerView playerView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvSwitch;

  @NonNull
  public final FrameLayout movieAd;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView timeAd;

  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager2 pager;

  /**
   * The parameter order matches the field order and the order of lookups in bind, which calls this
   * constructor.
   */
  private ActivityVideoDetailBinding(@NonNull LinearLayout rootView, @NonNull FullPlayerView playerView, @NonNull ImageView ivBack, @NonNull TextView tvSwitch, @NonNull FrameLayout movieAd, @NonNull Banner banner, @NonNull TextView timeAd, @NonNull TextView tvPayType, @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.ivBack = ivBack;
    this.tvSwitch = tvSwitch;
    this.movieAd = movieAd;
    this.banner = banner;
    this.timeAd = timeAd;
    this.tvPayType = tvPayType;
    this.tabLayout = tabLayout;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root that bind expects. The addView below
    // attaches it only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_video_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so whenever a break leaves this block, id names the
    // view that was missing.
    missingId: {
      id = R.id.playerView;
      // The generic return of findChildViewById is typed by this declaration. If playerView exists
      // but is not a FullPlayerView, a ClassCastException is thrown at this assignment, not a
      // NullPointerException.
      FullPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.movie_ad;
      FrameLayout movieAd = ViewBindings.findChildViewById(rootView, id);
      if (movieAd == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.time_ad;
      TextView timeAd = ViewBindings.findChildViewById(rootView, id);
      if (timeAd == null) {
        break missingId;
      }

      id = R.id.tv_pay_type;
      TextView tvPayType = ViewBindings.findChildViewById(rootView, id);
      if (tvPayType == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Reached only when all nine views were found. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ActivityVideoDetailBinding((LinearLayout) rootView, playerView, ivBack, tvSwitch, movieAd, banner, timeAd, tvPayType, tabLayout, pager);
    }
    // For example, if movie_ad is absent, playerView, iv_back and tv_switch have already bound. id
    // holds R.id.movie_ad and the message names it, while banner and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
