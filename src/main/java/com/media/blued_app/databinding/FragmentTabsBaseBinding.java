/*
 * Declares the data binding class for fragment_tabs_base. The two SlidingTabLayout fields and the
 * pager are set once in the constructor, and the static inflate and bind methods return instances
 * for that layout. The overloads without a component pass DataBindingUtil.getDefaultComponent() to
 * the deprecated overloads that take one, and those call into ViewDataBinding to do the actual
 * inflation or binding.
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
 * Exposes the views of fragment_tabs_base: two tab strips (one shown) and the pager.
 */
public abstract class FragmentTabsBaseBinding extends ViewDataBinding {
  @NonNull
  public final com.flyco.tablayout.SlidingTabLayout homeTab;

  @NonNull
  public final com.flyco.tablayout.SlidingTabLayout homeTab2;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 vp;

  /**
   * _localFieldCount is forwarded to ViewDataBinding and counts the observable fields a subclass
   * tracks; FragmentTabsBaseBindingImpl passes 0.
   */
  public FragmentTabsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, com.flyco.tablayout.SlidingTabLayout homeTab, com.flyco.tablayout.SlidingTabLayout homeTab2, androidx.viewpager2.widget.ViewPager2 vp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeTab = homeTab;
    this.homeTab2 = homeTab2;
    this.vp = vp;
  }

  @NonNull
  public static FragmentTabsBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTabsBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTabsBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTabsBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_tabs_base and returns the binding for that
    // layout.
    return ViewDataBinding.<FragmentTabsBaseBinding>inflateInternal(inflater, R.layout.fragment_tabs_base, root, attachToRoot, component);
  }

  @Deprecated
  public static FragmentTabsBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for the view belongs to fragment_tabs_base.
    return (FragmentTabsBaseBinding)bind(component, view, R.layout.fragment_tabs_base);
  }
}
