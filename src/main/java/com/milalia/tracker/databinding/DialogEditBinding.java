/*
 * Binds the edit dialog layout, a FrameLayout root with one AppCompatEditText child exposed as the
 * edit field. Either inflate overload feeds bind, which returns a binding only when that child is
 * found.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milalia.tracker.R;

public final class DialogEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatEditText edit;

  private DialogEditBinding(@NonNull FrameLayout rootView, @NonNull AppCompatEditText edit) {
    this.rootView = rootView;
    this.edit = edit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root still picks up the parent's layout parameters;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A view with id edit that is not an AppCompatEditText fails here with ClassCastException
      // rather than returning null.
      AppCompatEditText edit = ViewBindings.findChildViewById(rootView, R.id.edit);
      if (edit == null) {
        id = R.id.edit;
        break missingId;
      }
      return new DialogEditBinding((FrameLayout) rootView, edit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
