/*
 * Account settings screen that shows which phone number and mi ID are linked to the account and
 * offers account deletion. Each time the screen resumes, it asks BindPresenter to reload the
 * account; setAccount then stores the result, sets the two bound flags and fills the labels. Those
 * flags decide whether tapping a row opens the matching bind screen through Navigator. Deletion
 * goes through a confirmation dialog to the presenter, whose result dialog can start logout, and
 * onLogout closes the screen.
 */
package com.milalia.tracker.user.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.milalia.tracker.Injection;
import com.milalia.tracker.Navigator;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Account;
import com.milalia.tracker.util.LoginBroadcastHelper;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.presentation.lce.ToolbarManager;
import com.welrevo.mvpbase.util.TextUtils;

/**
 * 账户设置
 */
public class BindActivity extends BaseActivity<BindContract.View, BindContract.Presenter>
        implements BindContract.View {

    @BindView(R.id.bind_phone)
    TextView bindPhoneTv;

    @BindView(R.id.bind_xiaomi)
    TextView bindXiaomiTv;

    @BindView(R.id.my_delete_account)
    View deleteAccountView;

    /**
     * Only setAccount sets these. Both start false, so before the first load arrives, taps on
     * either row open the bind screen.
     */
    boolean isBindPhone;
    boolean isBindXiaomi;

    private Account account;

    private LoginBroadcastHelper loginBroadcastHelper;

    /**
     * Explicit intent with no extras; everything shown is loaded after launch.
     */
    public static Intent getBindIntent(Context context) {
        return new Intent(context, BindActivity.class);
    }

    @Override
    public BindPresenter createPresenter() {
        // The logout use case is supplied here too because a successful deletion ends with a
        // logout.
        return new BindPresenter(Injection.provideLoadAccountUseCase(),
                Injection.provideDeleteAccountUseCase(), Injection.provideLogoutUseCase());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        ButterKnife.bind(this);
        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the labels when the user returns from
        // a bind screen, so an ID linked there appears and that row stops navigating.
        getPresenter().loadAccount();
    }

    private void initToolbar() {
        ToolbarManager.with(this)
                .title(getString(R.string.my_account))
                .setNavigationIcon(R.mipmap.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @OnClick({R.id.my_bind_phone, R.id.my_bind_xiaomi, R.id.my_delete_account})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_bind_phone:
                // An already linked phone makes the row do nothing; this screen offers no unlink
                // action.
                if (isBindPhone) {
                    return;
                }
                Navigator.navigateToBindPhone(getActivityContext());
                break;
            case R.id.my_bind_xiaomi:
                if (isBindXiaomi) {
                    return;
                }
                Navigator.navigateToBindXiaomi(getActivityContext());
                break;
            case R.id.my_delete_account:
                deleteAccount();
                break;
        }
    }

    /**
     * Nothing is deleted until the positive button is pressed; the neutral cancel button only
     * closes the dialog.
     */
    private void deleteAccount() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_account)
                .setMessage(R.string.delete_account_hint)
                .setPositiveButton(R.string.delete_account_sure, (dialog, which) -> {
                    dialog.dismiss();
                    performDeleteAccount();
                })
                .setNeutralButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void performDeleteAccount() {
        getPresenter().deleteAccount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
        // A null account, which the presenter passes on a load error, shows both rows as unbound
        // but leaves isBindPhone and isBindXiaomi as they were.
        if (account != null) {
            String phone = account.getPhoneNumber();
            String mi = account.getMiId();
            // The mi ID counts as linked only when it is neither empty nor the literal text
            // "null"; for example, miId "null" shows the unbind label and keeps the row clickable.
            // The phone gets no such literal check.
            isBindXiaomi = !TextUtils.isEmpty(mi) && !"null".equals(mi);
            isBindPhone = !TextUtils.isEmpty(phone);
            // A linked value is shown as it is; otherwise the unbind string replaces it.
            bindPhoneTv.setText(isBindPhone ? phone : getString(R.string.unbind));
            bindXiaomiTv.setText(isBindXiaomi ? mi : getString(R.string.unbind));
        } else {
            bindPhoneTv.setText(R.string.unbind);
            bindXiaomiTv.setText(R.string.unbind);
        }
    }

    @Override
    public void setDeleteResult(JsonObject result) {
        // The presenter sends null on failure, so any non-null reply counts as a successful
        // deletion whatever it contains; only the OK button of the success dialog starts logout.
        if (result != null) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.delete_account)
                    .setMessage(R.string.delete_account_success)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // Logout starts before the dialog is dismissed, and the screen closes
                        // later through onLogout once the logout call succeeds.
                        getPresenter().logout();
                        dialog.dismiss();
                    })
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.delete_account)
                    .setMessage(R.string.error_server)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }


    @Override
    public void onLogout() {
        finish();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

}
