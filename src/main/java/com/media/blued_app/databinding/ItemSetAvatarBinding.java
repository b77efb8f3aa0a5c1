/*
 * Holds the avatar image, the cover image and the ConstraintLayout root of the item_set_avatar
 * layout, together with the AvatarItem variable that a subclass binds to them. The static inflate
 * and bind methods create instances. The non-deprecated overloads supply the default binding
 * component and pass to the deprecated ones, which hand the layout id to inflateInternal or to
 * ViewDataBinding's bind. setItem is abstract, so the subclass decides how the item reaches the
 * views; getItem only returns the stored value.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.media.blued_app.entity.AvatarItem;

import app.resources.bundle.module.generated.R;

public abstract class ItemSetAvatarBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Set by the subclass's setItem and read during binding; null until an item is given.
   */
  @Bindable
  protected AvatarItem mItem;

  public ItemSetAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView ivAvatar, ShapeableImageView ivCover, ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivCover = ivCover;
    this.root = root;
  }

  public abstract void setItem(@Nullable AvatarItem item);

  @Nullable
  public AvatarItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemSetAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSetAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSetAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSetAvatarBinding>inflateInternal(inflater, R.layout.item_set_avatar, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemSetAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root view itself.
    return ViewDataBinding.<ItemSetAvatarBinding>inflateInternal(inflater, R.layout.item_set_avatar, null, false, component);
  }

  public static ItemSetAvatarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSetAvatarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view belongs to item_set_avatar.
    return (ItemSetAvatarBinding)bind(component, view, R.layout.item_set_avatar);
  }
}
