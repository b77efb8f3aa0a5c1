/*
 * Holds the views of a video block row: a LinearLayout root, an included header, a MediaBlockView,
 * two TextView buttons and an ImageView. inflate inflates the layout detached, adds it to the
 * parent when asked and calls bind. bind checks five ids in order: header, block, btn_more,
 * btn_refresh and img_ad. The first id not found stops the search and is named in the thrown
 * NullPointerException. The header is also bound through ItemBlockHeaderBinding, which checks its
 * own three children.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.media.blued_app.R;
import com.media.blued_app.widget.MediaBlockView;

/**
 * Binding for item_block_video: a video block row (header, videos, more/refresh, block ad).
 */
public final class ItemBlockVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView under a public name. bind casts the single root view once
   * and passes it for both parameters.
   */
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final ItemBlockHeaderBinding header;
  @NonNull
  public final MediaBlockView block;
  @NonNull
  public final TextView btnMore;
  @NonNull
  public final TextView btnRefresh;
  @NonNull
  public final ImageView imgAd;

  private ItemBlockVideoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root, @NonNull ItemBlockHeaderBinding header, @NonNull MediaBlockView block, @NonNull TextView btnMore, @NonNull TextView btnRefresh, @NonNull ImageView imgAd) {
    this.rootView = rootView;
    this.root = root;
    this.header = header;
    this.block = block;
    this.btnMore = btnMore;
    this.btnRefresh = btnRefresh;
    this.imgAd = imgAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, so the root of item_block_video is returned.
    // attachToParent requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.item_block_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockVideoBinding bind(@NonNull View rootView) {
    int id = 0;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any missing-id error.
      LinearLayout root = (LinearLayout) rootView;
      id = R.id.header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      ItemBlockHeaderBinding header = ItemBlockHeaderBinding.bind(headerView);
      id = R.id.block;
      // findChildViewById is generic, so this assignment casts. A view with this id but of another
      // type throws ClassCastException rather than reaching the null check.
      MediaBlockView block = ViewBindings.findChildViewById(rootView, id);
      if (block == null) {
        break missingId;
      }
      id = R.id.btn_more;
      TextView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }
      id = R.id.btn_refresh;
      TextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }
      id = R.id.img_ad;
      ImageView imgAd = ViewBindings.findChildViewById(rootView, id);
      if (imgAd == null) {
        break missingId;
      }

      // rootView and root are the same view, cast twice.
      return new ItemBlockVideoBinding((LinearLayout) rootView, root, header, block, btnMore, btnRefresh, imgAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
