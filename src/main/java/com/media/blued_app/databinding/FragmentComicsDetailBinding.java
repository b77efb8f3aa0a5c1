/*
 * Binds the fragment_comics_detail layout, rooted in a NestedScrollView, to final fields: two
 * ImageTextView buttons, a ShapeableImageView, a RatioLayout and two RecyclerViews. inflate builds
 * the view tree and hands it to bind, which looks up the six ids in a fixed order. The binding is
 * constructed only after every lookup returns a view. A null result skips to the throw, where the
 * id of the view that was not found becomes the exception message. The fields are public and
 * final, so callers read them directly but cannot reassign them.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.media.common.widget.ImageTextView;
import com.media.common.widget.RatioLayout;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class FragmentComicsDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageTextView btnChapter;

  @NonNull
  public final ImageTextView btnRefresh;

  @NonNull
  public final ShapeableImageView ivAd;

  @NonNull
  public final RatioLayout rlAd;

  @NonNull
  public final RecyclerView rvChapter;

  @NonNull
  public final RecyclerView rvComics;

  /**
   * Private so that instances come only from bind, which passes a non-null view for every
   * argument.
   */
  private FragmentComicsDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageTextView btnChapter, @NonNull ImageTextView btnRefresh,
      @NonNull ShapeableImageView ivAd, @NonNull RatioLayout rlAd,
      @NonNull RecyclerView rvChapter, @NonNull RecyclerView rvComics) {
    this.rootView = rootView;
    this.btnChapter = btnChapter;
    this.btnRefresh = btnRefresh;
    this.ivAd = ivAd;
    this.rlAd = rlAd;
    this.rvChapter = rvChapter;
    this.rvComics = rvComics;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComicsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComicsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means parent only provides layout params. When attachToParent is
    // true the root is added afterward, and a null parent at that point throws at addView.
    View root = inflater.inflate(R.layout.fragment_comics_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComicsDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor to the single
    // error path at its end.
    missingId: {
      id = R.id.btnChapter;
      ImageTextView btnChapter = ViewBindings.findChildViewById(rootView, id);
      if (btnChapter == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      ImageTextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.ivAd;
      ShapeableImageView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.rlAd;
      RatioLayout rlAd = ViewBindings.findChildViewById(rootView, id);
      if (rlAd == null) {
        break missingId;
      }

      id = R.id.rvChapter;
      RecyclerView rvChapter = ViewBindings.findChildViewById(rootView, id);
      if (rvChapter == null) {
        break missingId;
      }

      id = R.id.rvComics;
      RecyclerView rvComics = ViewBindings.findChildViewById(rootView, id);
      if (rvComics == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NestedScrollView; otherwise a
      // ClassCastException is thrown instead of the missing-id exception.
      return new FragmentComicsDetailBinding((NestedScrollView) rootView, btnChapter, btnRefresh,
          ivAd, rlAd, rvChapter, rvComics);
    }
    // getResourceName converts the failed numeric id into its readable resource name, so the
    // message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
