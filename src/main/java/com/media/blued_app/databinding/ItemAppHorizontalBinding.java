/*
 * Holds the icon, container and name views of item_app_horizontal and the bindable AppItem, and
 * offers the static ways to get a binding. Both non-deprecated factories pass DataBindingUtil's
 * default component to the deprecated ones. Those deprecated overloads inflate or wrap the layout
 * id taken from the app.media.client.main.res resource class. The subclass decides how mItem is
 * drawn.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.media.client.main.res.R;
import com.media.blued_app.entity.AppItem;

/**
 * Views of item_app_horizontal: one app cell with icon and name.
 */
public abstract class ItemAppHorizontalBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvName;

  /**
   * Null until setItem is called; getItem returns whatever was last set, including null.
   */
  @Bindable
  protected AppItem mItem;

  public ItemAppHorizontalBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivIcon, LinearLayout root, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.root = root;
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable AppItem item);

  @Nullable
  public AppItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemAppHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // There is no one-argument inflate here, so callers pass a parent or null together with the
    // attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAppHorizontalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAppHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflation, the lookup of the layout's views and the cast to this type all happen in
    // ViewDataBinding.inflateInternal for this layout id.
    return ViewDataBinding.<ItemAppHorizontalBinding>inflateInternal(inflater, R.layout.item_app_horizontal, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemAppHorizontalBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from item_app_horizontal, and the result is cast to this type.
    return (ItemAppHorizontalBinding)bind(component, view, R.layout.item_app_horizontal);
  }
}
