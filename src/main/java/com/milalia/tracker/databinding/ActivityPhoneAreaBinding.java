/*
 * Inflates or wraps the phone-area layout and exposes its LinearLayout root and its
 * IndexableLayout child. Both inflate overloads end in bind, which returns a binding only when the
 * child is found and otherwise throws with that id's resource name.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milalia.tracker.R;

import me.yokeyword.indexablerv.IndexableLayout;

public final class ActivityPhoneAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IndexableLayout indexLayout;

  private ActivityPhoneAreaBinding(@NonNull LinearLayout rootView,
      @NonNull IndexableLayout indexLayout) {
    this.rootView = rootView;
    this.indexLayout = indexLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is left to addView below, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_phone_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneAreaBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup sets id and breaks out of this labeled block, skipping the return and
    // reaching the throw below; a root that is not a LinearLayout fails at the cast instead.
    missingId: {
      IndexableLayout indexLayout = ViewBindings.findChildViewById(rootView, R.id.index_layout);
      if (indexLayout == null) {
        id = R.id.index_layout;
        break missingId;
      }
      return new ActivityPhoneAreaBinding((LinearLayout) rootView, indexLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
