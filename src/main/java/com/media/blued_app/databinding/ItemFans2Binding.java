/*
 * Holds the follow button, avatar and name views of a fans row together with the bound FansItem.
 * The inflate and bind overloads without a component pass DataBindingUtil.getDefaultComponent() to
 * the deprecated overloads. Those call ViewDataBinding.inflateInternal or bind with
 * R.layout.item_fans2, which returns the concrete binding for that layout. Storing the item and
 * writing the views are left to the subclass.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.media.blued_app.R;
import com.media.blued_app.entity.FansItem;

/**
 * Views of item_fans2: a creator row with avatar, name and the follow button.
 */
public abstract class ItemFans2Binding extends ViewDataBinding {
  @NonNull
  public final TextView btnFocus;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final TextView tvName;

  /**
   * Only the subclass's setItem writes this field; getItem returns it as stored.
   */
  @Bindable
  protected FansItem mItem;

  public ItemFans2Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnFocus, ImageView imgAvatar, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFocus = btnFocus;
    this.imgAvatar = imgAvatar;
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable FansItem item);

  @Nullable
  public FansItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemFans2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the globally installed default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFans2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFans2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_fans2 into root and returns the binding resolved for that layout id.
    return ViewDataBinding.<ItemFans2Binding>inflateInternal(inflater, R.layout.item_fans2, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemFans2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout resolves to an ItemFans2Binding.
    return (ItemFans2Binding)bind(component, view, R.layout.item_fans2);
  }
}
