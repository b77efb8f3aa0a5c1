/*
 * Holds the views of the act_mine_info screen and the UserInfo shown in it, and builds itself from
 * an inflated layout. inflate inflates the layout without attaching it, adds it to the parent when
 * asked, then hands the view to bind, which always returns an ActMineInfoBindingImpl. setUserInfo
 * on that subclass stores the user and schedules the rebind that fills the name and the avatar.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.media.blued_app.entity.UserInfo;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Exposes the views of act_mine_info. The subclass supplies setItem and the dirty tracking.
 */
public abstract class ActMineInfoBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgAvatar;

  @NonNull
  public final android.widget.LinearLayout layoutName;

  @NonNull
  public final android.widget.TextView txtName;

  @NonNull
  public final android.widget.LinearLayout layoutClear;

  @NonNull
  public final android.widget.TextView txtSize;

  @NonNull
  public final android.widget.TextView layoutRetrieve;

  @NonNull
  public final android.widget.TextView layoutLoginRegister;

  /**
   * Set only through setUserInfo; null is allowed, and then a binding pass leaves the views as
   * they were.
   */
  @Bindable
  protected UserInfo mUserInfo;

  /**
   * The seven views arrive in the order of slots 1..7 that the subclass maps by id; the local
   * field count it passes is 0.
   */
  public ActMineInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imgAvatar, android.widget.LinearLayout layoutName, android.widget.TextView txtName, android.widget.LinearLayout layoutClear, android.widget.TextView txtSize, android.widget.TextView layoutRetrieve, android.widget.TextView layoutLoginRegister) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgAvatar = imgAvatar;
    this.layoutName = layoutName;
    this.txtName = txtName;
    this.layoutClear = layoutClear;
    this.txtSize = txtSize;
    this.layoutRetrieve = layoutRetrieve;
    this.layoutLoginRegister = layoutLoginRegister;
  }

  public abstract void setUserInfo(@Nullable UserInfo item);

  @Nullable
  public UserInfo getUserInfo() {
    return mUserInfo;
  }

  @NonNull
  public static ActMineInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing the parent with attach false lets the inflater build layout params from it, while
    // attaching is left to the next step; attachToRoot true therefore needs a non-null root, since
    // addView is called on it.
    View view = inflater.inflate(R.layout.act_mine_info, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ActMineInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActMineInfoBinding bind(@NonNull View view) {
    // Built directly, so the row binds without the app's binder mapper.
    return new ActMineInfoBindingImpl(null, view);
  }
}
