/*
 * Wraps the bind-hint dialog layout, whose root is a CardView; no children are bound, so the
 * binding holds the root alone and bind only null-checks it and casts it.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.milalia.tracker.R;

public final class DialogBindHintBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private DialogBindHintBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBindHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBindHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters only; attaching happens in the next step
    // and only on request.
    View root = inflater.inflate(R.layout.dialog_bind_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBindHintBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CardView or a subclass of it fails here with ClassCastException.
    return new DialogBindHintBinding((CardView) rootView);
  }
}
