/*
 * Holds typed references to the root LinearLayout and three child views of the activity_about
 * layout, so callers reach them without their own lookups. Both inflate overloads build the view
 * tree and pass it to bind. bind finds each child by id and hands everything to the private
 * constructor; it can also be called on a tree inflated elsewhere.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milalia.tracker.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout agreementLayout;

  @NonNull
  public final RelativeLayout provisionLayout;

  @NonNull
  public final TextView version;

  private ActivityAboutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout agreementLayout, @NonNull RelativeLayout provisionLayout,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.agreementLayout = agreementLayout;
    this.provisionLayout = provisionLayout;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed at false here, so the parent only supplies layout parameters. The
    // root is attached below by hand, which means a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups run in field order and the first null leaves the block. For example, when
    // provision_layout and version are both absent, the message names provision_layout only.
    missingId: {
      id = R.id.agreement_layout;
      RelativeLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.provision_layout;
      RelativeLayout provisionLayout = ViewBindings.findChildViewById(rootView, id);
      if (provisionLayout == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed and assumes the layout's root is a
      // LinearLayout; any other root type fails here with a ClassCastException.
      return new ActivityAboutBinding((LinearLayout) rootView, agreementLayout, provisionLayout,
          version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
