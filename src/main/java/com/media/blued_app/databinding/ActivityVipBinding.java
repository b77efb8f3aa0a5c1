/*
 * Binds the seven child views of the VIP purchase page into final fields under a NestedScrollView
 * root. inflate inflates the layout without attaching and hands the root to bind. bind looks the
 * ids up one by one in field order, recording each before its lookup. The first missing one ends
 * the labeled block, and a NullPointerException names it.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.youth.banner.Banner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * The root is a NestedScrollView. bind casts to it only after all seven child lookups succeed.
 */
public final class ActivityVipBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final Button btnExchange;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final Button btnBuy;

  /**
   * The arguments follow the field order and the lookup order in bind. Keep them aligned when
   * adding a view.
   */
  private ActivityVipBinding(@NonNull NestedScrollView rootView, @NonNull ImageView ivAvatar, @NonNull TextView txtName, @NonNull Button btnExchange, @NonNull Banner banner, @NonNull TextView tvDes, @NonNull RecyclerView rv, @NonNull Button btnBuy) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.txtName = txtName;
    this.btnExchange = btnExchange;
    this.banner = banner;
    this.tvDes = tvDes;
    this.rv = rv;
    this.btnBuy = btnBuy;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so it returns the layout root for bind. addView
    // attaches it afterwards only on request, and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return, so control reaches the throw only when a lookup
    // returned null.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.btn_exchange;
      Button btnExchange = ViewBindings.findChildViewById(rootView, id);
      if (btnExchange == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.btn_buy;
      Button btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. A root of another type throws
      // ClassCastException here.
      return new ActivityVipBinding((NestedScrollView) rootView, ivAvatar, txtName, btnExchange, banner, tvDes, rv, btnBuy);
    }
    // For example, if rv is absent, the lookups from iv_avatar through tv_des succeed and id is
    // left at R.id.rv. btn_buy is never looked up, and the message names rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
