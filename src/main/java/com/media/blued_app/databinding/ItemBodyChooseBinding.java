/*
 * Base data-binding class for a one-TextView row that shows a BodyBean. It holds the TextView and
 * the bindable item; setItem is left to the generated subclass, which updates the view. Every
 * static factory goes through ViewDataBinding. The two-argument inflate and the one-argument bind
 * pass the default component, while the deprecated overloads take an explicit one.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.media.blued_app.R;
import com.media.blued_app.entity.BodyBean;

/**
 * Views of item_body_choose: one body tag.
 */
public abstract class ItemBodyChooseBinding extends ViewDataBinding {
  @NonNull
  public final TextView tv;

  /**
   * Written only by the subclass's setItem. getItem returns this same reference.
   */
  @Bindable
  protected BodyBean mItem;

  public ItemBodyChooseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tv = tv;
  }

  public abstract void setItem(@Nullable BodyBean item);

  @Nullable
  public BodyBean getItem() {
    return mItem;
  }

  @NonNull
  public static ItemBodyChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the deprecated overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBodyChooseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBodyChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_body_choose and returns the binding created for that layout,
    // typed here as ItemBodyChooseBinding.
    return ViewDataBinding.<ItemBodyChooseBinding>inflateInternal(inflater, R.layout.item_body_choose, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemBodyChooseBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated, passing item_body_choose as the layout id so the
    // matching binding class is built.
    return (ItemBodyChooseBinding)bind(component, view, R.layout.item_body_choose);
  }
}
