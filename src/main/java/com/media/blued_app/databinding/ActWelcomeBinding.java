/*
 * Holds typed references to the welcome screen's views under a ConstraintLayout root. inflate
 * builds the tree from the act_welcome layout and hands it to bind. bind looks up five required
 * child views by ID in a fixed order, one of them a Banner, and constructs the instance only when
 * all are found; otherwise it throws a NullPointerException naming the first absent one.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.youth.banner.Banner;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class ActWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView imgAd;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView txtTips;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull ImageView imgAd, @NonNull ImageView imgLogo, @NonNull TextView tvTime,
      @NonNull TextView txtTips) {
    this.rootView = rootView;
    this.banner = banner;
    this.imgAd = imgAd;
    this.imgLogo = imgLogo;
    this.tvTime = tvTime;
    this.txtTips = txtTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root rather than parent; addView then attaches it
    // when asked, and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.act_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActWelcomeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is set before each lookup so a break leaves the failed one: with banner, img_ad and
    // img_logo found but tv_time absent, id ends as R.id.tv_time and txt_tips is never searched.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.img_ad;
      ImageView imgAd = ViewBindings.findChildViewById(rootView, id);
      if (imgAd == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.txt_tips;
      TextView txtTips = ViewBindings.findChildViewById(rootView, id);
      if (txtTips == null) {
        break missingId;
      }

      return new ActWelcomeBinding((ConstraintLayout) rootView, banner, imgAd, imgLogo, tvTime,
          txtTips);
    }
    // Resolves the failed ID to its full resource name so the exception shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
