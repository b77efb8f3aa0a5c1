/*
 * Binds the fragment_app layout, a NestedScrollView root holding two banners, two RatioLayouts and
 * two RecyclerViews, to final fields. Callers get instances from inflate, which creates the tree
 * and calls bind, or from bind on an existing view. bind resolves the six ids one after another
 * and constructs the binding only when all six are present. The first missing id ends the block
 * and is reported by resource name in a NullPointerException.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.common.widget.RatioLayout;
import com.youth.banner.Banner;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class FragmentAppBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final Banner banner1;

  @NonNull
  public final RatioLayout ratio;

  @NonNull
  public final RatioLayout ratio1;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView rv2;

  private FragmentAppBinding(@NonNull NestedScrollView rootView, @NonNull Banner banner,
      @NonNull Banner banner1, @NonNull RatioLayout ratio, @NonNull RatioLayout ratio1,
      @NonNull RecyclerView rv, @NonNull RecyclerView rv2) {
    this.rootView = rootView;
    this.banner = banner;
    this.banner1 = banner1;
    this.ratio = ratio;
    this.ratio1 = ratio1;
    this.rv = rv;
    this.rv2 = rv2;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root, the same as calling the three-argument form with a null parent
    // and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, because inflating with attach set to true would return
    // parent rather than the layout root. When attachment is requested, addView does it, so bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppBinding bind(@NonNull View rootView) {
    // For example, if banner and banner1 are found but ratio is not, id holds R.id.ratio when the
    // block is left, and the message names the ratio id.
    int id;
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner1;
      Banner banner1 = ViewBindings.findChildViewById(rootView, id);
      if (banner1 == null) {
        break missingId;
      }

      id = R.id.ratio;
      RatioLayout ratio = ViewBindings.findChildViewById(rootView, id);
      if (ratio == null) {
        break missingId;
      }

      id = R.id.ratio1;
      RatioLayout ratio1 = ViewBindings.findChildViewById(rootView, id);
      if (ratio1 == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rv2;
      RecyclerView rv2 = ViewBindings.findChildViewById(rootView, id);
      if (rv2 == null) {
        break missingId;
      }

      // The cast requires a NestedScrollView root; any other root type throws ClassCastException.
      return new FragmentAppBinding((NestedScrollView) rootView, banner, banner1, ratio, ratio1, rv,
          rv2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
