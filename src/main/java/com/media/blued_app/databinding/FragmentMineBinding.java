/*
 * Gives typed access to the views of the fragment_mine layout, whose root is a PageRefreshLayout.
 * Callers either inflate the layout through one of the two inflate overloads or pass an existing
 * root to bind. Every path ends in bind, which resolves nineteen child views by id and builds the
 * instance only when all of them are present. The first missing id stops the lookup and raises a
 * NullPointerException that names it. The root is stored twice, as the value getRoot returns and
 * as the public refreshLayout field, and every field is final, so one instance always refers to a
 * single inflated tree.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.drake.brv.PageRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Implementing ViewBinding lets shared fragment code reach the root through getRoot without
 * knowing which layout it holds.
 */
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final PageRefreshLayout rootView;

  /**
   * This view is not looked up separately: the constructor copies rootView here because the
   * layout's root is the refresh container, so both fields point to the same object.
   */
  @NonNull
  public final PageRefreshLayout refreshLayout;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final TextView tvName;

  /**
   * Typed TextView, like ivUp and ivSetting, so the view under iv_vip must be a TextView or a
   * subclass; any other type fails with a ClassCastException when bind assigns it.
   */
  @NonNull
  public final TextView ivVip;

  @NonNull
  public final TextView ivUp;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView ivSetting;

  @NonNull
  public final LinearLayout llWallet;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final LinearLayout llSign;

  @NonNull
  public final TextView tvSignPoints;

  @NonNull
  public final LinearLayout clVip;

  @NonNull
  public final Button btnVip;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final RecyclerView rv1;

  @NonNull
  public final TextView llKouling;

  @NonNull
  public final TextView llShare;

  @NonNull
  public final TextView llOnline;

  @NonNull
  public final RecyclerView rv2;

  /**
   * Private so that instances come only from bind, after every argument has been checked for null.
   */
  private FragmentMineBinding(@NonNull PageRefreshLayout rootView, @NonNull ImageView ivUserAvatar, @NonNull TextView tvName, @NonNull TextView ivVip, @NonNull TextView ivUp, @NonNull TextView tvId, @NonNull TextView tvEndTime, @NonNull TextView ivSetting, @NonNull LinearLayout llWallet, @NonNull TextView tvBalance, @NonNull LinearLayout llSign, @NonNull TextView tvSignPoints, @NonNull LinearLayout clVip, @NonNull Button btnVip, @NonNull ImageView ivSwitch, @NonNull RecyclerView rv1, @NonNull TextView llKouling, @NonNull TextView llShare, @NonNull TextView llOnline, @NonNull RecyclerView rv2) {
    this.rootView = rootView;
    this.refreshLayout = rootView;
    this.ivUserAvatar = ivUserAvatar;
    this.tvName = tvName;
    this.ivVip = ivVip;
    this.ivUp = ivUp;
    this.tvId = tvId;
    this.tvEndTime = tvEndTime;
    this.ivSetting = ivSetting;
    this.llWallet = llWallet;
    this.tvBalance = tvBalance;
    this.llSign = llSign;
    this.tvSignPoints = tvSignPoints;
    this.clVip = clVip;
    this.btnVip = btnVip;
    this.ivSwitch = ivSwitch;
    this.rv1 = rv1;
    this.llKouling = llKouling;
    this.llShare = llShare;
    this.llOnline = llOnline;
    this.rv2 = rv2;
  }

  @Override
  @NonNull
  public PageRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false lets the inflater build layout params from parent while
    // still returning the layout's root; passing true would return parent instead, and bind would
    // then start its search from the wrong view.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // Attaching is done by hand after inflation, so attachToParent true needs a non-null parent to
    // call addView on.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below; reaching the
    // return means all nineteen views were found.
    missingId: {
      id = R.id.iv_user_avatar;
      // Searches the tree under rootView for the id and yields null when no view has it; the
      // result is cast to the declared type on assignment.
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      TextView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.iv_up;
      TextView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      TextView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ll_wallet;
      LinearLayout llWallet = ViewBindings.findChildViewById(rootView, id);
      if (llWallet == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.ll_sign;
      LinearLayout llSign = ViewBindings.findChildViewById(rootView, id);
      if (llSign == null) {
        break missingId;
      }

      id = R.id.tv_sign_points;
      TextView tvSignPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvSignPoints == null) {
        break missingId;
      }

      id = R.id.cl_vip;
      LinearLayout clVip = ViewBindings.findChildViewById(rootView, id);
      if (clVip == null) {
        break missingId;
      }

      id = R.id.btn_vip;
      Button btnVip = ViewBindings.findChildViewById(rootView, id);
      if (btnVip == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.rv1;
      RecyclerView rv1 = ViewBindings.findChildViewById(rootView, id);
      if (rv1 == null) {
        break missingId;
      }

      id = R.id.ll_kouling;
      TextView llKouling = ViewBindings.findChildViewById(rootView, id);
      if (llKouling == null) {
        break missingId;
      }

      id = R.id.ll_share;
      TextView llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.ll_online;
      TextView llOnline = ViewBindings.findChildViewById(rootView, id);
      if (llOnline == null) {
        break missingId;
      }

      id = R.id.rv2;
      RecyclerView rv2 = ViewBindings.findChildViewById(rootView, id);
      if (rv2 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; because many of them are TextViews,
      // swapping two would still compile and silently bind the wrong views.
      return new FragmentMineBinding((PageRefreshLayout) rootView, ivUserAvatar, tvName, ivVip, ivUp, tvId, tvEndTime, ivSetting, llWallet, tvBalance, llSign, tvSignPoints, clVip, btnVip, ivSwitch, rv1, llKouling, llShare, llOnline, rv2);
    }
    // Resources.getResourceName turns the numeric id into a name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, even if later ones are absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
