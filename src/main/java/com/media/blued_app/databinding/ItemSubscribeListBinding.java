/*
 * Declares the data-binding base for the item_subscribe_list layout. It holds a button, an avatar
 * image, a container and two text views, plus the UserInfo in mItem. A generated subclass
 * implements setItem and writes the item's values into the views, and getItem returns whatever
 * mItem currently holds. All inflate and bind overloads route through ViewDataBinding with the
 * item_subscribe_list layout id. Those without a component argument use DataBindingUtil's default
 * component.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.media.blued_app.entity.UserInfo;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public abstract class ItemSubscribeListBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @Bindable
  protected UserInfo mItem;

  /**
   * _localFieldCount is the number of observable objects the subclass watches, and it is passed
   * straight to ViewDataBinding.
   */
  public ItemSubscribeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btn, ShapeableImageView ivAvatar, ConstraintLayout root, TextView tvName,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn = btn;
    this.ivAvatar = ivAvatar;
    this.root = root;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  public abstract void setItem(@Nullable UserInfo item);

  @Nullable
  public UserInfo getItem() {
    return mItem;
  }

  @NonNull
  public static ItemSubscribeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSubscribeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubscribeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates item_subscribe_list through inflateInternal, which attaches to parent only when
    // attachToParent is true and returns the binding for the new view.
    return ViewDataBinding.<ItemSubscribeListBinding>inflateInternal(inflater, R.layout.item_subscribe_list, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemSubscribeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSubscribeListBinding>inflateInternal(inflater, R.layout.item_subscribe_list, null, false, component);
  }

  public static ItemSubscribeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSubscribeListBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing the layout id lets ViewDataBinding create the binding that matches this layout for
    // an existing view.
    return (ItemSubscribeListBinding)bind(component, view, R.layout.item_subscribe_list);
  }
}
