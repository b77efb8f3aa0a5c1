/*
 * Holds the icon, container, description and name views of item_app_v and the bindable AppItem,
 * together with static factories for this layout. The non-deprecated inflate and bind forward to
 * the deprecated overloads with DataBindingUtil's default component. Those overloads give
 * ViewDataBinding the layout id from the app.media.client.main.res resource class. Drawing mItem
 * into the views is left to the subclass.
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
 * Views of item_app_v: one hot app row with icon, name and description.
 */
public abstract class ItemAppVBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvName;

  /**
   * Only a subclass's setItem writes this field; getItem returns the last value set, and null
   * before any.
   */
  @Bindable
  protected AppItem mItem;

  public ItemAppVBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivIcon, LinearLayout root, TextView tvDes, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.root = root;
    this.tvDes = tvDes;
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable AppItem item);

  @Nullable
  public AppItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemAppVBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With a parent given, the inflated row takes that parent's layout params even when it is not
    // attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAppVBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAppVBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding.inflateInternal inflates item_app_v and returns the binding built for it.
    return ViewDataBinding.<ItemAppVBinding>inflateInternal(inflater, R.layout.item_app_v, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemAppVBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from item_app_v, and the result is cast to this type.
    return (ItemAppVBinding)bind(component, view, R.layout.item_app_v);
  }
}
