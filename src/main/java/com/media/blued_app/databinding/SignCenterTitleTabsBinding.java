/*
 * Holds the title tab bar of the sign center layout: an indicator image and three tab labels
 * inside a ConstraintLayout. bind checks the indicator, exchange, record and sign views in that
 * order and stops at the first one missing, so only that one is named in the thrown
 * NullPointerException. signTitleTabs and getRoot return the same object, the root view itself.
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

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class SignCenterTitleTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout signTitleTabs;

  @NonNull
  public final ImageView tabIndicator;

  @NonNull
  public final TextView tvTabExchange;

  @NonNull
  public final TextView tvTabRecord;

  @NonNull
  public final TextView tvTabSign;

  private SignCenterTitleTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout signTitleTabs, @NonNull ImageView tabIndicator,
      @NonNull TextView tvTabExchange, @NonNull TextView tvTabRecord, @NonNull TextView tvTabSign) {
    this.rootView = rootView;
    this.signTitleTabs = signTitleTabs;
    this.tabIndicator = tabIndicator;
    this.tvTabExchange = tvTabExchange;
    this.tvTabRecord = tvTabRecord;
    this.tvTabSign = tvTabSign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignCenterTitleTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignCenterTitleTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params while the caller decides
    // on attaching. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sign_center_title_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignCenterTitleTabsBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block and report its id.
    int id;
    missingId: {
      // The root is cast and kept as signTitleTabs without a lookup, so it can never be the
      // reported missing id. A root of another type throws ClassCastException here instead.
      ConstraintLayout signTitleTabs = (ConstraintLayout) rootView;

      id = R.id.tabIndicator;
      ImageView tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tvTabExchange;
      TextView tvTabExchange = ViewBindings.findChildViewById(rootView, id);
      if (tvTabExchange == null) {
        break missingId;
      }

      id = R.id.tvTabRecord;
      TextView tvTabRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvTabRecord == null) {
        break missingId;
      }

      id = R.id.tvTabSign;
      TextView tvTabSign = ViewBindings.findChildViewById(rootView, id);
      if (tvTabSign == null) {
        break missingId;
      }

      return new SignCenterTitleTabsBinding((ConstraintLayout) rootView, signTitleTabs, tabIndicator,
          tvTabExchange, tvTabRecord, tvTabSign);
    }
    // getResourceName turns the id into its full resource name for the message. For example, a
    // missing tvTabRecord is reported only after tabIndicator and tvTabExchange were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
