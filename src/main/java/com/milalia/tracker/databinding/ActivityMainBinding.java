/*
 * Binds the activity_main layout, rooted in a RelativeLayout, to fourteen views. These are a
 * FrameLayout, a LinearLayout tab group, and three sets of a RelativeLayout, an ImageView, a
 * TextView and a plain View, with names sharing the prefixes address, home and my. inflate creates
 * the tree from the layout and hands its root to bind, which resolves each id in turn and builds
 * the object once all fourteen are found. The first id that cannot be found ends binding with an
 * exception naming it.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addressIcon;

  /**
   * addressNew is typed as plain View, as are homeNew and myNew, so any view class at that id
   * satisfies bind. Callers get only View methods unless they cast.
   */
  @NonNull
  public final View addressNew;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final View homeNew;

  @NonNull
  public final TextView homeTv;

  @NonNull
  public final ImageView myIcon;

  @NonNull
  public final View myNew;

  @NonNull
  public final TextView myTv;

  @NonNull
  public final RelativeLayout navigatorAddress;

  @NonNull
  public final RelativeLayout navigatorHome;

  @NonNull
  public final RelativeLayout navigatorMy;

  @NonNull
  public final LinearLayout tabGroup;

  /**
   * Only bind calls this constructor, with arguments in field order. The three View and three
   * ImageView parameters share types, so swapping two of them would compile but bind the wrong
   * views.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addressIcon,
      @NonNull View addressNew, @NonNull TextView addressTv, @NonNull FrameLayout frameLayout,
      @NonNull ImageView homeIcon, @NonNull View homeNew, @NonNull TextView homeTv,
      @NonNull ImageView myIcon, @NonNull View myNew, @NonNull TextView myTv,
      @NonNull RelativeLayout navigatorAddress, @NonNull RelativeLayout navigatorHome,
      @NonNull RelativeLayout navigatorMy, @NonNull LinearLayout tabGroup) {
    this.rootView = rootView;
    this.addressIcon = addressIcon;
    this.addressNew = addressNew;
    this.addressTv = addressTv;
    this.frameLayout = frameLayout;
    this.homeIcon = homeIcon;
    this.homeNew = homeNew;
    this.homeTv = homeTv;
    this.myIcon = myIcon;
    this.myNew = myNew;
    this.myTv = myTv;
    this.navigatorAddress = navigatorAddress;
    this.navigatorHome = navigatorHome;
    this.navigatorMy = navigatorMy;
    this.tabGroup = tabGroup;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is inflated detached and without parent-based layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so root is the layout's own root. Attaching is
    // left to the addView step below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups follow field order. If home_icon and tab_group were both absent, id would hold
    // home_icon's value at the break, and that name would be reported.
    missingId: {
      id = R.id.address_icon;
      ImageView addressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      id = R.id.address_new;
      View addressNew = ViewBindings.findChildViewById(rootView, id);
      if (addressNew == null) {
        break missingId;
      }

      id = R.id.address_tv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.home_icon;
      ImageView homeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.home_new;
      View homeNew = ViewBindings.findChildViewById(rootView, id);
      if (homeNew == null) {
        break missingId;
      }

      id = R.id.home_tv;
      TextView homeTv = ViewBindings.findChildViewById(rootView, id);
      if (homeTv == null) {
        break missingId;
      }

      id = R.id.my_icon;
      ImageView myIcon = ViewBindings.findChildViewById(rootView, id);
      if (myIcon == null) {
        break missingId;
      }

      id = R.id.my_new;
      View myNew = ViewBindings.findChildViewById(rootView, id);
      if (myNew == null) {
        break missingId;
      }

      id = R.id.my_tv;
      TextView myTv = ViewBindings.findChildViewById(rootView, id);
      if (myTv == null) {
        break missingId;
      }

      id = R.id.navigator_address;
      RelativeLayout navigatorAddress = ViewBindings.findChildViewById(rootView, id);
      if (navigatorAddress == null) {
        break missingId;
      }

      id = R.id.navigator_home;
      RelativeLayout navigatorHome = ViewBindings.findChildViewById(rootView, id);
      if (navigatorHome == null) {
        break missingId;
      }

      id = R.id.navigator_my;
      RelativeLayout navigatorMy = ViewBindings.findChildViewById(rootView, id);
      if (navigatorMy == null) {
        break missingId;
      }

      // tab_group is the fourteenth and last lookup; passing it means every field can be set.
      id = R.id.tab_group;
      LinearLayout tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all fourteen views were found, so a
      // root of another type fails with ClassCastException.
      return new ActivityMainBinding((RelativeLayout) rootView, addressIcon, addressNew, addressTv,
          frameLayout, homeIcon, homeNew, homeTv, myIcon, myNew, myTv, navigatorAddress,
          navigatorHome, navigatorMy, tabGroup);
    }
    // The message carries the full resource name of the missing id, for example ending in
    // id/navigator_my.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
