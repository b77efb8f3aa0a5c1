/*
 * Abstract binding for the item_post_user row, holding the avatar image view, the name text view
 * and the UserInfo last set on it. The static helpers inflate or bind that layout through the
 * default DataBindingComponent. The generated subclass supplies setItem and the code that writes
 * the user into the views.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.media.blued_app.R;
import com.media.blued_app.entity.UserInfo;

/**
 * Exposes the views of item_post_user: a post author: avatar and nickname.
 */
public abstract class ItemPostUserBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgAvatar;

  @NonNull
  public final android.widget.TextView tvName;

  /**
   * Null until setItem runs; getItem returns it unchanged.
   */
  @Bindable
  protected UserInfo mItem;

  public ItemPostUserBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imgAvatar, android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgAvatar = imgAvatar;
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable UserInfo item);

  @Nullable
  public UserInfo getItem() {
    return mItem;
  }

  @NonNull
  public static ItemPostUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPostUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPostUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The row is attached to root only when attachToRoot is true; otherwise root only supplies
    // layout params during inflation.
    return ViewDataBinding.<ItemPostUserBinding>inflateInternal(inflater, R.layout.item_post_user, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemPostUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build, so the view must come from
    // item_post_user.
    return (ItemPostUserBinding)bind(component, view, R.layout.item_post_user);
  }
}
