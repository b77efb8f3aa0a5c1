/*
 * Declares the typed holder for item_group_actor: a title TextView, a nested RecyclerView and the
 * bindable SortFans whose name goes into the title. The layout id and view ids come from
 * app.media.res.generated.values.R, not com.media.blued_app.R. inflate and bind pass
 * R.layout.item_group_actor to ViewDataBinding with the default component.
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
import androidx.recyclerview.widget.RecyclerView;
import app.media.res.generated.values.R;
import com.media.blued_app.entity.SortFans;

/**
 * Views of item_group_actor: a group title over its actors.
 */
public abstract class ItemGroupActorBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected SortFans mItem;

  public ItemGroupActorBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rv, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.tvTitle = tvTitle;
  }

  /**
   * The subclass stores the group and schedules a rebind that writes only the title.
   */
  public abstract void setItem(@Nullable SortFans item);

  @Nullable
  public SortFans getItem() {
    return mItem;
  }

  @NonNull
  public static ItemGroupActorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemGroupActorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGroupActorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGroupActorBinding>inflateInternal(inflater, R.layout.item_group_actor, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemGroupActorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view whose binding was created from R.layout.item_group_actor.
    return (ItemGroupActorBinding)bind(component, view, R.layout.item_group_actor);
  }
}
