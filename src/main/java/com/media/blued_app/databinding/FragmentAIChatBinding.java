/*
 * Binds the fragment_a_i_chat layout, whose root is a LinearLayout, to typed fields for the send
 * button, the model chooser, the text input and the price text. inflate always inflates without
 * attaching and then adds the view itself if asked, then calls bind. bind looks up each child by
 * id in a fixed order and fails with the resource name of the first one absent.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.media.blued_app.R;

/**
 * Binding for fragment_a_i_chat: the price line, the message list container, the model chooser, the input and send.
 */
public final class FragmentAIChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final TextView chooseModel;

  @NonNull
  public final AppCompatEditText ed;

  @NonNull
  public final TextView tvPrice;

  private FragmentAIChatBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnSend, @NonNull TextView chooseModel, @NonNull AppCompatEditText ed, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.chooseModel = chooseModel;
    this.ed = ed;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAIChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAIChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, so callers attaching must supply a
    // parent.
    View root = inflater.inflate(R.layout.fragment_a_i_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAIChatBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so breaking out of the block leaves id naming the
    // view that was missing.
    missingId: {
      id = R.id.btn_send;
      AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.choose_model;
      TextView chooseModel = ViewBindings.findChildViewById(rootView, id);
      if (chooseModel == null) {
        break missingId;
      }

      id = R.id.ed;
      AppCompatEditText ed = ViewBindings.findChildViewById(rootView, id);
      if (ed == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentAIChatBinding((LinearLayout) rootView, btnSend, chooseModel, ed, tvPrice);
    }
    // Turns the numeric id into its resource name, so the exception names the absent view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
