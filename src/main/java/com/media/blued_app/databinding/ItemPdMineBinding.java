/*
 * Abstract binding for item_pd_mine, exposing the LinearLayout root, the image iv, the text txt
 * and a bindable MediaPdItem. The three-argument inflate, the one-argument inflate and bind(View)
 * all forward to the deprecated overloads with DataBindingUtil's default component. Those
 * overloads resolve the concrete binding by the layout id R.layout.item_pd_mine.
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
 * Exposes the views of item_pd_mine: one of the user's own movie lists
 */
public abstract class ItemPdMineBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout root;

  @NonNull
  public final android.widget.ImageView iv;

  @NonNull
  public final android.widget.TextView txt;

  @Bindable
  protected com.media.blued_app.entity.MediaPdItem mItem;

  public ItemPdMineBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout root, android.widget.ImageView iv, android.widget.TextView txt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.iv = iv;
    this.txt = txt;
  }

  public abstract void setItem(@Nullable com.media.blued_app.entity.MediaPdItem item);

  @Nullable
  public com.media.blued_app.entity.MediaPdItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemPdMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument inflate with the default component; root may be null only when
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPdMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the row to a parent.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPdMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPdMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component is typed Object and is passed on unchecked to inflateInternal.
    return ViewDataBinding.<ItemPdMineBinding>inflateInternal(inflater, R.layout.item_pd_mine, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemPdMineBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be an item_pd_mine root, because the cast takes the binding returned for that
    // layout id.
    return (ItemPdMineBinding)bind(component, view, R.layout.item_pd_mine);
  }
}
