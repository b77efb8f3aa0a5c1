/*
 * Binds the fragment_ai_qy layout, whose root is a NestedScrollView, to a Banner, an
 * AssetUploadSingleBox, a button, a RecyclerView and a tips text. Callers get an instance from
 * inflate, which builds the tree and then calls bind, or from bind on an existing tree. bind
 * resolves five ids in a fixed order and returns only when all of them resolve. The first miss
 * stops the chain and throws a NullPointerException carrying that id's resource name.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.blued_app.widget.AssetUploadSingleBox;
import com.youth.banner.Banner;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class FragmentAiQyBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final AssetUploadSingleBox box;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvTips;

  private FragmentAiQyBinding(@NonNull NestedScrollView rootView, @NonNull Banner banner,
      @NonNull AssetUploadSingleBox box, @NonNull AppCompatButton btn, @NonNull RecyclerView rv,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.banner = banner;
    this.box = box;
    this.btn = btn;
    this.rv = rv;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiQyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and callers must add it to
    // a container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiQyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ai_qy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiQyBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the block with id still set to the failed lookup, skipping the constructor
    // and landing on the throw below.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.box;
      AssetUploadSingleBox box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.btn;
      AppCompatButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The layout id is tv_tips while the field is named tvTips.
      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // All five lookups succeeded here; the cast throws ClassCastException if the root is not a
      // NestedScrollView.
      return new FragmentAiQyBinding((NestedScrollView) rootView, banner, box, btn, rv, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
