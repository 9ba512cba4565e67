/*
 * Gives typed access to five views of the activity_bind layout, two TextViews and three
 * LinearLayouts, beside the LinearLayout root. Instances come only from bind, which both inflate
 * overloads call after building the tree. The fields are final and fixed for the binding's life.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milalia.tracker.R;

public final class ActivityBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bindPhone;

  @NonNull
  public final TextView bindXiaomi;

  @NonNull
  public final LinearLayout myBindPhone;

  @NonNull
  public final LinearLayout myBindXiaomi;

  @NonNull
  public final LinearLayout myDeleteAccount;

  private ActivityBindBinding(@NonNull LinearLayout rootView, @NonNull TextView bindPhone,
      @NonNull TextView bindXiaomi, @NonNull LinearLayout myBindPhone,
      @NonNull LinearLayout myBindXiaomi, @NonNull LinearLayout myDeleteAccount) {
    this.rootView = rootView;
    this.bindPhone = bindPhone;
    this.bindXiaomi = bindXiaomi;
    this.myBindPhone = myBindPhone;
    this.myBindXiaomi = myBindXiaomi;
    this.myDeleteAccount = myDeleteAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is left unattached and gets no layout parameters
    // derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bind, parent, false);
    // The tree is added to parent before bind runs, so if bind then throws, the root stays
    // attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Five lookups run in order, and a view missing from the layout stops the chain at the first
    // gap. For example, with my_bind_phone absent the exception names that id and the two later
    // ids are never searched.
    missingId: {
      id = R.id.bind_phone;
      TextView bindPhone = ViewBindings.findChildViewById(rootView, id);
      if (bindPhone == null) {
        break missingId;
      }

      id = R.id.bind_xiaomi;
      TextView bindXiaomi = ViewBindings.findChildViewById(rootView, id);
      if (bindXiaomi == null) {
        break missingId;
      }

      id = R.id.my_bind_phone;
      LinearLayout myBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (myBindPhone == null) {
        break missingId;
      }

      id = R.id.my_bind_xiaomi;
      LinearLayout myBindXiaomi = ViewBindings.findChildViewById(rootView, id);
      if (myBindXiaomi == null) {
        break missingId;
      }

      id = R.id.my_delete_account;
      LinearLayout myDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (myDeleteAccount == null) {
        break missingId;
      }

      return new ActivityBindBinding((LinearLayout) rootView, bindPhone, bindXiaomi, myBindPhone,
          myBindXiaomi, myDeleteAccount);
    }
    // The label missingId and this local String share a name without clashing, since Java keeps
    // statement labels apart from variable names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
