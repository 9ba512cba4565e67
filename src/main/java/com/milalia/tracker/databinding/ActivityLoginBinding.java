/*
 * Binds the activity_login layout, rooted in a RelativeLayout, to twenty-three typed fields: three
 * EditText inputs, ImageViews, a CountDownButton, a CheckBox, a Button, TextViews and the layouts
 * around them. inflate turns the layout into a view tree and passes its root to bind, and bind may
 * also be called on a tree built elsewhere. bind looks the views up one by one in a fixed order
 * and builds the object only when all of them are found, so every public field of a returned
 * binding is set. The first missing view aborts binding with an exception naming its id.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milalia.tracker.R;
import com.welrevo.mvpbase.presentation.widgets.CountDownButton;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The root stays private and is reached through getRoot. It is typed RelativeLayout because bind
   * casts the root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView agreement;

  @NonNull
  public final CheckBox agreementCheckBox;

  @NonNull
  public final ImageView clearPassword;

  @NonNull
  public final ImageView clearUserName;

  @NonNull
  public final RelativeLayout codeLayout;

  /**
   * The view at R.id.count_down must be a CountDownButton. The generic lookup result is cast on
   * assignment in bind, so a view of another class there throws ClassCastException.
   */
  @NonNull
  public final CountDownButton countDown;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final EditText editUserName;

  @NonNull
  public final TextView forget;

  @NonNull
  public final Button login;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout miLogin;

  @NonNull
  public final LinearLayout miLoginLayout;

  @NonNull
  public final RelativeLayout navBar;

  @NonNull
  public final FrameLayout passwordFrame;

  @NonNull
  public final RelativeLayout passwordLayout;

  @NonNull
  public final TextView passwordLogin;

  @NonNull
  public final TextView phoneArea;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView smsLogin;

  @NonNull
  public final LinearLayout terms;

  @NonNull
  public final RelativeLayout userNameLayout;

  /**
   * The twenty-three parameters follow the fields' alphabetical order, and only bind calls this
   * constructor. Swapping two arguments of the same type, such as two of the six TextViews, would
   * still compile but would put views in the wrong fields.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull TextView agreement,
      @NonNull CheckBox agreementCheckBox, @NonNull ImageView clearPassword,
      @NonNull ImageView clearUserName, @NonNull RelativeLayout codeLayout,
      @NonNull CountDownButton countDown, @NonNull EditText editCode, @NonNull EditText editPassword,
      @NonNull EditText editUserName, @NonNull TextView forget, @NonNull Button login,
      @NonNull ImageView logo, @NonNull LinearLayout miLogin, @NonNull LinearLayout miLoginLayout,
      @NonNull RelativeLayout navBar, @NonNull FrameLayout passwordFrame,
      @NonNull RelativeLayout passwordLayout, @NonNull TextView passwordLogin,
      @NonNull TextView phoneArea, @NonNull TextView privacy, @NonNull TextView smsLogin,
      @NonNull LinearLayout terms, @NonNull RelativeLayout userNameLayout) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.agreementCheckBox = agreementCheckBox;
    this.clearPassword = clearPassword;
    this.clearUserName = clearUserName;
    this.codeLayout = codeLayout;
    this.countDown = countDown;
    this.editCode = editCode;
    this.editPassword = editPassword;
    this.editUserName = editUserName;
    this.forget = forget;
    this.login = login;
    this.logo = logo;
    this.miLogin = miLogin;
    this.miLoginLayout = miLoginLayout;
    this.navBar = navBar;
    this.passwordFrame = passwordFrame;
    this.passwordLayout = passwordLayout;
    this.passwordLogin = passwordLogin;
    this.phoneArea = phoneArea;
    this.privacy = privacy;
    this.smsLogin = smsLogin;
    this.terms = terms;
    this.userNameLayout = userNameLayout;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false. When it is true, the root is added to
   * parent after inflation, and parent.addView fails on null.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than parent, and
    // bind needs that root to find its views.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind accepts any view whose subtree holds all twenty-three ids, but the root itself must be a
   * RelativeLayout or the final cast fails.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order, so when several views are missing the error reports the first of
    // them. For example, with both edit_code and login absent, the message names edit_code.
    missingId: {
      id = R.id.agreement;
      TextView agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.agreement_check_box;
      CheckBox agreementCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckBox == null) {
        break missingId;
      }

      id = R.id.clear_password;
      ImageView clearPassword = ViewBindings.findChildViewById(rootView, id);
      if (clearPassword == null) {
        break missingId;
      }

      id = R.id.clear_user_name;
      ImageView clearUserName = ViewBindings.findChildViewById(rootView, id);
      if (clearUserName == null) {
        break missingId;
      }

      id = R.id.code_layout;
      RelativeLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.count_down;
      CountDownButton countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.edit_code;
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.edit_password;
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.edit_user_name;
      EditText editUserName = ViewBindings.findChildViewById(rootView, id);
      if (editUserName == null) {
        break missingId;
      }

      id = R.id.forget;
      TextView forget = ViewBindings.findChildViewById(rootView, id);
      if (forget == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.mi_login;
      LinearLayout miLogin = ViewBindings.findChildViewById(rootView, id);
      if (miLogin == null) {
        break missingId;
      }

      id = R.id.mi_login_layout;
      LinearLayout miLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (miLoginLayout == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      RelativeLayout navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.password_frame;
      FrameLayout passwordFrame = ViewBindings.findChildViewById(rootView, id);
      if (passwordFrame == null) {
        break missingId;
      }

      id = R.id.password_layout;
      RelativeLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.password_login;
      TextView passwordLogin = ViewBindings.findChildViewById(rootView, id);
      if (passwordLogin == null) {
        break missingId;
      }

      id = R.id.phone_area;
      TextView phoneArea = ViewBindings.findChildViewById(rootView, id);
      if (phoneArea == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.sms_login;
      TextView smsLogin = ViewBindings.findChildViewById(rootView, id);
      if (smsLogin == null) {
        break missingId;
      }

      id = R.id.terms;
      LinearLayout terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      // userNameLayout is the last lookup, so reaching the return below means all twenty-three
      // views were found.
      id = R.id.user_name_layout;
      RelativeLayout userNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (userNameLayout == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a missing view is reported
      // before any mismatch in the root's type.
      return new ActivityLoginBinding((RelativeLayout) rootView, agreement, agreementCheckBox,
          clearPassword, clearUserName, codeLayout, countDown, editCode, editPassword, editUserName,
          forget, login, logo, miLogin, miLoginLayout, navBar, passwordFrame, passwordLayout,
          passwordLogin, phoneArea, privacy, smsLogin, terms, userNameLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, the
    // message ends in id/sms_login when that view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
