/*
 * Turns the item_sign_exchange layout into an object with typed references to its root and six
 * child views. Either inflate overload creates the view tree, adds it to the parent only when
 * asked, and passes the root to bind. bind finds every child by id and then calls the private
 * constructor. A child that cannot be found makes bind throw a NullPointerException naming that
 * id, so callers never receive an instance with a missing view.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class ItemSignExchangeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to BLLinearLayout, so a layout with
   * another root type fails there with a ClassCastException.
   */
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final TextView btnExchange;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvCost;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStock;

  @NonNull
  public final TextView tvValue;

  private ItemSignExchangeBinding(@NonNull BLLinearLayout rootView, @NonNull TextView btnExchange,
      @NonNull ImageView ivIcon, @NonNull TextView tvCost, @NonNull TextView tvName,
      @NonNull TextView tvStock, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.btnExchange = btnExchange;
    this.ivIcon = ivIcon;
    this.tvCost = tvCost;
    this.tvName = tvName;
    this.tvStock = tvStock;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSignExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSignExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the view is sized with its layout params, while attaching is
    // done separately below. A true attachToParent with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_sign_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSignExchangeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup leaves its own id in id and breaks out, so reaching the return means all
    // six views were found. The first missing view in this order is the one reported: with ivIcon
    // and tvCost both absent, the message names ivIcon.
    missingId: {
      id = R.id.btnExchange;
      TextView btnExchange = ViewBindings.findChildViewById(rootView, id);
      if (btnExchange == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvCost;
      TextView tvCost = ViewBindings.findChildViewById(rootView, id);
      if (tvCost == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvStock;
      TextView tvStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStock == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new ItemSignExchangeBinding((BLLinearLayout) rootView, btnExchange, ivIcon, tvCost,
          tvName, tvStock, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
