package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.media.blued_app.entity.Right;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Exposes the views of item_vip_qy. The subclass supplies setItem and the dirty tracking.
 */
public abstract class ItemVipQyBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView iv;

  @NonNull
  public final android.widget.TextView tvDes;

  @NonNull
  public final android.widget.TextView tvName;

  @Bindable
  protected Right mItem;

  public ItemVipQyBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView iv, android.widget.TextView tvDes, android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv = iv;
    this.tvDes = tvDes;
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable Right item);

  @Nullable
  public Right getItem() {
    return mItem;
  }

  @NonNull
  public static ItemVipQyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemVipQyBinding>inflateInternal(inflater, R.layout.item_vip_qy, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemVipQyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipQyBinding bind(@NonNull View view) {
    return (ItemVipQyBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_vip_qy);
  }
}
