/*
 * Holds the views of a row showing a recommended creator (typed root, avatar, name, follow button
 * and a nested RecyclerView) and the bound UserInfo. The overloads without a component use
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads. Those inflate or
 * bind R.layout.item_follow_user_item through ViewDataBinding and cast the result. The subclass
 * registers the item and fills the avatar, name and button.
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

/**
 * Exposes the views of item_follow_user_item: a recommended creator with follow and their short videos.
 */
public abstract class ItemFollowUserItemBinding extends ViewDataBinding {
  /**
   * This is slot 0 of the mapped bindings, the layout's root view, typed as LinearLayout;
   * getRoot() returns the same object.
   */
  @NonNull
  public final android.widget.LinearLayout root;

  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView btnFocus;

  /**
   * The subclass's executeBindings never writes to this list, so it stays empty unless other code
   * sets it up.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rv;

  /**
   * Written by the subclass's setItem; getItem returns it as stored.
   */
  @Bindable
  protected com.media.blued_app.entity.UserInfo mItem;

  public ItemFollowUserItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout root, android.widget.ImageView ivAvatar, android.widget.TextView tvName, android.widget.TextView btnFocus, androidx.recyclerview.widget.RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.btnFocus = btnFocus;
    this.rv = rv;
  }

  public abstract void setItem(@Nullable com.media.blued_app.entity.UserInfo item);

  @Nullable
  public com.media.blued_app.entity.UserInfo getItem() {
    return mItem;
  }

  @NonNull
  public static ItemFollowUserItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFollowUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the row gets no parent layout params.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFollowUserItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFollowUserItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_follow_user_item into root and returns the binding for that layout id.
    return ViewDataBinding.<ItemFollowUserItemBinding>inflateInternal(inflater, R.layout.item_follow_user_item, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemFollowUserItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout resolves to an ItemFollowUserItemBinding.
    return (ItemFollowUserItemBinding)bind(component, view, R.layout.item_follow_user_item);
  }
}
