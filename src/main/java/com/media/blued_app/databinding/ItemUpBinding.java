/*
 * Gives typed access to the item_up layout, together with the MediaItem those views show. The
 * layout holds a LinearLayout root, an avatar ImageView, a name TextView, a follow-button
 * TextView, a second ImageView and a TextView. The inflate overloads end in inflateInternal with
 * R.layout.item_up, and the bind overloads end in bind(component, view, R.layout.item_up). The
 * default binding component is used when none is passed. The subclass fills the views in setItem,
 * and getItem returns the stored item.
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
 * Exposes the views of item_up: the uploader (avatar, name, follow button) above the video.
 */
public abstract class ItemUpBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout root;

  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView btnFocus;

  @NonNull
  public final android.widget.ImageView iv;

  @NonNull
  public final android.widget.TextView txt;

  /**
   * Stored by the subclass's setItem and read back by getItem; null before the first setItem.
   */
  @Bindable
  protected com.media.blued_app.entity.MediaItem mItem;

  /**
   * The six views must be passed in the order root, ivAvatar, tvName, btnFocus, iv, txt; the three
   * TextViews share a type, so a swap would compile and put text in the wrong place.
   */
  public ItemUpBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout root, android.widget.ImageView ivAvatar, android.widget.TextView tvName, android.widget.TextView btnFocus, android.widget.ImageView iv, android.widget.TextView txt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.btnFocus = btnFocus;
    this.iv = iv;
    this.txt = txt;
  }

  public abstract void setItem(@Nullable com.media.blued_app.entity.MediaItem item);

  @Nullable
  public com.media.blued_app.entity.MediaItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUpBinding>inflateInternal(inflater, R.layout.item_up, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemUpBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUpBinding)bind(component, view, R.layout.item_up);
  }
}
