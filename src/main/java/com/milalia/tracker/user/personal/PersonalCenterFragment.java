/*
 * Shows the My tab. setAccount fills the header and shows the rows that need an account when the
 * loaded account has a token, and clears them otherwise. The presenter reloads the account on
 * onResume, when the tab is shown again, and when LoginBroadcastHelper reports a login change; the
 * helper is registered in onViewCreated and unregistered in onDestroyView. Clicking the header
 * opens the login when logged out, or an image picker when logged in; onActivityResult copies the
 * picked image into the cache and gives its path to the presenter to upload. Logout goes through a
 * confirmation dialog, and onLogout clears the view.
 */
package com.milalia.tracker.user.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.milalia.tracker.Injection;
import com.milalia.tracker.Navigator;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Account;
import com.milalia.tracker.respository.GlideImageLoader;
import com.milalia.tracker.util.DialogUtils;
import com.milalia.tracker.util.LoginBroadcastHelper;
import com.sum.xlog.core.XLog;
import com.welrevo.mvpbase.presentation.BaseFragment;
import com.welrevo.mvpbase.util.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The main screen's "My" tab: the account with its avatar, the account's settings, help, about
 * and logout; logged out, the header leads to the login.
 */
public class PersonalCenterFragment extends BaseFragment<BindContract.View, PersonalCenterPresenter>
        implements BindContract.View, View.OnClickListener, LoginBroadcastHelper.LoginCallback {

    /**
     * Request code for the image picker, checked in onActivityResult.
     */
    private static final int REQUEST_AVATAR = 1003;

    ImageView avatarView;
    TextView nameView;
    /**
     * The rows that need an account: bind, set password, logout.
     */
    View[] accountViews;
    /**
     * Null while logged out.
     */
    Account account;
    /**
     * Delivers login changes to onLoginChange; it is registered and unregistered with the same
     * activity context.
     */
    LoginBroadcastHelper loginBroadcastHelper;

    @Override
    public PersonalCenterPresenter createPresenter() {
        return new PersonalCenterPresenter(Injection.provideLoadAccountUseCase(),
                Injection.provideDeleteAccountUseCase(), Injection.provideLogoutUseCase(),
                Injection.provideAvatarUseCase());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_center, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarView = view.findViewById(R.id.my_avatar);
        nameView = view.findViewById(R.id.my_name);
        // setAccount shows or hides these three rows together.
        accountViews = new View[]{view.findViewById(R.id.my_bind_account),
                view.findViewById(R.id.my_set_password), view.findViewById(R.id.my_logout)};
        for (int id : new int[]{R.id.my_header, R.id.my_bind_account, R.id.my_set_password,
                R.id.my_question, R.id.my_manual, R.id.my_feedback, R.id.my_about, R.id.my_logout}) {
            // Each id must exist in fragment_personal_center, or findViewById returns null and
            // this line throws.
            view.findViewById(id).setOnClickListener(this);
        }
        loginBroadcastHelper = LoginBroadcastHelper.getInstance(this);
        loginBroadcastHelper.registerLoginBroadcast(getActivityContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also after the account's screens (bind, password) close.
        getPresenter().loadAccount();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing or hiding a fragment does not call onResume, so the account is reloaded here
            // when the tab becomes visible.
            getPresenter().loadAccount();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loginBroadcastHelper.unRegisterLoginBroadcast(getActivityContext());
    }

    @Override
    public void onClick(View v) {
        Context context = getActivityContext();
        switch (v.getId()) {
            case R.id.my_header:
                // account is null both before the first load and when the loaded account has no
                // token.
                if (account == null) {
                    Navigator.navigateToLogin(context);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_AVATAR);
                }
                break;
            case R.id.my_bind_account:
                Navigator.navigateToMyBindAccount(context);
                break;
            case R.id.my_set_password:
                Navigator.navigateToInitPassword(context);
                break;
            case R.id.my_question:
                Navigator.navigateToQuestion(context);
                break;
            case R.id.my_manual:
                Navigator.navigateToManual(context);
                break;
            case R.id.my_feedback:
                Navigator.navigateToFeedback(context);
                break;
            case R.id.my_about:
                Navigator.navigateToAbout(context);
                break;
            case R.id.my_logout:
                // The presenter's logout runs from the dialog's click listener, not at the moment
                // of this click.
                DialogUtils.showLogoutDialog(context, (dialog, which) -> getPresenter().logout());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing intent or an intent without a Uri leaves the avatar as it
        // is.
        if (requestCode != REQUEST_AVATAR || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The upload takes a file, so the picked image is copied into the cache first.
        File file = new File(requireContext().getCacheDir(), "avatar");
        // The cache file name is fixed, so each pick overwrites the previous copy;
        // try-with-resources closes both streams even when the copy fails.
        try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the bytes actually read.
            for (int count; (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // After a failed copy the error is logged and nothing is uploaded.
            XLog.e(e);
            return;
        }
        getPresenter().setAvatar(file.getPath());
    }

    @Override
    public void setAccount(Account account) {
        // An account without a token is logged out, as the home tab reads it.
        this.account = account != null && !TextUtils.isEmpty(account.getTk()) ? account : null;
        // The rows are toggled from the filtered field, so an account with an empty token hides
        // them just as null does.
        for (View view : accountViews) {
            view.setVisibility(this.account != null ? View.VISIBLE : View.GONE);
        }
        if (this.account == null) {
            nameView.setText(R.string.login);
        } else {
            // Falls back to the phone number when the nickname is empty.
            String name = account.getNickName();
            nameView.setText(TextUtils.isEmpty(name) ? account.getPhoneNumber() : name);
        }
        // With no account or an empty avatar URL, the app logo is shown.
        if (this.account == null || TextUtils.isEmpty(account.getHeaderImage())) {
            avatarView.setImageResource(R.mipmap.logo);
        } else {
            new GlideImageLoader().displayImage(getActivity(), account.getHeaderImage(), avatarView, 0, 0);
        }
    }

    /**
     * The tab deletes no account (the account screen does).
     */
    @Override
    public void setDeleteResult(JsonObject result) {
    }

    @Override
    public void onLogout() {
        // Reuses setAccount's logged-out path: the rows are hidden, the name shows the login
        // prompt, and the logo is shown.
        setAccount(null);
    }

    @Override
    public void onLoginChange(boolean isLogin, String token) {
        // isLogin and token are ignored; setAccount decides from whatever account the presenter
        // loads.
        getPresenter().loadAccount();
    }

    @Override
    public Context getActivityContext() {
        // getActivity returns null while the fragment is not attached to an activity.
        return getActivity();
    }
}
