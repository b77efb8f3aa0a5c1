/*
 * Describes the item_share layout as two text views, a time and a name, plus a ShareBean variable
 * whose binding logic lives in a subclass through the abstract setItem. The plain inflate and bind
 * overloads add the default binding component and forward to the deprecated ones. Those pass the
 * layout id to inflateInternal or to ViewDataBinding's bind. getItem returns whatever setItem last
 * stored.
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

import com.media.fftv.night.data.invite.ShareBean;

import app.resources.bundle.module.generated.R;

public abstract class ItemShareBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView txtName;

  @Bindable
  protected ShareBean mItem;

  public ItemShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTime, TextView txtName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTime = tvTime;
    this.txtName = txtName;
  }

  public abstract void setItem(@Nullable ShareBean item);

  @Nullable
  public ShareBean getItem() {
    return mItem;
  }

  @NonNull
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShareBinding>inflateInternal(inflater, R.layout.item_share, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root view itself.
    return ViewDataBinding.<ItemShareBinding>inflateInternal(inflater, R.layout.item_share, null, false, component);
  }

  public static ItemShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_share.
    return (ItemShareBinding)bind(component, view, R.layout.item_share);
  }
}
