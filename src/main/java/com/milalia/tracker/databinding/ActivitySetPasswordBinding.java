/*
 * Binds the password-setting layout: a RelativeLayout root holding an EditText, a logo image, an
 * inner RelativeLayout and two buttons. Inflation always goes through bind, which resolves the
 * five children in a fixed order and either returns a fully populated instance or throws, so a
 * caller never sees a null field.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milalia.tracker.R;

public final class ActivitySetPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout passwordLayout;

  @NonNull
  public final Button setting;

  @NonNull
  public final Button skip;

  /**
   * Only bind calls this constructor, after every lookup has returned a view.
   */
  private ActivitySetPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editPassword, @NonNull ImageView logo,
      @NonNull RelativeLayout passwordLayout, @NonNull Button setting, @NonNull Button skip) {
    this.rootView = rootView;
    this.editPassword = editPassword;
    this.logo = logo;
    this.passwordLayout = passwordLayout;
    this.setting = setting;
    this.skip = skip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the parent only supplies layout parameters,
    // and attaching happens below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first absent id, so if both edit_password and
    // skip are missing, only edit_password is named in the exception.
    missingId: {
      EditText editPassword = ViewBindings.findChildViewById(rootView, R.id.edit_password);
      if (editPassword == null) {
        id = R.id.edit_password;
        break missingId;
      }
      ImageView logo = ViewBindings.findChildViewById(rootView, R.id.logo);
      if (logo == null) {
        id = R.id.logo;
        break missingId;
      }
      RelativeLayout passwordLayout = ViewBindings.findChildViewById(rootView, R.id.password_layout);
      if (passwordLayout == null) {
        id = R.id.password_layout;
        break missingId;
      }
      Button setting = ViewBindings.findChildViewById(rootView, R.id.setting);
      if (setting == null) {
        id = R.id.setting;
        break missingId;
      }
      Button skip = ViewBindings.findChildViewById(rootView, R.id.skip);
      if (skip == null) {
        id = R.id.skip;
        break missingId;
      }
      return new ActivitySetPasswordBinding((RelativeLayout) rootView, editPassword, logo,
          passwordLayout, setting, skip);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
